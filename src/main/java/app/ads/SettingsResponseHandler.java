/*
 * Async step that consumes a settings JSON response. When "isSuccessful" is true, it saves the
 * "appSettingsJson" string into the SDK settings store. It then records the outcome on the sv2
 * object, hands its g() value to ew2.b and completes with a null immediate future.
 */
package app.ads;

import com.google.android.gms.internal.ads.AsyncFunction;
import com.google.android.gms.internal.ads.Futures;
import com.google.android.gms.internal.ads.ListenableFuture;
import com.google.android.gms.internal.ads.ew2;
import com.google.android.gms.internal.ads.sv2;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsResponseHandler implements AsyncFunction {

	public final ew2 store;
	public final sv2 settings;

	public SettingsResponseHandler(ew2 store, sv2 settings) {
		this.store = store;
		this.settings = settings;
	}

	@Override
	public final ListenableFuture apply(Object result) throws JSONException {
		JSONObject responseJson = (JSONObject) result;
		boolean isSuccessful = responseJson.optBoolean("isSuccessful", false);
		if (isSuccessful) {
			// getString throws JSONException if the key is missing; apply declares the exception
			// and lets it propagate instead of catching it.
			String appSettingsJson = responseJson.getString("appSettingsJson");
			AdsSdk.getState().getSettingsStore().setAppSettingsJson(appSettingsJson);
		}
		settings.V(isSuccessful);
		store.b(settings.g());
		return Futures.immediateFuture(null);
	}

}
