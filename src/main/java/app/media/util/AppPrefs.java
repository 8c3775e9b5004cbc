/*
 * Reads and writes app settings through SharedPreferences: nearly every key lives in the file
 * "videoConvertorEditor", while the pre-premium price uses a separate file,
 * "play_shared_preference". Each method looks the file up again by name with mode 0 (private), so
 * no setup call is needed first. Getters return a fallback when the key was never written: an
 * empty string, false, or "3.0" for the price. Setters on the main file write synchronously with
 * commit, while the price setter uses apply, which writes in the background.
 */
package app.media.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    /**
     * Every getter and setter overwrites both statics, so they hold only the last file and editor
     * used, and calls on different threads share them.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences prefs;

    public static String getAudioPath(Context context) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        return prefs.getString("audio_path", "");
    }

    public static boolean isDarkTheme(Context context) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        return prefs.getBoolean("ThemeLightDark", false);
    }

    public static boolean isRewarded(Context context) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        return prefs.getBoolean("rewarded_chk", false);
    }

    public static String getLanguage(Context context) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        // The key is spelled "langage" here and in setLanguage; both must change together or
        // stored choices stop being found.
        return prefs.getString("langage", "");
    }

    public static String getPrePremiumPrice(Context context) {
        // Returns "3.0" until setPrePremiumPrice has stored a value in this separate file.
        return context.getSharedPreferences("play_shared_preference", 0).getString("pre_premium_price", "3.0");
    }

    public static String getRateDate(Context context) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        return prefs.getString("rate_date", "");
    }

    public static String getVideoPath(Context context) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);

        return prefs.getString("video_path", "");
    }

    public static boolean isRated(Context context) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        return prefs.getBoolean("israted", false);
    }

    public static void setAudioPath(Context context, String str_path) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        editor = prefs.edit();
        editor.putString("audio_path", str_path);
        // commit blocks until the write reaches disk and returns whether it succeeded; that result
        // is ignored here.
        editor.commit();
    }

    public static void setRewarded(Context context, Boolean is_rewarded) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        editor = prefs.edit();
        editor.putBoolean("rewarded_chk", is_rewarded);
        editor.commit();
    }

    public static void setLanguage(Context context, String language) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        editor = prefs.edit();
        editor.putString("langage", language);
        editor.commit();
    }

    public static void setPrePremiumPrice(Context context, String price) {
        context.getSharedPreferences("play_shared_preference", 0).edit().putString("pre_premium_price", price).apply();
    }

    public static void setRateDate(Context context, String str_rate) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        editor = prefs.edit();
        editor.putString("rate_date", str_rate);
        editor.commit();
    }

    public static void setVideoPath(Context context, String str_path) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        editor = prefs.edit();
        editor.putString("video_path", str_path);
        editor.commit();
    }

    public static void setVersion(Context context, String str_version) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        editor = prefs.edit();
        editor.putString("version", str_version);
        editor.commit();
    }

    /**
     * Takes a boxed Boolean, so passing null throws when putBoolean unboxes it.
     */
    public static void setRated(Context context, Boolean israted) {
        prefs = context.getSharedPreferences("videoConvertorEditor", 0);
        editor = prefs.edit();
        editor.putBoolean("israted", israted);
        editor.commit();
    }
}
