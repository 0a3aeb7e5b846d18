/*
 * Helpers for values handed on after a token is obtained: buildToken packs four token fields plus
 * the app's package name into JSON and Base64-encodes its UTF-8 bytes without line breaks, and
 * buildMobile chooses between two numbers.
 */
package config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class TokenUtil {
    // 交给应用服务端的 token
    public static String buildToken(Context context, String token, String phoneNumber,
                                    String operatorAppId, String authCode) {
        JSONObject object = new JSONObject();
        try {
            // A null argument removes that key rather than failing, so the JSON holds only
            // non-null fields.
            object.put("token", token);
            object.put("phoneNumber", phoneNumber);
            object.put("operatorAppId", operatorAppId);
            object.put("authCode", authCode);
            object.put("packageName", context.getPackageName());
        } catch (JSONException ignored) {
        }
        return Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String buildMobile(String mobile, String number) {
        // The first argument wins unless it is null or empty: buildMobile("", "x") returns "x".
        return TextUtils.isEmpty(mobile) ? number : mobile;
    }
}
