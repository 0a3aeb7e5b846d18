/*
 * Holds one carrier token result and, when run, logs the milliseconds since startTime and passes
 * every field to QuickLoginSession.callSendSuccess, with the carrier reduced to its code.
 */
package quicklogin.core;

import api.OperatorType;

import common.Logger;

// 校验模式不为 "1" 时，在会话的调度线程上交付移动、电信的 token
public class TokenDeliveryTask implements Runnable {
    public final QuickLoginSession session;
    public final OperatorType carrier;
    public final long startTime;
    public final String token;
    public final String mobile;
    public final String authCode;
    public final int expireTime;
    public final String operatorAppId;

    public TokenDeliveryTask(QuickLoginSession session, OperatorType carrier, long startTime, String token,
                             String mobile, String authCode, int expireTime, String operatorAppId) {
        this.session = session;
        this.carrier = carrier;
        this.startTime = startTime;
        this.token = token;
        this.mobile = mobile;
        this.authCode = authCode;
        this.expireTime = expireTime;
        this.operatorAppId = operatorAppId;
    }

    @Override
    public void run() {
        Logger.debug("取号耗时 " + (System.currentTimeMillis() - startTime) + "ms");
        // The fourth argument is always null from this task; all other values come unchanged from
        // the constructor.
        QuickLoginSession.callSendSuccess(session, carrier.getCode(), token, null, mobile, authCode, expireTime,
                operatorAppId);
    }
}
