/*
 * Process-wide holder of device fields that RequestManager copies into each request body through
 * putInto. model and osVersion are read from Build once, at construction, and oaid starts empty;
 * setOaid maps null to an empty string.
 */
package common;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public static DeviceInfo instance;
    public String oaid = "";
    public final String model = Build.MODEL;
    public final String osVersion = Build.VERSION.RELEASE;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // The context argument is unused; the instance depends only on Build.
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    // 每个请求都带上设备信息
    public void putInto(JSONObject body) throws JSONException {
        body.put("oaid", oaid);
        body.put("model", model);
        body.put("osVersion", osVersion);
    }
}
