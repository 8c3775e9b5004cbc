package app.media.util2;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.util.concurrent.Callable;

/**
 * Defers the FFmpeg call to call(), so it runs on whichever thread subscribes. The result is the
 * raw return code.
 */
final class CommandCallable implements Callable<Integer> {
    final String command;

    CommandCallable(String command) {
        this.command = command;
    }

    // Arguments in the command are separated by the check mark delimiter.
    public final int execute() {
        return FFmpeg.execute(this.command, "✔️");
    }

    @Override // java.util.concurrent.Callable
    public Integer call() {
        return Integer.valueOf(execute());
    }
}
