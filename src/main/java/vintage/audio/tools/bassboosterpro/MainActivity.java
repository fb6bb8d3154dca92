/*
 * Shows the bass level on a seek bar, a rotating arrow and a text line. The user can toggle the
 * boost and send play, next and previous media keys; the activity also hosts the popup, rating and
 * ad flows. Changes are written to AppSettings, then pushed to NotificationService with
 * ACTION_INIT, which refreshes the notification and restarts BassBoosterService to reapply the
 * effect. While resumed, the activity registers a static listener, so toggles from the
 * notification reload settings and redraw it. Track info from InfoLoader replaces the level text
 * two seconds after each level update.
 */
package vintage.audio.tools.bassboosterpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.audio.support.AppRater;
import app.audio.support.InfoLoader;
import app.audio.support.MediaControls;
import app.ralrito.InterstitialAdManager;

public class MainActivity extends Activity {
    private Dialog popupDialog;
    private Vibrator vibrator = null;
    private AppSettings settings = null;
    private ImageView onOffImageView = null;
    private ImageView arrowImageView = null;
    private SeekBar bassSeekBar = null;
    /**
     * Must match the seek bar's max set in onCreate, since updateArrow scales the rotation by it.
     */
    private int seekBarMax = 1000;
    private String infoSubtitle = null;
    private String infoTitle = null;

    private AppRater rateHelper = null;
    private InterstitialAdManager adManager = null;
    private TextView infoTextView = null;

    private Handler handler = null;
    private Runnable infoUpdater = null;
    private Runnable playStateRefresh1 = null;
    private Runnable playStateRefresh2 = null;
    private Runnable playStateRefresh3 = null;

    /**
     * Passing true also tells NotificationService to rebuild its notification and reapply the
     * effect. Callers that are reacting to the service pass false.
     */
    private void refreshUi(boolean update) {
        onOffImageView.setImageResource(settings.bassBoostEnabled? R.drawable.button_enabled: R.drawable.button_disabled);
        bassSeekBar.setEnabled(settings.bassBoostEnabled);
        // A programmatic setProgress reaches the listener with fromUser false, so it does not save
        // or resend anything.
        bassSeekBar.setProgress(settings.bassLevel);
        updateArrow();
        updateInfoText();

        if(update) {
            NotificationService.sendAction(this, NotificationService.ACTION_INIT);
        }
    }

    private void showPopup() {
        popupDialog = new Dialog(this, R.style.CustomAlertDialog);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup_dialog);

        TextView tv1 = popupDialog.findViewById(R.id.textView1);
        tv1.setText(Html.fromHtml(getString(R.string.for_maximum_results_2_colors)));

        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, from either button or otherwise, hands control back to
                // adManager.
                adManager.onPopupClosed();
            }
        });

        Button gotItButton = popupDialog.findViewById(R.id.gotItButton);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        Button stopItButton = popupDialog.findViewById(R.id.stopItButton);
        stopItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisted so that maybeShowPopup skips the popup on later runs.
                settings.showPopupDialog = false;
                settings.savePopupDialog();
                popupDialog.dismiss();
            }
        });
    }

    private void updateArrow() {
        // The arrow sweeps 88 degrees across the bar at 88/1000 = 0.088 degrees per unit. Level 0
        // gives -45, level 500 gives -1 and level 1000 gives 43. When the boost is off the arrow
        // rests at -45.
        float degreesPerUnit = (float)88/seekBarMax;
        float rotDegrees = settings.bassBoostEnabled? degreesPerUnit*settings.bassLevel-44-1: -45;
        arrowImageView.setRotation(rotDegrees);
    }

    private void updateInfoText() {
        String s = "Bass Booster Pro \n";

        if(settings.bassBoostEnabled) {
            // Integer division turns the 0–1000 level into a percentage, for example 755 becomes
            // 75%.
            s += settings.bassLevel/10 + "%";
        } else {
            s += "OFF";
        }

        infoTextView.setText(s);

        // Reached only once track info is present. handler is created after the first refreshUi in
        // onCreate, and these strings are set only by the InfoLoader callback registered later.
        // Removing the pending switch first keeps a single one, so the level stays visible for 2 s
        // after the latest change.
        if (infoTitle != null || infoSubtitle != null) {
            handler.removeCallbacks(infoUpdater);
            handler.postDelayed(infoUpdater, 2000);
        }
    }

    private void updatePlayButton() {
        AudioManager a = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ImageView v = findViewById(R.id.playImageView);
        // isMusicActive reports whether any app is playing music, so the icon reflects the system
        // state rather than the last tap.
        v.setImageResource(a.isMusicActive() ? R.drawable.pause : R.drawable.play);
    }

    private void showInfo() {
        // The title falls back to an empty string, so a lone subtitle still shows on the second
        // line.
        String s = infoTitle != null ? infoTitle : "";
        if (infoSubtitle != null) {
            s += "\n" + infoSubtitle;
        }
        infoTextView.setText(s);
    }

    protected void maybeShowPopup() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // With a wired headset plugged in, or after the user chose "stop", no popup is shown.
        // onPopupClosed is still called after 1 s, so the flow matches that of a dismissed popup.
        if(am.isWiredHeadsetOn() || !settings.showPopupDialog) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adManager.onPopupClosed();
                }
            }, 1000);

            return;
        }

        showPopup();
        popupDialog.show();
    }

    private int tapCount = 0;

    public void onAudioAction() {
        // Re-reads the play state 1, 2 and 3 seconds after each media action, so the icon follows
        // a player that changes state some time after the key is sent.
        handler.removeCallbacks(playStateRefresh1);
        handler.postDelayed(playStateRefresh1, 1000);
        handler.postDelayed(playStateRefresh2, 2000);
        handler.postDelayed(playStateRefresh3, 3000);

        tapCount++;

        // Every third action consults the rater. When it returns true, meaning no rating dialog
        // was shown, an ad is requested instead; the count then restarts from 0.
        if (tapCount == 3) {
            if (rateHelper.shouldShowRateDialog()) {
                adManager.showNext();
            }

            tapCount = 0;
        }

        vibrator.vibrate(10);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed unless adManager.isEligible approves. Only then is InfoLoader
        // unregistered and the activity finished.
        if (!adManager.isEligible(rateHelper)) {
            return;
        }

        InfoLoader.unregister();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created before the layout and the rater; onActivityCreated is called once the views are
        // set up.
        adManager = new InterstitialAdManager(this, null);

        setContentView(R.layout.activity_main);

        rateHelper = new AppRater(this);

        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.settings = new AppSettings(this);
        this.onOffImageView = findViewById(R.id.onOffImageView);
        this.arrowImageView = findViewById(R.id.arrowImageView);
        this.bassSeekBar = findViewById(R.id.bassSeekBar);
        this.bassSeekBar.setMax(seekBarMax);
        this.bassSeekBar.setProgress(settings.bassLevel);
        this.bassSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags save the level and notify the service. Here only the arrow is
                // redrawn, not the text line.
                if (fromUser) {
                    settings.bassLevel = progress;
                    settings.saveBassBoost();

                    updateArrow();

                    NotificationService.sendAction(MainActivity.this, NotificationService.ACTION_INIT);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            // A short buzz marks the release of the thumb.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                MainActivity.this.vibrator.vibrate(20);
            }
        });

        this.infoTextView = findViewById(R.id.infoTextView);

        // Sends ACTION_INIT, so the notification and the effect match the stored settings at
        // launch.
        refreshUi(true);

        adManager.onActivityCreated();

        // Runs after adManager.onActivityCreated, because both branches end in
        // adManager.onPopupClosed.
        maybeShowPopup();

        handler = new Handler();

        infoUpdater = new Runnable() {
            @Override
            public void run() {
                showInfo();
            }
        };

        playStateRefresh1 = new Runnable() {
            @Override
            public void run() {
                updatePlayButton();
            }
        };

        playStateRefresh2 = new Runnable() {
            @Override
            public void run() {
                updatePlayButton();
            }
        };

        playStateRefresh3 = new Runnable() {
            @Override
            public void run() {
                updatePlayButton();
            }
        };

        // A track change stores the strings and shows them at once. The next level update switches
        // back to the level text for 2 s.
        InfoLoader.register(this, new InfoLoader.InfoCallback() {
            @Override
            public void onInfoChanged(String subtitle, String title) {
                infoSubtitle = subtitle;
                infoTitle = title;

                showInfo();
            }
        });
    }

    public void onOnOffClicked(View v) {
        this.vibrator.vibrate(50);

        // Toggled, saved, then redrawn with update true so the service reapplies the new state.
        // onAudioAction then counts this tap toward the rating check.
        settings.bassBoostEnabled = !settings.bassBoostEnabled;
        adManager.showNext();
        settings.saveBassBoost();
        refreshUi(true);

        onAudioAction();
    }

    @Override
    public void onPause() {
        // Cleared so NotificationService stops calling into the activity while it is not in the
        // foreground.
        NotificationService.stateListener = null;

        super.onPause();

        adManager.onActivityPaused();
    }

    public void onPlayButtonClick(View v) {
        MediaControls.playPause(this);
        onAudioAction();
    }
    public void onNextButtonClick(View v) {
        MediaControls.next(this);
        onAudioAction();
    }
    public void onPrevButtonClick(View v) {
        MediaControls.previous(this);
        onAudioAction();
    }

    @Override
    public void onResume() {
        // Reloads from preferences because the service has just saved the new state. It passes
        // false, so no ACTION_INIT is sent back.
        NotificationService.stateListener = new NotificationService.StateListener() {
            @Override
            public void onStateChanged() {
                settings.load();
                refreshUi(false);
            }
        };

        super.onResume();

        adManager.onActivityResumed();

        updatePlayButton();
    }

    public void onSettingsButtonClick(View v) {
        try {
            // Any failure to start a music player shows a toast instead.
            Intent i = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "No music player found", Toast.LENGTH_LONG).show();
        }
    }
}
