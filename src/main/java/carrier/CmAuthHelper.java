/*
 * Lazily created singleton that queues CM-tagged CarrierRequests on RequestManager's thread pool,
 * one to a pre-login path and one to a login path, both with empty parameters. Results arrive
 * asynchronously at the given TokenListener.
 */
package carrier;

import android.content.Context;

import api.OperatorType;

import network.RequestManager;

import token.TokenListener;

// 中国移动的取号通道
public class CmAuthHelper {
    public static CmAuthHelper instance;
    public final Context context;

    public CmAuthHelper(Context context) {
        this.context = context;
    }

    public static synchronized CmAuthHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, and the context passed on later calls is ignored.
            instance = new CmAuthHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void preLogin(TokenListener listener, int timeout) {
        RequestManager.getInstance(context).enqueue(new CarrierRequest(context,
                "uaid/v2/auth/cm/prelogin", null, OperatorType.CM, listener, timeout));
    }

    public void loginAuth(TokenListener listener, int timeout) {
        RequestManager.getInstance(context).enqueue(new CarrierRequest(context,
                "uaid/v2/auth/cm/login", null, OperatorType.CM, listener, timeout));
    }
}
