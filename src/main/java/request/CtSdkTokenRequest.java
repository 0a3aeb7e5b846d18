/*
 * BaseRequest fixed to the CT SDK token path, adding nothing beyond the base behaviour.
 */
package request;

import android.content.Context;

import network.RequestCallback;

import org.json.JSONObject;

public class CtSdkTokenRequest extends BaseRequest {
    public CtSdkTokenRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/ct/sdk/token", params, callback);
    }
}
