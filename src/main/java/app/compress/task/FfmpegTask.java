package app.compress.task;

import android.os.AsyncTask;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs on an AsyncTask: the first argument goes to FFmpeg.execute on the background thread, and the integer
 * it returns reaches the callback on the main thread.
 */
public final class FfmpegTask
        extends AsyncTask<String, Void, Integer> {

    private final ExecuteCallback callback;

    public FfmpegTask(ExecuteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        Intrinsics.checkParameterIsNotNull(strings, "arguments");
        // Only strings[0] is used. Any further arguments are ignored, and calling with no
        // arguments throws ArrayIndexOutOfBoundsException.
        return FFmpeg.execute(strings[0], "✔️");
    }

    /**
     * Does nothing when no callback was given. The first value passed to apply is always 0L.
     */
    protected void reportProgress(int progress) {
        if (callback != null) {
            callback.apply(0L, progress);
        }
    }

    @Override
    public void onPostExecute(Integer param) {
        // Runs on the main thread. The result is unboxed here, so a null result would throw a
        // NullPointerException.
        this.reportProgress(param.intValue());
    }
}
