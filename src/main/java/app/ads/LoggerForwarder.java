/*
 * Forwards ad event outcomes to the owning logger's reporter. Each start timestamp becomes an
 * elapsed duration in milliseconds, measured against the current wall-clock time.
 */
package app.ads;

import com.google.android.gms.internal.ads.AdEventListener;

final class LoggerForwarder implements AdEventListener {
	final AdEventLogger owner;

	LoggerForwarder(AdEventLogger owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailed(int statusCode, long startTime, String detail) {
		AdEventLogger.getReporter(owner).reportFailure(statusCode, System.currentTimeMillis() - startTime, detail);
	}

	@Override
	public final void onFinished(int event, long startTime) {
		AdEventLogger.getReporter(owner).reportSuccess(event, System.currentTimeMillis() - startTime);
	}
}
