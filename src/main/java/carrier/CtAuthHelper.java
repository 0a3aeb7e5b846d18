/*
 * Lazily created singleton that sends its stored appKey as the "key" parameter in a CT-tagged
 * CarrierRequest, queued on RequestManager's pool, with the listener receiving the result.
 */
package carrier;

import android.content.Context;

import api.OperatorType;

import network.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import token.TokenListener;

// 中国电信的取号通道
public class CtAuthHelper {
    public static CtAuthHelper instance;
    public final Context context;
    public final String appKey;

    public CtAuthHelper(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static synchronized CtAuthHelper getInstance(Context context, String appKey) {
        if (instance == null) {
            // The first caller's appKey sticks; later calls with a different key still get this
            // same instance.
            instance = new CtAuthHelper(context.getApplicationContext(), appKey);
        }
        return instance;
    }

    public void requestToken(TokenListener listener, int timeout) {
        JSONObject params = new JSONObject();
        try {
            // With a null appKey, JSONObject.put removes the key rather than throwing.
            params.put("key", appKey);
        } catch (JSONException ignored) {
        }
        RequestManager.getInstance(context).enqueue(new CarrierRequest(context,
                "uaid/v2/auth/ct/auth", params, OperatorType.CT, listener, timeout));
    }
}
