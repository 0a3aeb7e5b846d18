/*
 * Turns a JSON string into an OperatorConfig from its cmType and ctType keys, returning null for
 * empty or malformed input; absent keys become empty strings.
 */
package config;

import android.text.TextUtils;

import model.OperatorConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigParser {
    public static OperatorConfig parseOperatorConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return new OperatorConfig(object.optString("cmType"), object.optString("ctType"));
        } catch (JSONException e) {
            return null;
        }
    }
}
