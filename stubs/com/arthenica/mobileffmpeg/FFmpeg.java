// Stand-in for mobile-ffmpeg's FFmpeg: hands each command to Debian's ffmpeg binary as a process.
package com.arthenica.mobileffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * ffmpeg gets -nostdin before the app's arguments; no -y is added, so an existing output file
 * fails the command as the app's own arguments say. executeAsync runs the command on a new
 * background thread and calls the ExecuteCallback from that thread, not the main thread: the
 * app's callbacks touch no views, and under Robolectric the main looper is paused. The execution
 * is off listExecutions() before its callback runs.
 */
public class FFmpeg {
    private static final AtomicLong nextExecutionId = new AtomicLong(3000);
    // asynchronous executions not finished yet
    private static final List<FFmpegExecution> executions = new CopyOnWriteArrayList<>();
    // every execution cancel() stops, synchronous ones too
    private static final List<FFmpegExecution> running = new CopyOnWriteArrayList<>();

    // Splits the command at each delimiter; synchronous executions have the id 0.
    public static int execute(String command, String delimiter) {
        FFmpegExecution execution = new FFmpegExecution(0);
        running.add(execution);
        try {
            return run(execution, command.split(Pattern.quote(delimiter)));
        } finally {
            running.remove(execution);
        }
    }

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final FFmpegExecution execution = new FFmpegExecution(nextExecutionId.getAndIncrement());
        executions.add(execution);
        running.add(execution);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int returnCode = FFmpeg.run(execution, arguments);
                running.remove(execution);
                executions.remove(execution);
                if (callback != null) {
                    callback.apply(execution.getExecutionId(), returnCode);
                }
            }
        }, "ffmpeg-" + execution.getExecutionId()).start();
        return execution.getExecutionId();
    }

    // Stops every running execution; each returns 255.
    public static void cancel() {
        for (FFmpegExecution execution : running) {
            execution.cancel();
        }
    }

    public static List<FFmpegExecution> listExecutions() {
        return new ArrayList<>(executions);
    }

    private static int run(FFmpegExecution execution, String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        return Config.run(execution, command);
    }
}
