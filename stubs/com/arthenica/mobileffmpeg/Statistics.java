// Stand-in for mobile-ffmpeg's Statistics: the progress read from one ffmpeg progress line.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final long executionId;
    private final int time;

    Statistics(long executionId, int time) {
        this.executionId = executionId;
        this.time = time;
    }

    public long getExecutionId() {
        return executionId;
    }

    // Milliseconds of output written so far.
    public int getTime() {
        return time;
    }
}
