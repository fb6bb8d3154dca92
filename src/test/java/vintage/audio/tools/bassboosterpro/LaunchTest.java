/*
 * Walks the launch chain StartActivity, then SplashActivity, then MainActivity, building each
 * activity from the intent the one before it started and checking that each one before it
 * finished. The main screen is then checked in its first-run state: the info text shows the app
 * name and "100%", the knob shows the enabled drawable, and the hint popup is showing.
 */
package vintage.audio.tools.bassboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its launcher activity, as the README's start command does. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static Intent next(Activity activity, Class<?> expected) {
        // Pops the next intent the activity started, checks that it targets the expected class,
        // and requires the starting activity to be finishing, so no launcher screen stays behind.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent;
    }

    @Test
    public void startShowsMainScreenWithPopup() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                next(start, SplashActivity.class)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                next(splash, MainActivity.class)).setup().get();

        TextView info = main.findViewById(R.id.infoTextView);
        // The expected text has a space before the line break, and 100% is what shows when no
        // level has been saved yet.
        assertEquals("Bass Booster Pro \n100%", info.getText().toString());
        ImageView knob = main.findViewById(R.id.onOffImageView);
        assertEquals(R.drawable.button_enabled, shadowOf(knob.getDrawable()).getCreatedFromResId());
        // The latest dialog on a fresh start is expected to be the hint popup, identified by its
        // "For maximum results" text.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.findViewById(R.id.textView1)).getText().toString()
                .startsWith("For maximum results"));
    }
}
