package app.core.media.util.common.trimmer.executor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * The trimmer's background jobs, kept by id so a screen can drop its own when it goes away.
 */
public final class BackgroundTaskRunner {
    private static final Map<String, List<Future<?>>> TASKS = new HashMap<>();

    private BackgroundTaskRunner() {
    }

    /** Cancels every job kept under the id; running ones are interrupted when asked. */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        List<Future<?>> futures = TASKS.remove(id);
        for (Future<?> future : futures != null ? futures : new ArrayList<Future<?>>()) {
            future.cancel(mayInterruptIfRunning);
        }
    }
}
