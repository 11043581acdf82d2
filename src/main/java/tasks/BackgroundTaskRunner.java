/*
 * Each run() queues the work on a shared cached thread pool. It then posts the result, null
 * included, back through a Handler on the main looper, so callbacks may touch views.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a piece of work off the main thread and hands its result to a callback on the main thread. */
public class BackgroundTaskRunner {

    public interface BackgroundWork<T> {
        T call();
    }

    public interface TaskCallback<T> {
        void onResult(T result);
    }

    /**
     * Static, so every runner shares this one pool and its idle threads are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public <T> void run(final BackgroundWork<T> work, final TaskCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If call() throws, the task ends on the worker thread and the callback is never
                // run.
                final T result = work.call();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
