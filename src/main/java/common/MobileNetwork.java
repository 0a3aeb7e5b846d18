/*
 * Singleton wrapping the system TelephonyManager to answer two questions: whether mobile data is
 * switched on and whether a SIM is ready. Both methods tolerate a missing service, answering false
 * or null respectively.
 */
package common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MobileNetwork {
    public static MobileNetwork instance;
    public final TelephonyManager telephonyManager;

    public MobileNetwork(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized MobileNetwork getInstance(Context context) {
        if (instance == null) {
            instance = new MobileNetwork(context.getApplicationContext());
        }
        return instance;
    }

    // 手机的移动数据开关
    public boolean isDataEnabled() {
        return telephonyManager != null && telephonyManager.isDataEnabled();
    }

    // 无就绪 SIM 卡为 false，无法读取为 null
    public Boolean getDataAvailable() {
        if (telephonyManager == null) {
            return null;
        }
        // Any SIM state other than READY, such as absent or locked, yields false.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
