/*
 * Request subclass whose server answer is turned into a TokenResult for a TokenListener instead of
 * going through the base callback. The constructor passes a null RequestCallback, so both
 * onResponse and onError route to the listener. RequestManager.perform calls one of them after the
 * HTTP exchange.
 */
package carrier;

import android.content.Context;

import api.OperatorType;

import cc.quicklogin.common.exception.WebException;

import errors.ErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

import request.BaseRequest;

import token.TokenListener;
import token.TokenResult;

// 运营商自己的取号通道，应答转成 TokenResult
public class CarrierRequest extends BaseRequest {
    public final OperatorType carrier;
    public final TokenListener listener;

    public CarrierRequest(Context context, String path, JSONObject params, OperatorType carrier,
                          TokenListener listener, int timeout) {
        // With a null callback, results reach the listener only through the overrides below.
        super(context, path, params, null);
        this.carrier = carrier;
        this.listener = listener;
        // Overrides the base default of 10000 ms; RequestManager uses it as both the connect and
        // the read timeout.
        this.timeout = timeout;
    }

    @Override
    public void onResponse(String data) {
        try {
            JSONObject answer = new JSONObject(data);
            TokenResult result = new TokenResult();
            // Code and message always come from the SUCCESS constant; missing keys read as empty
            // strings or 0 through optString and optInt.
            result.setCode(ErrorCodes.SUCCESS.getCode());
            result.setMsg(ErrorCodes.SUCCESS.getMsg());
            result.setOperatorType(carrier.getCode());
            result.setToken(answer.optString("token"));
            result.setMobile(answer.optString("mobile"));
            result.setAuthCode(answer.optString("authCode"));
            result.setExpireTime(answer.optInt("expiredTime"));
            result.setOperatorAppId(answer.optString("operatorAppId"));
            result.setTimestamp(System.currentTimeMillis());
            listener.onSuccess(result);
        } catch (JSONException e) {
            // setMsg returns a fresh exception, so the shared GENERAL_ERROR constant keeps its own
            // message.
            listener.onFailure(ErrorCodes.GENERAL_ERROR.setMsg("取号应答无法解析"));
        }
    }

    @Override
    public void onError(WebException exception) {
        listener.onFailure(exception);
    }
}
