/*
 * Static logging calls at four levels (verbose, debug, info and warning), each taking a message
 * and a details string; callers such as DialogUtils reach them through INSTANCE.
 */
package app.media.util;

/** Logging entry points; every call is a no-op. */
public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public static void logVerbose(String message, String details) {
    }

    public static void logDebug(String message, String details) {
    }

    public static void logInfo(String message, String details) {
    }

    public static void logWarning(String message, String details) {
    }
}
