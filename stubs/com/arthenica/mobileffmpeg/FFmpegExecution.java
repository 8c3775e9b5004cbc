// Stand-in for mobile-ffmpeg's FFmpegExecution: one ffmpeg/ffprobe process, which can be cancelled.
package com.arthenica.mobileffmpeg;

import java.io.IOException;

public class FFmpegExecution {
    private final long executionId;
    private Process process;
    private boolean cancelled;

    FFmpegExecution(long executionId) {
        this.executionId = executionId;
    }

    public long getExecutionId() {
        return executionId;
    }

    // Returns null when the execution was cancelled before it could start.
    synchronized Process start(ProcessBuilder builder) throws IOException {
        if (!cancelled) {
            process = builder.start();
        }
        return cancelled ? null : process;
    }

    synchronized void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }

    synchronized boolean isCancelled() {
        return cancelled;
    }
}
