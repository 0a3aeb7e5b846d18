/*
 * Request to the SIM info path that stores the answer's simInfo string in ConfigStore, where later
 * CmTokenRequests pick it up, before forwarding the data.
 */
package request;

import android.content.Context;

import config.ConfigStore;

import network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SimInfoRequest extends BaseRequest {
    public SimInfoRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/sim/info", params, callback);
    }

    @Override
    public void onResponse(String data) {
        try {
            ConfigStore.getInstance(context).setSimInfo(new JSONObject(data).optString("simInfo"));
        } catch (JSONException ignored) {
        }
        super.onResponse(data);
    }
}
