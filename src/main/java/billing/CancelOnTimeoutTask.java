/*
 * When run, checks the Future. If it has neither finished nor been cancelled, it cancels it with
 * interruption, logs a warning and runs the optional onTimeout. Otherwise it does nothing.
 */
package billing;

import logging.BillingLog;

import java.util.concurrent.Future;

public final class CancelOnTimeoutTask implements Runnable {
    public final Future future;
    public final Runnable onTimeout;

    public CancelOnTimeoutTask(Future future, Runnable onTimeout) {
        this.future = future;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        Future future = this.future;
        Runnable runnable = this.onTimeout;
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
