/*
 * Builds a request to the uaid/v2/auth/prelogin path with the caller's params plus a boolean retry
 * flag.
 */
package request;

import android.content.Context;

import network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

// 服务端自己的取号通道
public class PreLoginRequest extends BaseRequest {
    public PreLoginRequest(Context context, JSONObject params, boolean retry, RequestCallback callback) {
        super(context, "uaid/v2/auth/prelogin", params, callback);
        // A put with a constant key and a boolean value cannot fail, so the checked JSONException
        // is ignored.
        try {
            this.params.put("retry", retry);
        } catch (JSONException ignored) {
        }
    }
}
