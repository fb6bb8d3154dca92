/*
 * Applies the stored bass strength to the global output, and to the last reported audio session
 * when one is stored. It then arms an alarm that restarts the service 60 seconds later, so the
 * level is reapplied about once a minute. Each start reloads settings from preferences, so changes
 * saved elsewhere take effect on the next run.
 */
package vintage.audio.tools.bassboosterpro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

import app.audio.support.BassBoostUtil;

public class BassBoosterService extends Service {
    private Calendar calendar = null;
    private AlarmManager alarmManager = null;
    private AppSettings settings = null;

    private void initialize() {
        this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        this.settings = new AppSettings(this);
        this.calendar = Calendar.getInstance();
    }

    /**
     * Session 0 is not passed on here, because setStrength already drives the effect attached to
     * session 0.
     */
    private void applyLevel(int bassLevel) {
        BassBoostUtil.setStrength(bassLevel);

        int session = this.settings.audioSession;
        if(session != 0) {
            BassBoostUtil.enableForSession(bassLevel, session);
        }

        scheduleNextUpdate(this);
    }

    private void scheduleNextUpdate(Context context) {
        try {
            Intent i = new Intent(context.getApplicationContext(), BassBoosterService.class);
            // The same context, request code and intent on each run give an equal PendingIntent,
            // so AlarmManager.set replaces the pending alarm instead of adding another.
            PendingIntent pi = PendingIntent.getService(context.getApplicationContext(), 0, i, 0);

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, 60);

            this.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        initialize();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Called again on every start, so each run works on a fresh AppSettings and Calendar.
        initialize();

        try {
            this.settings.load();

            // A disabled boost is applied as strength 0 rather than by turning the effect off.
            int bl = this.settings.bassBoostEnabled ? this.settings.bassLevel : 0;
            applyLevel(bl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_STICKY;
    }
}
