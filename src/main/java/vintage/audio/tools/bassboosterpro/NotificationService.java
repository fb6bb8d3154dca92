/*
 * Rebuilds the status notification and records the boost's on/off state in response to three
 * intent actions. Start and stop turn the boost on or off and save it; init only mirrors the saved
 * state. Each command with an intent also starts BassBoosterService so the effect follows the
 * settings, and then the service stops itself. The notification stays because it is posted through
 * NotificationManager rather than tied to a foreground service. The state shown comes from two
 * static fields shared between runs, and a static listener lets a resumed MainActivity reload
 * after start or stop.
 */
package vintage.audio.tools.bassboosterpro;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class NotificationService extends Service {
    public static final String ACTION_START = "action_start";
    public static final String ACTION_STOP = "action_stop";
    public static final String ACTION_INIT = "action_init";

    /**
     * Set by MainActivity in onResume and cleared in onPause, so it is null while no activity is
     * listening.
     */
    public static StateListener stateListener;

    public interface StateListener {
        void onStateChanged();
    }

    private AppSettings settings = null;
    /**
     * Static so each new instance, and showNotification, sees the last state set by
     * onStartCommand.
     */
    private static boolean bassEnabled;
    private static String statusText;

    @SuppressLint("InlinedApi")
    private void showNotification() {
        // Channels exist only from Android O, and this channel id must match the one passed to the
        // builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            int importance = android.app.NotificationManager.IMPORTANCE_LOW;
            android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel("100.5", "Bass Booster", importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intentWatch = new Intent(this, NotificationService.class);
        // The button sends the opposite action, ACTION_STOP while on and ACTION_START while off,
        // so each tap flips the state.
        intentWatch.setAction(bassEnabled? ACTION_STOP: ACTION_START);
        PendingIntent mPendingIntentWatch = PendingIntent.getService(this, 0, intentWatch, 0);
        // The wearable action is labelled with the current state. The phone action below is
        // labelled with the state a tap will produce.
        NotificationCompat.Action action = bassEnabled?
                new NotificationCompat.Action(R.drawable.watch_on, "ON", mPendingIntentWatch):
                new NotificationCompat.Action(R.drawable.watch_off, "OFF", mPendingIntentWatch);

        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        wearableExtender.addAction(action);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap bigIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bgr);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "100.5")
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(icon)
                .setContentTitle("Bass Booster Pro")
                .setContentText(statusText);
        wearableExtender.setBackground(bigIcon);
        builder.extend(wearableExtender);
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        builder.addAction(new NotificationCompat.Action.Builder(bassEnabled? R.drawable.notify_mute: R.drawable.notify_boost, bassEnabled? "OFF": "ON", mPendingIntentWatch).build());

        androidx.media.app.NotificationCompat.MediaStyle ms = new androidx.media.app.NotificationCompat.MediaStyle();
        // Index 0 is the single action added by addAction above, so the toggle also appears in the
        // collapsed media layout.
        ms.setShowActionsInCompactView(new int[]{0});
        builder.setStyle(ms);

        // NEW_TASK with CLEAR_TASK opens StartActivity in a fresh task, dropping any existing one.
        // The fixed id 710927 used below means each call replaces the previous notification.
        Intent notifyIntent = new Intent(this, StartActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent intent1 = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent1);

        ((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(710927, builder.build());
    }

    /**
     * Entry point used by the activity; the action string selects the branch taken in
     * onStartCommand.
     */
    public static void sendAction(Context context, String action) {
        Intent i = new Intent(context, NotificationService.class).setAction(action);
        context.startService(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        this.settings = new AppSettings(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A sticky restart can pass a null intent. Then nothing is shown or started and the
        // service just stops.
        if (intent != null) {
            String action = intent.getAction();

            if (action != null) {
                // Loaded first so the save below keeps the stored level and changes only the
                // enabled flag.
                this.settings.load();

                if (action.equalsIgnoreCase(ACTION_START)) {
                    bassEnabled = true;
                    this.settings.bassBoostEnabled = true;
                    this.settings.saveBassBoost();
                    statusText = "Bass: " + (this.settings.bassLevel / 10) + "%";
                    showNotification();

                    // Only start and stop notify the listener. Init is sent by MainActivity, which
                    // has already redrawn itself.
                    if (stateListener != null) {
                        stateListener.onStateChanged();
                    }
                } else if (action.equalsIgnoreCase(ACTION_STOP)) {
                    bassEnabled = false;
                    this.settings.bassBoostEnabled = false;
                    this.settings.saveBassBoost();
                    statusText = "Bass: OFF";
                    showNotification();

                    if (stateListener != null) {
                        stateListener.onStateChanged();
                    }
                } else if (action.equalsIgnoreCase(ACTION_INIT)) {
                    bassEnabled = this.settings.bassBoostEnabled;
                    // Uses the same percentage rule as the activity, for example level 300 shows
                    // "Bass: 30%".
                    statusText = "Bass: " + (bassEnabled ? this.settings.bassLevel / 10 + "%" : "OFF");
                    showNotification();
                }
            }

            // Runs for any non-null intent, including one with an unknown or missing action.
            startService(new Intent(this, BassBoosterService.class));
        }

        // Stopping right after handling makes each command a one-shot run.
        stopSelf();
        return START_STICKY;
    }
}
