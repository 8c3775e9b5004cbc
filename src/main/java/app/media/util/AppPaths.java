/*
 * Shared locations: the media store's album-art content Uri and three relative folder names, all
 * under VideoCompressor.
 */
package app.media.util;

import android.net.Uri;

public final class AppPaths {

    public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public static String appFolder = "VideoCompressor/";

    public static String waveFolder = "VideoCompressor/wave";

    public static String cacheFolder = "VideoCompressor/.cache";
}
