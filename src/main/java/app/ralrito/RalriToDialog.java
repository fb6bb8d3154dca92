package app.ralrito;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vintage.audio.tools.bassboosterpro.R;

/**
 * Displays a dialog showing an ad (title, category, description, image) with
 * download and cancel buttons.
 */
public class RalriToDialog {

    /**
     * Show the dialog with the given ad and bitmap.
     *
     * @param activity the calling activity
     * @param ad the ad item to display
     * @param bitmap the image to show in the dialog
     */
    public static void show(final Activity activity, final AdItem ad, Bitmap bitmap) {
        final Dialog dialog = new Dialog(activity);

        // The title feature must be removed before setContentView, or the window keeps its title
        // bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_of_the_day);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // For a 1920-pixel-high screen the image becomes 640 by 640 pixels; width uses the height
        // so the image stays square.
        int size=dm.heightPixels / 3; // image side is a third of the screen height

        ImageView iv = dialog.findViewById(R.id.appImageView);
        iv.setImageBitmap(bitmap);
        // Layout params are changed after setContentView so findViewById returns the inflated
        // view.
        iv.getLayoutParams().height=size;
        iv.getLayoutParams().width=size;
        TextView tv = dialog.findViewById(R.id.appTextView);
        tv.setText(ad.getTitle());
        tv = dialog.findViewById(R.id.categoryTextView);
        tv.setText(ad.getCategory());
        tv = dialog.findViewById(R.id.descriptionTextView);
        tv.setText(ad.getDescription());

        Button cancel = dialog.findViewById(R.id.cancelBtn);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // onClick handler listener for the download button, the image
        // and the app title
        OnClickListener onClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.open();
                dialog.dismiss();
            }
        };
        Button download = dialog.findViewById(R.id.downloadBtn);
        download.setOnClickListener(onClick);
        iv = dialog.findViewById(R.id.appImageView);
        iv.setOnClickListener(onClick);
        tv = dialog.findViewById(R.id.appTextView);
        tv.setOnClickListener(onClick);

        // The ad is marked as shown only after show() returns, so an exception above leaves it
        // unmarked.
        dialog.show();
        ad.markShown();
    }

}
