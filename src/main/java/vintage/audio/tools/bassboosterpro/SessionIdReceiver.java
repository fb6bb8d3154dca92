/*
 * Records the audio session id carried by an incoming broadcast. When the broadcast has an action,
 * it also starts BassBoosterService so the boost is attached to that session.
 */
package vintage.audio.tools.bassboosterpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

public class SessionIdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int sessionId = 0;
        String action = null;

        try {
            action = intent.getAction();
            // A missing extra, or a failure reading the intent, leaves 0, which BassBoosterService
            // treats as no session.
            sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppSettings settings = new AppSettings(context);
        settings.audioSession = sessionId;
        settings.saveAudioSession();

        // The session is saved even when action is null; only the service start is skipped.
        if(action != null) {
            try {
                Intent i = new Intent(context, BassBoosterService.class);
                context.startService(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
