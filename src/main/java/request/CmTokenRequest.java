/*
 * Request to the CM token path that puts into its params the SIM info last stored by
 * SimInfoRequest, read from ConfigStore at construction time.
 */
package request;

import android.content.Context;

import config.ConfigStore;

import network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CmTokenRequest extends BaseRequest {
    public CmTokenRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/cm/token", params, callback);
        try {
            this.params.put("simInfo", ConfigStore.getInstance(context).getSimInfo());
        } catch (JSONException ignored) {
        }
    }
}
