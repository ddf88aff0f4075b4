package com.velririx.windows.launcher.ten;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The launcher's stored settings, kept in the app's default SharedPreferences. Every flag is off
 * until it is set.
 */
public class Settings {
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putFlag(String key, boolean value, Context context) {
        // apply writes to disk in the background, but later getters on the same preferences see
        // the new value at once.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getLockscreen(Context context) {
        return preferences(context).getBoolean("LOCKSCREEN", false);
    }

    public static void setLockscreen(boolean value, Context context) {
        putFlag("LOCKSCREEN", value, context);
    }

    public static boolean getSound(Context context) {
        return preferences(context).getBoolean("SOUND", false);
    }

    public static void setSound(boolean value, Context context) {
        putFlag("SOUND", value, context);
    }

    public static boolean getVibrate(Context context) {
        return preferences(context).getBoolean("VIBRATE", false);
    }

    public static void setVibrate(boolean value, Context context) {
        putFlag("VIBRATE", value, context);
    }

    public static boolean getPasscode(Context context) {
        return preferences(context).getBoolean("PASSCODE", false);
    }

    public static void setPasscode(boolean value, Context context) {
        putFlag("PASSCODE", value, context);
    }

    /**
     * This class has no setter for DEMO. The receiver reads it only on the return to IDLE.
     */
    public static boolean getDemo(Context context) {
        return preferences(context).getBoolean("DEMO", false);
    }

    /** "" when no password is stored. */
    public static String getPassword(Context context) {
        // IOSLockScreen compares the entry with this value and refuses an empty entry.
        return preferences(context).getString("PASSWORD", "");
    }

    public static void setPassword(String password, Context context) {
        preferences(context).edit().putString("PASSWORD", password).apply();
    }

    /** The folder holding the chosen background, null when none was chosen. */
    public static String getBackgroundImagePath(Context context) {
        // The value is the folder. Utils appends Constants.DEFAULT_IMAGE_NAME to reach the file.
        return preferences(context).getString(Constants.BACKGROUND_KEY, null);
    }

    public static void setBackgroundImagePath(String path, Context context) {
        preferences(context).edit().putString(Constants.BACKGROUND_KEY, path).apply();
    }

    public static int getPagerStyle(Context context) {
        // STYLE_SLIDE until a style is stored. Values are not checked, and HomeActivity treats
        // anything but STYLE_FADE as slide.
        return preferences(context).getInt("PAGER_STYLE", HomeActivity.STYLE_SLIDE);
    }

    public static void setPagerStyle(int style, Context context) {
        preferences(context).edit().putInt("PAGER_STYLE", style).apply();
    }
}
