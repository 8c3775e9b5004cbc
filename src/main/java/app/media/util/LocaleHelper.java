/*
 * Applies an app language to a Context and remembers it under "Locale.Helper.Selected.Language" in
 * the default SharedPreferences. The public entry points read the saved language, falling back to
 * a given or device language, and pass it to setLocale. setLocale saves it again and then chooses
 * by API level: on API 24 and later it builds a new configuration context, and before that it
 * updates the context's own resources in place. Either way the JVM default locale changes too, and
 * callers must use the returned context.
 */
package app.media.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class LocaleHelper {
    public static final LocaleHelper INSTANCE = new LocaleHelper();

    private LocaleHelper() {
    }

    public static Context getDefaultLocalizedContext(Context context) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Because setLocale saves what it applies, the first call stores the device language: a
        // device set to "fr" with nothing saved stores "fr", and later calls keep "fr" even after
        // the device language changes.
        return setLocale(context, getSavedLanguage(context, language));
    }

    public static Context wrapContext(Context context, String defaultLanguage) {
        return setLocale(context, getSavedLanguage(context, defaultLanguage));
    }

    private static String getSavedLanguage(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    private static Context updateLegacyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The configuration obtained from getResources is modified directly, so the existing
        // context's resources switch language and the same context is returned.
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Context setLocale(Context context, String language) {
        saveLanguage(context, language);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? createLocalizedContext(context, language) : updateLegacyLocale(context, language);
    }

}
