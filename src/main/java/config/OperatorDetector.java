/*
 * Maps the SIM operator string reported by TelephonyManager to an OperatorType through a fixed
 * table of five-digit codes, falling back to UNKNOWN.
 */
package config;

import android.content.Context;
import android.telephony.TelephonyManager;

import api.OperatorType;

public final class OperatorDetector {
    // 按 SIM 卡的 MCC+MNC 判断运营商
    public static OperatorType detect(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        // A missing service or null operator gives UNKNOWN here; an empty or unlisted string
        // reaches the default branch and also yields UNKNOWN.
        if (operator == null) {
            return OperatorType.UNKNOWN;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OperatorType.CM;
            case "46001":
            case "46006":
            case "46009":
                return OperatorType.CU;
            case "46003":
            case "46005":
            case "46011":
                return OperatorType.CT;
            default:
                return OperatorType.UNKNOWN;
        }
    }
}
