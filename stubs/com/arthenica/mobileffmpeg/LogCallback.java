// Stand-in for mobile-ffmpeg's LogCallback: told each output line of ffmpeg/ffprobe.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
