package dalbezo.videocompressor.utils;

import java.io.File;

import app.media.util.MediaUtils;

/**
 * File and command helpers of Ffmpeg_Service.
 */
public final class Utils {
    private Utils() {
    }

    public static void deleteRecursive(File file) {
        MediaUtils.INSTANCE.deleteRecursively(file);
    }

    // {"a"} and {"b", "c"} give {"a", "b", "c"}.
    public static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    // A stored command is split the way the app joins its commands (MediaUtils.joinWithSeparator).
    public static String[] splitCommand(String command) {
        return MediaUtils.INSTANCE.splitBySeparator(command);
    }
}
