/*
 * Stand-in for the jaineel.videoconvertor.lib command runner (not served by any registry), written
 * from Ffmpeg_Service's calls. The ffmpeg program is the one installed on the host (Debian's).
 */
package jaineel.videoconvertor.lib;

import android.content.Context;

import java.io.File;

public final class FfmpegBinary {
    private FfmpegBinary() {
    }

    /**
     * Path of the ffmpeg program: in folder when it holds one, else the first one on the PATH, else
     * the bare name for the system to find.
     */
    public static String getPath(Context context, String folder) {
        String path = System.getenv("PATH");
        String dirs = (folder == null ? "" : folder + File.pathSeparator) + (path == null ? "" : path);
        for (String dir : dirs.split(File.pathSeparator)) {
            File ffmpeg = new File(dir, "ffmpeg");
            if (!dir.isEmpty() && ffmpeg.canExecute()) {
                return ffmpeg.getAbsolutePath();
            }
        }
        return "ffmpeg";
    }
}
