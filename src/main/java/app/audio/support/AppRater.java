/*
 * Decides on each call whether to show the rating dialog, and shows it. It keeps a launch counter,
 * a first-launch time and a "dontshowagain" flag in the private "apprater" preferences.
 * shouldShowRateDialog returns false right after showing the dialog. It returns true when this
 * instance is disabled, the user opted out, or the prompt time has not come. The in-memory enabled
 * flag stops further dialogs for the life of this instance. The stored flag, set by the rate
 * button, stops them across restarts.
 */
package app.audio.support;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import vintage.audio.tools.bassboosterpro.R;

/**
 * Application rater helper.
 */
public class AppRater {
    /**
     * Cleared once the dialog has been shown, so later calls on this instance return true at once
     * without touching preferences.
     */
    private Boolean enabled = true;

    private Context context;
    private SharedPreferences prefs;

    public AppRater(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    public Boolean shouldShowRateDialog() {
        if (!enabled || prefs.getBoolean("dontshowagain", false)) {
            return true;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Incremented and committed before any other check, so the count rises on every call that
        // gets past the opt-out test.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        editor.commit();

        int launchesUntilPrompt = 0;

        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        Long daysUntilPrompt = 0L;

        if (launch_count < launchesUntilPrompt) {
            return false;
        }

        // With daysUntilPrompt at 0 this reduces to now >= date_firstlaunch. On the first call the
        // stored time is 0, so the dialog shows.
        if (System.currentTimeMillis() >= date_firstLaunch
                + (daysUntilPrompt * 24 * 60 * 60 * 1000)) {
            showRateDialog(editor);

            // Restarts the timer from the moment the dialog was shown.
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.commit();

            enabled = false;

            return false;
        }

        return true;
    }

    public void showRateDialog(SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);

        Button rate = dialog.findViewById(R.id.i_love_it);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No app store is installed; the prompt is still turned off below.
                }

                // Set after the store intent whether or not it opened, so the dialog is not
                // offered again on later runs.
                SharedPreferences.Editor pref = prefs.edit();
                pref.putBoolean("dontshowagain", true);
                pref.commit();

                dialog.dismiss();
            }
        });

        Button later = dialog.findViewById(R.id.maybe_later);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button anotherApp = dialog.findViewById(R.id.another_cool_app_btn);
        anotherApp.setVisibility(View.GONE);

        dialog.show();
    }
}
