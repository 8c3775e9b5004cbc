package app.compress.task;

import com.arthenica.mobileffmpeg.MediaInformation;

/**
 * Gets the integer return code, a message and the media information.
 */
public interface FfmpegCallback {
    void onFinished(int returnCode, String message, MediaInformation info);
}
