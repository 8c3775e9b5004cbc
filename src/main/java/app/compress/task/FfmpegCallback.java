package app.compress.task;

import com.arthenica.mobileffmpeg.j;

/**
 * Gets the integer return code, a message and a j value.
 */
public interface FfmpegCallback {
    void onFinished(int returnCode, String message, j info);
}
