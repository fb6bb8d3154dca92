/*
 * Robolectric tests for house ads read from the feed cached in the "VATBassProAds" preferences,
 * for the ad dialog, and for when MainActivity shows an interstitial. In the feed, entries are
 * separated by ';' and fields by '@', in the order package, title, image, category and
 * description, as the assertions map them. cacheFeed stamps the last check time as now. The
 * stale-cache test stamps it as zero instead. The interstitial checks look for the AlertDialog
 * that InterstitialAd.show puts up and count an ad as shown only while that dialog is showing.
 */
package vintage.audio.tools.bassboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.ralrito.AdItem;
import app.ralrito.InterstitialAdManager;
import app.ralrito.NativeAdLoader;
import app.ralrito.RalriToDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** House ads from the cached feed and interstitial ads through the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file that NativeAdItem.markShown writes to.
     */
    private final SharedPreferences adPrefs = app.getSharedPreferences("VATBassProAds", Context.MODE_PRIVATE);

    private void cacheFeed(String feed) {
        // commit() writes synchronously, so the feed is in place before any activity or ad manager
        // reads it.
        adPrefs.edit().putString("hfHomeAds", feed)
                .putLong("dateLastHfHomeAdsCheck", System.currentTimeMillis()).commit();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void houseAdsRotateSkipInstalledAndShowInDialog() {
        cacheFeed("pkg.a@Title A@a.png@Music@Desc A;pkg.b@Title B@b.png@Tools@Desc B;"
                + "pkg.c@Title C@c.png@Games@Desc C");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "pkg.b";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "pkg.b";
        // Marks pkg.b as installed, and the rotation is then expected to skip it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterstitialAdManager manager = new InterstitialAdManager(main, null);

        // Rotation trace: the first call returns pkg.a at index 0, the second skips the installed
        // pkg.b and returns pkg.c, leaving currentAd at 3, past the end. The third call finds
        // nothing, returns null and resets currentAd to 0.
        AdItem first = manager.nextAd();
        assertEquals("Title A", first.getTitle());
        assertEquals("pkg.c", manager.nextAd().getPackageName());
        assertEquals(3, adPrefs.getInt("currentAd", 0));
        assertNull(manager.nextAd());
        assertEquals(0, adPrefs.getInt("currentAd", -1));
        // After the rotation has wrapped back to 0, showNext is still expected to report that an
        // ad was shown.
        assertTrue(manager.showNext());

        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The bitmap is passed in directly, so the dialog can show an image without downloading
        // one.
        RalriToDialog.show(main, first, image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Title A", text(dialog, R.id.appTextView));
        assertEquals("Music", text(dialog, R.id.categoryTextView));
        assertEquals("Desc A", text(dialog, R.id.descriptionTextView));
        assertSame(image, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.appImageView))
                .getDrawable()).getBitmap());
        // Download is expected to close the dialog and open the store page built from the ad's
        // package name.
        dialog.findViewById(R.id.downloadBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=pkg.a", shadowOf(main).getNextStartedActivity().getDataString());

        RalriToDialog.show(main, first, image);
        dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog and starts no activity.
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A feed entry with only two of its five fields is expected to give no ad at all.
        cacheFeed("pkg.a@Title A");
        assertNull(new InterstitialAdManager(main, null).nextAd());
    }

    @Test
    public void staleCacheStaysWhenFeedRequestFails() throws InterruptedException {
        // A check time of zero makes the loader request the feed again; the test expects that
        // request to fail and the old cached entry to be served.
        adPrefs.edit().putString("hfHomeAds", "pkg.a@Title A@a.png@Music@Desc A")
                .putLong("dateLastHfHomeAdsCheck", 0L).commit();
        // The loader works off the main thread, so its result is polled every 50 ms for up to 30
        // seconds; if it never arrives, ad stays null and the next assertion fails with a
        // NullPointerException.
        NativeAdLoader loader = new NativeAdLoader(app, 5);
        AdItem ad = null;
        for (long end = System.currentTimeMillis() + 30000; ad == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ad = loader.nextAd();
        }
        assertEquals("pkg.a", ad.getPackageName());
    }

    private ActivityController<MainActivity> startAndClosePopup() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Closing the start-up popup with "got it" is the step these tests expect to lead to an
        // interstitial.
        ShadowDialog.getLatestDialog().findViewById(R.id.gotItButton).performClick();
        return controller;
    }

    private static boolean adShowing() {
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        return ad != null && ad.isShowing();
    }

    @Test
    public void interstitialShowsAfterPopupAndWaitsWhilePaused() {
        startAndClosePopup();
        // Idling runs the onAdLoaded callback that InterstitialAd.loadAd posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ActivityController<MainActivity> controller = startAndClosePopup();
        // While the activity is paused, the loaded ad is expected to wait and then appear on
        // resume without any further idling.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adShowing());
        controller.resume();
        assertTrue(adShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Once the ad has been shown and dismissed, a later pause and resume must not show it
        // again.
        controller.pause().resume();
        assertFalse(adShowing());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        startAndClosePopup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adShowing());
    }
}
