// Stand-in for mobile-ffmpeg's StatisticsCallback: told each progress line of ffmpeg.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
