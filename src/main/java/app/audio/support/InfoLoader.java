/*
 * Listens for the "com.android.music.metachanged" broadcast and hands its artist and track extras
 * to one callback, the artist as the subtitle and the track as the title. The receiver and the
 * context it was registered on are kept in static fields, so one registration is shared by the
 * whole process. register must come before unregister, and unregister does nothing when no
 * receiver is held.
 */
package app.audio.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the track-change broadcasts of music players and hands the artist and track title
 * to a callback.
 */
public class InfoLoader {
    public interface InfoCallback {
        void onInfoChanged(String subtitle, String title);
    }

    private static Context registeredContext;
    private static BroadcastReceiver receiver;

    public static void register(Context context, final InfoCallback callback) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra makes getStringExtra return null, and that null goes to the
                // callback as it is.
                callback.onInfoChanged(intent.getStringExtra("artist"), intent.getStringExtra("track"));
            }
        };
        // The application context is kept because unregister must be called on the same context
        // the receiver was registered with.
        registeredContext = context.getApplicationContext();
        registeredContext.registerReceiver(receiver, new IntentFilter("com.android.music.metachanged"));
    }

    public static void unregister() {
        if (receiver != null) {
            registeredContext.unregisterReceiver(receiver);
            // Clearing the field makes a second unregister a no-op instead of a second
            // unregisterReceiver call, which would throw IllegalArgumentException.
            receiver = null;
        }
    }
}
