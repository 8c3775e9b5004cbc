/*
 * Application subclass that sets up process-wide state. attachBaseContext wraps the base context
 * with LocaleHelper for "en" before onCreate runs; onCreate then publishes the instance in a
 * static field and turns on Crashlytics collection. Static tables list 26 locales and their
 * display names in matching order, and the billing lifecycle object is obtained through
 * BillingClientLifecycle's companion for this application.
 */
package dalbezo.videocompressor.view.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.media.util.LocaleHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import dalbezo.videocompressor.model.utility.billing.BillingClientLifecycle;

public final class ApplicationLoader extends Application {
    /**
     * Index i here and index i of languageNames describe the same language; both arrays hold 26
     * entries, and the order must be kept in step.
     */
    private static final List<Locale> supportedLocales;
    private static final String[] languageNames;
    public static boolean ready;
    private static boolean active;
    /**
     * Assigned in onCreate, so it is null for any code that runs before the Application is
     * created.
     */
    public static ApplicationLoader instance;
    /** Premium and dark-theme flags read by the screens' colours; nothing turns them on yet. */
    public static boolean isPremium;
    public static boolean isDarkMode;

    public final BillingClientLifecycle getBillingClientLifecycle() {
        // Each call goes through the companion's getInstance with this application; no billing
        // reference is stored in this class.
        return BillingClientLifecycle.Companion.getInstance(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static flag is reset to false on every process start.
        active = false;
        instance = this;

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping happens here, before onCreate, so every resource lookup in the app already uses
        // the "en" context.
        super.attachBaseContext(LocaleHelper.INSTANCE.wrapContext(base, "en"));
    }

    public ApplicationLoader() {
    }

    static {
        supportedLocales = Arrays.asList(new Locale[]{new Locale("en", "USEnglish"), new Locale("pt", "Português"), new Locale("es", "Spanish"), new Locale("ru", "Russian"), new Locale("id", "Indonesia"), new Locale("tr", "Türkçe"), new Locale("ar", "Arabic"), new Locale("de", "Deutsch"), new Locale("fr", "Français"), new Locale("it", "Italiano"), new Locale("ja", "Japanese"), new Locale("ko", "Korean"), new Locale("ml", "Malayalam"), new Locale("pl", "Polish"), new Locale("ro", "Romanian"), new Locale("uk", "Ukrainian"), new Locale("cs", "Czech"), new Locale("nl", "Dutch"), new Locale("th", "Thai"), new Locale("vi", "Vietnamese"), new Locale("zh", "Chinese"), new Locale("hi", "Hindi"), new Locale("hu", "Hungarian"), new Locale("fa", "Persian"), new Locale("sw", "Swahili"), new Locale("da", "Danish")});
        languageNames = new String[]{"English", "Português", "Spanish", "Russian", "Indonesia", "Türkçe", "العربية", "Deutsch", "Français", "Italiano", "日本語", "한국어", "മലയാളം", "Polski", "Română", "Українська", "Čeština", "Nederlands", "ไทย", "Tiếng Việt", "简体中文", "हिन्दी", "Magyar", "فارسی", "Kiswahili", "Dansk"};
    }


    public static List<Locale> getSupportedLocales() {
        // The list comes from Arrays.asList, so it has a fixed size: add and remove throw
        // UnsupportedOperationException.
        return supportedLocales;
    }

    public static String[] getSupportedLanguageNames() {
        // Returns the static array itself, so a caller that writes into it changes the names every
        // later caller sees.
        return languageNames;
    }

    public static boolean isDarkTheme() {
        return isDarkMode;
    }
}
