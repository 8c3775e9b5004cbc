/*
 * Static wrappers that pass each value straight to MediaUtils for its text: a clock duration with
 * hours, a minutes-and-seconds duration, and a file size.
 */
package dalbezo.videocompressor.utils;

import app.media.util.MediaUtils;

/**
 * Labels of the gallery cells.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    // 3,723,000 ms gives "1:02:03".
    public static String formatDurationClock(long ms) {
        return MediaUtils.INSTANCE.formatMillis(ms);
    }

    // 59,000 ms gives "00:59".
    public static String formatMinutesSeconds(long ms) {
        return MediaUtils.INSTANCE.formatDuration(ms, false);
    }

    public static String formatFileSize(long size) {
        return MediaUtils.INSTANCE.formatFileSize(size);
    }
}
