/*
 * One POST to a server path, with context, JSON params, timeout and an optional callback.
 * RequestManager reads path, params and timeout, then calls onResponse or onError, which forward
 * to the callback when there is one; subclasses override them to store or reshape results first.
 */
package request;

import android.content.Context;

import cc.quicklogin.common.exception.WebException;

import network.RequestCallback;

import org.json.JSONObject;

// 发往服务端某一路径的请求
public class BaseRequest {
    public final Context context;
    public final String path;
    public final JSONObject params;
    public final RequestCallback callback;
    public int timeout = 10000;

    public BaseRequest(Context context, String path, JSONObject params, RequestCallback callback) {
        this.context = context;
        this.path = path;
        // Null params become an empty object, so subclasses and RequestManager can put into it
        // directly.
        this.params = params == null ? new JSONObject() : params;
        this.callback = callback;
    }

    public void onResponse(String data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public void onError(WebException exception) {
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
