package app.ralrito;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.AppPreferences;

/**
 * An ad of the native ad feed. Feed entries carry an image URL only, so the image is downloaded
 * when the ad is shown.
 */
public class NativeAdItem implements AdItem {
    /**
     * open() starts an activity without a new-task flag, so this should be an activity context.
     */
    private Context context;
    private String title;
    private String packageName;
    private String category;
    private String description;
    private String imageUrl;

    public NativeAdItem(Context context, String title, String packageName, String category,
            String description, String imageUrl) {
        this.context = context;
        this.title = title;
        this.packageName = packageName;
        this.category = category;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public Bitmap getBitmap() {
        // This is always null because feed entries carry only the URL.
        return null;
    }

    @Override
    public void open() {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * Saves the time of this showing in the ads preferences, keyed by the ad's package.
     */
    @Override
    public void markShown() {
        // The key is built as, for example, "shown_pkg.a", and the value is epoch milliseconds.
        // This is the same file that holds the cached feed.
        new AppPreferences(context, "VATBassProAds").put("shown_" + packageName,
                System.currentTimeMillis());
    }
}
