package dalbezo.videocompressor.utils;

import java.util.Date;

import app.media.util.MediaUtils;

public final class DateUtils {
    private DateUtils() {
    }

    // The date in the given SimpleDateFormat pattern, such as "dd MMM yyyy".
    public static String formatDate(Date date, String pattern) {
        return MediaUtils.INSTANCE.formatTimestamp(date.getTime(), pattern);
    }
}
