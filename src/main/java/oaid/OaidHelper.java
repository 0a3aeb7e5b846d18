/*
 * Factory-created helper whose requestOaid answers synchronously on the calling thread, always
 * with an empty string.
 */
package oaid;

import android.content.Context;

// 本机没有厂商的 OAID 服务，回调得到空串
public class OaidHelper {
    public static OaidHelper create() {
        return new OaidHelper();
    }

    public void requestOaid(Context context, OaidCallback callback) {
        callback.onOaid("");
    }
}
