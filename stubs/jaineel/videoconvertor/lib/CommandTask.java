/*
 * Stand-in for the jaineel.videoconvertor.lib command runner (not served by any registry), written
 * from Ffmpeg_Service's calls. Runs one program as a child process on a background thread and
 * reports its output lines and its end to a CommandListener on the main thread.
 */
package jaineel.videoconvertor.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class CommandTask {
    private final String[] command;
    private final long timeoutMillis;
    private final CommandListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Process process;
    private volatile boolean finished;

    public CommandTask(String[] command, long timeoutMillis, CommandListener listener) {
        this.command = command;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    public void execute() {
        mainHandler.post(listener::onStart);
        new Thread(this::run, "CommandTask").start();
    }

    private void run() {
        StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Nothing is typed in: a program that asks a question reads end of input.
            process.getOutputStream().close();
            Thread killer = new Thread(() -> {
                try {
                    if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                        process.destroy();
                    }
                } catch (InterruptedException ignored) {
                }
            });
            killer.setDaemon(true);
            killer.start();
            // readLine also ends a line at '\r', which ffmpeg puts after each progress line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                final String progressLine = line;
                mainHandler.post(() -> listener.onProgress(progressLine));
            }
            success = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            output.append(e);
        }
        final String text = output.toString();
        final boolean ok = success;
        mainHandler.post(() -> {
            if (ok) {
                listener.onSuccess(text);
            } else {
                listener.onFailure(text);
            }
            finished = true;
            listener.onFinish();
        });
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Stops the program; false when it is not running.
     */
    boolean kill() {
        Process running = process;
        if (running == null || finished || !running.isAlive()) {
            return false;
        }
        running.destroy();
        return true;
    }
}
