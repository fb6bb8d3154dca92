package app.ralrito;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.audio.support.AppRater;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Ad manager that loads and shows interstitial ads and shows
 * its own ad dialog for ads fetched by the native ad loader.
 */
public class InterstitialAdManager {
    /**
     * Admob interstitial ad instance
     */
    private static InterstitialAd interstitialAd = null;

    /**
     * Settings passed to the constructor; currently has no members.
     */
    public interface AdSettings {
    }

    /**
     * Callbacks related to interstitial ad display. An instance
     * of this interface can be passed to the interstitial ad
     * manager to receive callbacks on ad events.
     */
    public interface InterstitialListener {

        /**
         * Called when the interstitial ad is closed or fails to load.
         */
        public void onSkipped();

        /**
         * Called when no interstitial ad is loaded because the network
         * is not available.
         */
        public void onFinished();

        /**
         * Called when the loaded interstitial ad is being displayed.
         */
        public void onDisplayed();
    }

    /**
     * The reference to the calling activity
     */
    private static Activity activity;

    /**
     * The native ad loader used to show our own custom ads.
     */
    private NativeAdLoader nativeAdLoader = null;

    /**
     * Whether the network was available at the last interstitial load.
     */
    private static boolean networkAvailable = false;

    /** for onPause/onResume */
    private static boolean adsEnabled = true;
    /**
     * Set when an ad finishes loading while ads are paused; resumeAds() then shows it.
     */
    private static boolean pendingShow;

    /**
     * Create the interstitial ad manager with a calling activity. This will automatically create
     * the nativeAdLoader.
     *
     * @param activity the calling activity
     */
    public InterstitialAdManager(Activity activity, AdSettings settings) {
        // The field is static, so each new manager replaces the activity used by every static
        // method.
        this.activity = activity;
        // Asks the loader for five ads per feed request.
        nativeAdLoader = new NativeAdLoader(activity, 5);
    }

    /**
     * Uses the static activity, which must be set before this is called.
     */
    private static boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means no active network, which counts as unavailable.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Call when the application pauses; a loaded interstitial is then
     * kept back until {@link #resumeAds()}.
     */
    public static void pauseAds() {
        adsEnabled = false;
    }

    /**
     * Call when the application resumes; shows an interstitial that
     * was loaded while paused.
     */
    public static void resumeAds() {
        // A pending ad is shown once; later loads show at once again.
        if (pendingShow) {
            pendingShow = false;
            interstitialAd.show();
        }
        adsEnabled = true;
    }

    /**
     * Load an interstitial ad and show it once loaded.
     *
     * @param callingActivity the calling activity
     * @param adListener the interstitial listener
     */
    public static void loadInterstitial(final Activity callingActivity,
            final InterstitialListener adListener) {
        activity = callingActivity;

        // Records only network availability before the request, not whether an ad actually loaded.
        networkAvailable = isNetworkAvailable();
        if (networkAvailable) {
            // A new instance replaces any earlier one, so only the latest request can be shown by
            // resumeAds().
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // The listener may be null; every callback checks before use.
                    if (adListener != null) {
                        adListener.onSkipped();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (adListener != null) {
                        adListener.onSkipped();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // While paused the loaded ad is kept back instead of being shown over a
                    // background activity.
                    if (adsEnabled) {
                        interstitialAd.show();
                        if (adListener != null) {
                            adListener.onDisplayed();
                        }
                    } else {
                        pendingShow = true;
                    }
                }
            });

            interstitialAd.loadAd(adRequestBuilder.build());
        } else {
            if (adListener != null) {
                adListener.onFinished();
            }
        }
    }

    /**
     * Whether an ad may be displayed now, as decided by the app rater.
     *
     * @param appRater see {@link app.audio.support.AppRater} for details.
     * @return true if it is eligible to display an ad
     */
    public boolean isEligible(AppRater appRater) {
        if (appRater.shouldShowRateDialog()) {
            return true;
        }
        return false;
    }

    /**
     * Whether the given package is installed on the system.
     *
     * @param packageName the package name
     * @return whether the package is installed
     */
    boolean isInstalled(String packageName) {
        // Scans every installed application, so the cost grows with the number of installed
        // packages.
        for (ApplicationInfo info : activity.getPackageManager().getInstalledApplications(
                PackageManager.GET_META_DATA)) {

            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads the ad image in the background and shows the ad dialog
     * once the image is loaded.
     *
     * @param ad the ad to show
     */
    private void downloadImageAndShow(final AdItem ad) {
        // The image is fetched off the UI thread because downloadBitmap blocks on the network.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(ad.getImageUrl());
                // When the download fails nothing is shown, yet showNext() has already returned
                // true.
                if (bitmap != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may be finishing by the time the image arrives; the
                            // dialog is then dropped.
                            try {
                                RalriToDialog.show(activity, ad, bitmap);
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    public void onActivityResumed() {
        resumeAds();
    }

    public void onPopupClosed() {
        loadInterstitial(activity, null);
    }

    public void onActivityPaused() {
        pauseAds();
    }

    public void onActivityCreated() {
    }

    /**
     * Downloads a bitmap synchronously; do not call from the UI thread.
     *
     * @param url the url to open
     *
     * @return the bitmap or null if an error occurs.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // Any failure, including a malformed url, is caught below and yields a null bitmap.
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Releases the connection and its input stream.
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Get the next ad from the native ad loader whose package is not
     * installed. Returns null when no more ads are left.
     *
     * @return the next ad or null
     */
    public AdItem nextAd() {
        // Skips ads for packages already installed; each skipped ad still advances the loader's
        // saved position.
        AdItem ad = null;
        do {
            ad = nativeAdLoader.nextAd();
        } while (ad != null && isInstalled(ad.getPackageName()));

        return ad;
    }

    /**
     * Display our own custom ad dialog if possible. If the ad
     * cannot be displayed false is returned otherwise it returns
     * true.
     *
     * @return true if it ad is displayed otherwise false.
     */
    public boolean showNext() {
        // Returns true once an ad is chosen, even if its image still has to be downloaded.
        boolean shownAd = false;
        AdItem ad = nextAd();
        if (ad != null) {
            if (ad.getBitmap() != null) {
                RalriToDialog.show(activity, ad, ad.getBitmap());
            } else {
                downloadImageAndShow(ad);
            }
            shownAd = true;
        }
        return shownAd;
    }
}
