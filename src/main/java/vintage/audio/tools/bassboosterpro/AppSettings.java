/*
 * Holds the user settings as public fields backed by the private "VATBassPro" preferences file.
 * load copies stored values into the fields. Each save method writes selected fields back through
 * one shared editor, so callers set a field and then call its save method.
 */
package vintage.audio.tools.bassboosterpro;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public boolean showPopupDialog = true;
    public boolean bassBoostEnabled = true;
    public int bassLevel = 1000;
    public int audioSession = 0;
    public boolean eqEnabled = false;
    public int eqPreset = -1;
    /**
     * Five band levels; a band with no stored value reads as -1.
     */
    public int[] eqLevels;
    public static int[] defaultEqLevels;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences("VATBassPro", Context.MODE_PRIVATE);
        editor = prefs.edit();

        load();

        // Static and rebuilt on every construction from the levels just loaded, so it holds the
        // levels read by the most recent instance.
        defaultEqLevels = new int[5];
        for(int level=0; level<5; level++) {
            defaultEqLevels[level] = eqLevels[level];
        }
    }

    public void load() {
        // Each read falls back to the field's current value, so a missing key keeps the initial
        // default, for example bassLevel 1000.
        showPopupDialog = prefs.getBoolean("showPopupDialog", showPopupDialog);
        bassBoostEnabled = prefs.getBoolean("bbEnabled", bassBoostEnabled);
        bassLevel = prefs.getInt("bbLevel", bassLevel);
        // Unlike the other keys, this falls back to 0 rather than to the field's current value.
        audioSession = prefs.getInt("audioSession", 0);
        eqEnabled = prefs.getBoolean("eqEnabled", eqEnabled);
        eqPreset = prefs.getInt("eqPreset", eqPreset);

        eqLevels = new int[5];
        for(int level=0; level<5; level++) {
            eqLevels[level] = prefs.getInt("eqLevel" + level, -1);
        }
    }

    public void saveAudioSession() {
        editor.putInt("audioSession", audioSession);
        // apply writes asynchronously, while the other save methods commit synchronously.
        editor.apply();
    }

    public void saveBassBoost() {
        editor.putBoolean("bbEnabled", bassBoostEnabled);
        editor.putInt("bbLevel", bassLevel);
        editor.commit();
    }

    public void savePopupDialog() {
        editor.putBoolean("showPopupDialog", showPopupDialog);
        editor.commit();
    }
}
