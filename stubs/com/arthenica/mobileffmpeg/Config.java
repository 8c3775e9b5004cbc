// Stand-in for mobile-ffmpeg's Config: runs Debian's ffmpeg/ffprobe binaries and reports their output.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A command runs as a child process with stdin read from /dev/null, so it never waits on input.
 * Each output line goes to the log callback, each progress line ("frame=... time=HH:MM:SS.xx ...
 * speed=...") to the statistics callback, on the thread that runs the command.
 */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static volatile LogCallback logCallback;
    private static volatile StatisticsCallback statisticsCallback;
    private static volatile String lastCommandOutput;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    // The output lines of the command that finished last.
    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    // Runs the command (program and arguments) and returns its exit code, or 255 when cancelled.
    static int run(FFmpegExecution execution, List<String> command) {
        ProcessBuilder builder = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(new File("/dev/null"));
        StringBuilder output = new StringBuilder();
        int returnCode;
        Process process = null;
        try {
            process = execution.start(builder);
            if (process == null) {
                return RETURN_CODE_CANCEL;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                output.append(line).append('\n');
                LogCallback log = logCallback;
                if (log != null) {
                    log.apply(new LogMessage(line));
                }
                StatisticsCallback statistics = statisticsCallback;
                Matcher time = TIME.matcher(line);
                if (statistics != null && line.contains("speed=") && time.find()) {
                    double millis = (Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Double.parseDouble(time.group(3))) * 1000;
                    statistics.apply(new Statistics(execution.getExecutionId(), (int) Math.round(millis)));
                }
            }
            returnCode = process.waitFor();
        } catch (IOException e) {
            output.append(e).append('\n');
            returnCode = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            execution.cancel();
            returnCode = RETURN_CODE_CANCEL;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        lastCommandOutput = output.toString();
        return execution.isCancelled() ? RETURN_CODE_CANCEL : returnCode;
    }
}
