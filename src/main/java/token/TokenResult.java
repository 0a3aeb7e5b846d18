/*
 * Mutable holder for a token attempt's outcome, filled field by field by CarrierRequest on
 * success. operatorType stores an OperatorType code as an int, which OperatorTypeUtil.toName can
 * turn back into a constant name. timestamp has a setter but no getter, so it is read only through
 * its public field.
 */
package token;

public class TokenResult {
    public int code;
    public String msg;
    public int operatorType;
    /**
     * Left at 0 by CarrierRequest, which sets no value for it.
     */
    public int resultType;
    public String token;
    public String mobile;
    public String phoneNumber;
    public String authCode;
    /**
     * Copied from the answer's expiredTime key, and 0 when that key is absent.
     */
    public int expireTime;
    /**
     * Epoch milliseconds set by CarrierRequest when the answer is converted, not when the request
     * was sent.
     */
    public long timestamp;
    public String operatorAppId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getOperatorAppId() {
        return operatorAppId;
    }

    public void setOperatorAppId(String operatorAppId) {
        this.operatorAppId = operatorAppId;
    }
}
