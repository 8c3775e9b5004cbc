// Stand-in for mobile-ffmpeg's FFprobe: reads media information with Debian's ffprobe binary.
package com.arthenica.mobileffmpeg;

import java.util.Arrays;

public class FFprobe {

    // Null when ffprobe fails; the JSON it printed is then also getLastCommandOutput().
    public static MediaInformation getMediaInformation(String path) {
        int returnCode = Config.run(new FFmpegExecution(0), Arrays.asList(
                "ffprobe", "-v", "quiet", "-print_format", "json", "-show_format", "-show_streams", path));
        if (returnCode != Config.RETURN_CODE_SUCCESS) {
            return null;
        }
        return MediaInformationParser.from(Config.getLastCommandOutput());
    }
}
