/*
 * Robolectric tests of the boost switch, the level seek bar, the notification, BassBoosterService
 * and the audio-session broadcast, all checked through the "VATBassPro" preferences (bbEnabled,
 * bbLevel, audioSession). startMain clears the services started during setup, so nextServiceAction
 * sees only the services started by the step under test. Notification checks read the notification
 * posted under id 710927. ShadowRecordingEffect replaces the native setup of AudioEffect so that
 * BassBoost objects can be built and inspected per session.
 */
package vintage.audio.tools.bassboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioEffect;

/** On/off, level, notification, booster service and session receiver, run from the app. */
@RunWith(RobolectricTestRunner.class)
public class BoostJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("VATBassPro", Context.MODE_PRIVATE);

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        return main;
    }

    private String nextServiceAction(Class<?> service) {
        // Takes the next started service from the queue and checks its class before returning its
        // action.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent.getAction();
    }

    private static int knobImage(MainActivity main) {
        ImageView knob = main.findViewById(R.id.onOffImageView);
        // getCreatedFromResId shows which drawable resource the knob currently displays.
        return shadowOf(knob.getDrawable()).getCreatedFromResId();
    }

    private Notification runNotificationService(Intent intent) {
        // create() and startCommand(flags 0, startId 1) run the service the way the system would
        // start it, and 710927 is the id it posts its notification under.
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(710927);
    }

    @Test
    public void knobTurnsBoostOff() {
        MainActivity main = startMain();
        main.findViewById(R.id.onOffImageView).performClick();

        assertFalse(prefs.getBoolean("bbEnabled", true));
        assertEquals(R.drawable.button_disabled, knobImage(main));
        assertFalse(main.findViewById(R.id.bassSeekBar).isEnabled());
        // -45 degrees is the arrow's angle for level 0.
        assertEquals(-45f, main.findViewById(R.id.arrowImageView).getRotation(), 0.01f);
        assertTrue(((TextView) main.findViewById(R.id.infoTextView)).getText().toString().endsWith("OFF"));
        assertEquals(NotificationService.ACTION_INIT, nextServiceAction(NotificationService.class));
    }

    @Test
    public void userLevelIsSavedCodeLevelIsNot() {
        MainActivity main = startMain();
        SeekBar bar = main.findViewById(R.id.bassSeekBar);
        // fromUser=true marks this as a user change, which is the only kind that gets saved and
        // sent to the notification.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 750, true);

        assertEquals(750, prefs.getInt("bbLevel", 0));
        // Arrow angle is 88 * level / 1000 - 45, so level 750 gives 66 - 45 = 21 degrees and the
        // full range 0..1000 maps to -45..43 degrees.
        assertEquals(88f * 750 / 1000 - 45, main.findViewById(R.id.arrowImageView).getRotation(), 0.01f);
        assertEquals(NotificationService.ACTION_INIT, nextServiceAction(NotificationService.class));

        // setProgress reports fromUser=false, so the saved level stays at 750 and no service is
        // started.
        bar.setProgress(300);
        assertEquals(750, prefs.getInt("bbLevel", 0));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void notificationActionSwitchesBoostAndTellsScreen() {
        prefs.edit().putInt("bbLevel", 750).commit();
        MainActivity main = startMain();

        Notification n = runNotificationService(
                new Intent(app, NotificationService.class).setAction(NotificationService.ACTION_INIT));
        assertEquals("100.5", n.getChannelId());
        // The text shows the level divided by ten as a percent: 750 shows "75%".
        assertEquals("Bass: 75%", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(StartActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // While the boost is on, the only action is "OFF", and its intent carries ACTION_STOP back
        // to the same service.
        assertEquals("OFF", n.actions[0].title.toString());
        Intent stop = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationService.ACTION_STOP, stop.getAction());

        // Running the stop intent is expected to save bbEnabled=false, update the knob on the open
        // main screen, flip the action to ACTION_START and start BassBoosterService.
        n = runNotificationService(stop);
        assertFalse(prefs.getBoolean("bbEnabled", true));
        assertEquals("Bass: OFF", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.button_disabled, knobImage(main));
        assertEquals(NotificationService.ACTION_START,
                shadowOf(n.actions[0].actionIntent).getSavedIntent().getAction());
        nextServiceAction(BassBoosterService.class);
    }

    /** Keeps the latest effect of each session: Robolectric's own shadow records none on SDK 35. */
    @Implements(AudioEffect.class)
    public static class ShadowRecordingEffect extends ShadowAudioEffect {
        /**
         * Latest BassBoost created for each audio session id; session 0 is the global output mix.
         * A later effect for the same session replaces the earlier one.
         */
        static final Map<Integer, BassBoost> latest = new HashMap<>();
        @RealObject AudioEffect effect;

        /**
         * Returning 0 reports a successful native setup, so the BassBoost constructor finishes
         * without native code while the effect is recorded.
         */
        @Implementation
        protected int native_setup(Object self, String type, String uuid, int priority, int session,
                int device, String address, int[] id, Object[] desc, Parcel source, boolean probe) {
            latest.put(session, (BassBoost) effect);
            return 0;
        }
    }

    @Test
    @Config(shadows = ShadowRecordingEffect.class)
    public void boosterServiceAppliesLevelAndRearms() {
        Map<Integer, BassBoost> effects = ShadowRecordingEffect.latest;
        // With level 600 and session 42 saved, one start is expected to boost both the global mix
        // and session 42 to strength 600.
        prefs.edit().putInt("bbLevel", 600).putInt("audioSession", 42).commit();
        Robolectric.buildService(BassBoosterService.class).create().startCommand(0, 1);

        assertEquals(600, effects.get(0).getRoundedStrength());
        assertEquals(600, effects.get(42).getRoundedStrength());
        assertTrue(effects.get(42).getEnabled());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(
                Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The service re-arms itself with an alarm about 60 seconds ahead that targets the service
        // again; the tolerance of 1000 ms covers the time the test takes to run.
        assertEquals(System.currentTimeMillis() + 60000, alarm.getTriggerAtMs(), 1000);
        assertEquals(BassBoosterService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        BassBoost global = effects.get(0);
        BassBoost session = effects.get(42);
        prefs.edit().putBoolean("bbEnabled", false).commit();
        // A second start with the boost disabled keeps the same global effect object at strength
        // 0, builds a new effect for session 42 at strength 0, and releases the old one. A
        // released AudioEffect throws IllegalStateException, which the last assertion relies on.
        Robolectric.buildService(BassBoosterService.class).create().startCommand(0, 2);
        assertSame(global, effects.get(0));
        assertEquals(0, global.getRoundedStrength());
        assertEquals(0, effects.get(42).getRoundedStrength());
        assertThrows(IllegalStateException.class, session::getEnabled);
    }

    @Test
    public void sessionBroadcastSavesSessionAndStartsBooster() {
        // This is the platform's OPEN_AUDIO_EFFECT_CONTROL_SESSION broadcast action, sent by
        // players when they open an audio session.
        String action = "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION";
        app.sendBroadcast(new Intent(action).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, prefs.getInt("audioSession", 0));
        nextServiceAction(BassBoosterService.class);

        // Without the session extra the stored session becomes 0; reading it with a default of -1
        // proves that a 0 was actually written.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("audioSession", -1));
    }
}
