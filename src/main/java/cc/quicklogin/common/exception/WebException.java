/*
 * Unchecked exception carrying an integer code and a message; it serves both as the value passed
 * to failure listeners and as the shared constants in ErrorCodes.
 */
package cc.quicklogin.common.exception;

public class WebException extends RuntimeException {
    public final int code;
    public final String msg;

    public WebException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    // 返回同码的新异常，共享常量不变
    public WebException setMsg(String msg) {
        return new WebException(code, msg);
    }

    @Override
    public String toString() {
        return "WebException{code=" + code + ", msg=" + msg + "}";
    }
}
