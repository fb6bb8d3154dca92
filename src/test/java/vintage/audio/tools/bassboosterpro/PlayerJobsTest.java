/*
 * Robolectric tests of MainActivity's media buttons, track info, hint popup, rating prompt, back
 * handling and music player button. Each startMain builds a new activity, so a test can start the
 * screen several times and see what earlier runs saved. playTrack sends the broadcast InfoLoader
 * listens for and idles the main looper so it is delivered. Dialogs are found by a view they
 * contain, because an interstitial may sit on top of the popup or the prompt.
 */
package vintage.audio.tools.bassboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio.support.AppRater;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Media buttons, track info, popup, rate prompt, back and music player, run from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String info(MainActivity main) {
        return ((TextView) main.findViewById(R.id.infoTextView)).getText().toString();
    }

    private void playTrack(String track, String artist) {
        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("track", track).putExtra("artist", artist));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog that holds the view, if any; a closed popup may have put an ad over it. */
    private static Dialog findShown(int viewId) {
        // Returns the first shown dialog that is still showing and contains the view; dialogs that
        // were dismissed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog shownDialogWith(int viewId) {
        Dialog dialog = findShown(viewId);
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void mediaButtonsSendKeysAndPlayIconFollowsMusic() {
        MainActivity main = startMain();
        main.findViewById(R.id.playImageView).performClick();
        main.findViewById(R.id.nextButton).performClick();
        main.findViewById(R.id.prevButton).performClick();

        List<Integer> keys = new ArrayList<>();
        for (KeyEvent event : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            // Encodes each event as keyCode * 10 + action; ACTION_DOWN is 0 and ACTION_UP is 1, so
            // one press of KEYCODE_MEDIA_NEXT (87) gives 870 and then 871.
            keys.add(event.getKeyCode() * 10 + event.getAction());
        }
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE * 10, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE * 10 + 1,
                KeyEvent.KEYCODE_MEDIA_NEXT * 10, KeyEvent.KEYCODE_MEDIA_NEXT * 10 + 1,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS * 10, KeyEvent.KEYCODE_MEDIA_PREVIOUS * 10 + 1), keys);

        shadowOf(audio).setIsMusicActive(true);
        // Idling for one second lets the screen's delayed check see that music is active and swap
        // the play icon for pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView play = main.findViewById(R.id.playImageView);
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void trackInfoShowsAndComesBackAfterLevelText() {
        MainActivity main = startMain();
        playTrack("Song", "Band");
        // The track is shown as the title line and the artist below it.
        assertEquals("Song\nBand", info(main));

        main.findViewById(R.id.onOffImageView).performClick();
        // Switching the boost replaces the track info with the level text, and two seconds later
        // the track info is expected to come back.
        assertEquals("Bass Booster Pro \nOFF", info(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Song\nBand", info(main));
    }

    @Test
    public void popupGotItStopItAndHeadset() {
        startMain();
        Dialog popup = shownDialogWith(R.id.gotItButton);
        popup.findViewById(R.id.gotItButton).performClick();
        assertFalse(popup.isShowing());

        startMain();
        popup = shownDialogWith(R.id.stopItButton);
        // "Stop it" is expected to close the popup and save showPopupDialog=false, so the next
        // start shows no popup.
        popup.findViewById(R.id.stopItButton).performClick();
        assertFalse(popup.isShowing());
        SharedPreferences prefs = app.getSharedPreferences("VATBassPro", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("showPopupDialog", true));

        startMain();
        assertNull(findShown(R.id.gotItButton));

        prefs.edit().putBoolean("showPopupDialog", true).commit();
        // Even with the popup re-enabled, a wired headset is expected to keep the popup from
        // showing.
        audio.setWiredHeadsetOn(true);
        startMain();
        assertNull(findShown(R.id.gotItButton));
    }

    @Test
    public void thirdAudioActionPromptsRating() {
        MainActivity main = startMain();
        // The third audio action in a row is expected to bring up the rating prompt, with the
        // other-app button hidden.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.playImageView).performClick();
        }
        Dialog rate = shownDialogWith(R.id.maybe_later);
        assertEquals(View.GONE, rate.findViewById(R.id.another_cool_app_btn).getVisibility());
        rate.findViewById(R.id.maybe_later).performClick();
        assertFalse(rate.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        assertFalse(new AppRater(main).shouldShowRateDialog());
        rate = shownDialogWith(R.id.i_love_it);
        rate.findViewById(R.id.i_love_it).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=vintage.audio.tools.bassboosterpro",
                shadowOf(main).getNextStartedActivity().getDataString());

        ShadowDialog.reset();
        // After the user has rated, the check returns true and shows no dialog.
        assertTrue(new AppRater(main).shouldShowRateDialog());
        assertNull(ShadowDialog.getLatestDialog());

        main.getSharedPreferences("apprater", 0).edit().clear().commit();
        shadowOf(app).checkActivities(true);
        new AppRater(main).shouldShowRateDialog();
        rate = shownDialogWith(R.id.i_love_it);
        rate.findViewById(R.id.i_love_it).performClick();
        assertFalse(rate.isShowing());
        assertTrue(new AppRater(main).shouldShowRateDialog());
    }

    @Test
    public void firstBackPromptsThenLeavesAndStopsTrackInfo() {
        MainActivity main = startMain();
        // The first back press is expected to show the rating prompt and keep the activity open;
        // the second finishes it, after which track broadcasts no longer change the info text.
        main.onBackPressed();
        shownDialogWith(R.id.i_love_it);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        String shown = info(main);
        playTrack("Song", "Band");
        assertEquals(shown, info(main));
    }

    @Test
    public void musicPlayerButtonOpensPlayerOrToasts() {
        MainActivity main = startMain();
        main.findViewById(R.id.musicPlayerButton).performClick();
        // The button starts the platform music-player intent, and when no activity can take it a
        // toast says so instead.
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.musicPlayerButton).performClick();
        assertEquals("No music player found", ShadowToast.getTextOfLatestToast());
    }
}
