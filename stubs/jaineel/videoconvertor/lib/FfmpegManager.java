/*
 * Stand-in for the jaineel.videoconvertor.lib command runner (not served by any registry), written
 * from Ffmpeg_Service's calls. Holds what the running conversion last reported.
 */
package jaineel.videoconvertor.lib;

import android.content.Context;

public final class FfmpegManager {
    // Length of the input in ms, from ffmpeg's "Duration:" line.
    public static long totalDuration;
    // The "Duration:" text, such as "00:01:40.00".
    public static String durationText;
    // Time left, such as "01:00".
    public static String timeLeft;

    private static final FfmpegManager instance = new FfmpegManager();

    private FfmpegManager() {
    }

    public static FfmpegManager getInstance(Context context) {
        return instance;
    }
}
