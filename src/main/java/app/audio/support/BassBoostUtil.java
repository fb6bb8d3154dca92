package app.audio.support;

import android.media.audiofx.BassBoost;

public class BassBoostUtil {
    /**
     * Builds a global effect (session 0) at the top priority. Returns null if the platform
     * refuses, so callers must check for it.
     */
    private static BassBoost createBassBoost() {
        BassBoost b = null;

        try {
            b = new BassBoost(Integer.MAX_VALUE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    private static BassBoost sharedBassBoost;

    public static void setStrength(int value) {
        if (sharedBassBoost == null) {
            sharedBassBoost = createBassBoost();
        }

        if (sharedBassBoost != null) {
            try {
                sharedBassBoost.setStrength((short) value);
                sharedBassBoost.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
                // The reference is cleared only on failure, so the next call builds a fresh effect.
                sharedBassBoost = null;
            }
        }
    }

    private static BassBoost sessionBassBoost;

    public static void enableForSession(int value, int sessionId) {
        try {
            // The effect is kept until the next call replaces it, then the earlier one is released.
            BassBoost b = new BassBoost(Integer.MAX_VALUE, sessionId);
            b.setStrength((short) value);
            b.setEnabled(true);
            if (sessionBassBoost != null) {
                sessionBassBoost.release();
            }
            sessionBassBoost = b;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
