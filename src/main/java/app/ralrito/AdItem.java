package app.ralrito;

import android.graphics.Bitmap;

/**
 * An ad that the ad dialog can show and open.
 */
public interface AdItem {
    String getTitle();

    /**
     * NativeAdItem builds its store link and its shown-time key from this value.
     */
    String getPackageName();

    String getCategory();

    String getDescription();

    String getImageUrl();

    /**
     * @return the ad's image, or null when only its URL is known
     */
    Bitmap getBitmap();

    /**
     * Opens the ad's store page.
     */
    void open();

    /**
     * Records that the ad was shown.
     */
    void markShown();
}
