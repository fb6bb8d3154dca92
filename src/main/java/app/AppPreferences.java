/*
 * Wraps one SharedPreferences file, opened in private mode, and gives it overloaded get and put
 * methods for int, long and String. The compiler picks the overload from the static type of the
 * default or the value, so put(key, 5L) writes a long and put(key, 5) writes an int. A key must be
 * read back with the same type it was written with, or SharedPreferences throws
 * ClassCastException. Each put opens its own editor and applies it on its own.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a named SharedPreferences file.
 */
public class AppPreferences {
    private final SharedPreferences prefs;

    public AppPreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int get(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk later, so a get straight after
     * a put already sees the new value.
     */
    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
