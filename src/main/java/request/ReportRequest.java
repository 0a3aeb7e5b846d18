/*
 * BaseRequest fixed to the report path; params and callback pass through unchanged.
 */
package request;

import android.content.Context;

import network.RequestCallback;

import org.json.JSONObject;

public class ReportRequest extends BaseRequest {
    public ReportRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/report", params, callback);
    }
}
