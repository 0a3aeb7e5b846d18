/*
 * Request to the precheck config path whose success data is saved into ConfigStore before the
 * callback runs, so listeners can read the new config.
 */
package request;

import android.content.Context;

import config.ConfigStore;

import network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PrecheckRequest extends BaseRequest {
    public PrecheckRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/precheck/config", params, callback);
    }

    @Override
    public void onResponse(String data) {
        try {
            ConfigStore.getInstance(context).saveConfig(new JSONObject(data));
        } catch (JSONException ignored) {
        }
        super.onResponse(data);
    }
}
