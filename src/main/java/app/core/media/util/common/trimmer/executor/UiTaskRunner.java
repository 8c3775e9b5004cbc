package app.core.media.util.common.trimmer.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * The trimmer's main-thread jobs, posted with a token so a screen can drop its own.
 */
public final class UiTaskRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiTaskRunner() {
    }

    /** Removes every pending job posted with the token. */
    public static void cancelAll(String token) {
        HANDLER.removeCallbacksAndMessages(token);
    }
}
