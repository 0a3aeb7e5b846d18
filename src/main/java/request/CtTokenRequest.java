/*
 * BaseRequest fixed to the CT token path, with base behaviour and callback dispatch unchanged.
 */
package request;

import android.content.Context;

import network.RequestCallback;

import org.json.JSONObject;

public class CtTokenRequest extends BaseRequest {
    public CtTokenRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/ct/token", params, callback);
    }
}
