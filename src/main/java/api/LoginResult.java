/*
 * Mutable data holder for a login outcome, with public fields and matching getters and setters, so
 * callers may assign either way. Nothing in it validates or links fields, and each setter just
 * overwrites its own field. createTime is the only final field and is stamped from the wall clock
 * when the object is constructed, so it records creation time rather than when the other fields
 * were filled.
 */
package api;

public class LoginResult {
    public int code;
    public String msg;
    public String operatorType;
    public String mobile;
    public int expireTime;
    public int resultType;
    public String phoneNumber;
    public String authCode;
    public String token;
    /**
     * Epoch milliseconds captured at construction; there is no setter, so this value cannot change
     * after the object exists.
     */
    public final long createTime = System.currentTimeMillis();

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

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getCreateTime() {
        return createTime;
    }
}
