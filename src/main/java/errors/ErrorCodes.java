/*
 * Shared WebException constants pairing numeric codes with default messages. SUCCESS has code 0,
 * which RequestManager compares server codes against. Because WebException.setMsg returns a new
 * object, callers can vary a message without altering these constants. Codes fall in a 50001 to
 * 50007 block and a 50102 to 50107 block.
 */
package errors;

import cc.quicklogin.common.exception.WebException;

public final class ErrorCodes {
    public static final WebException SUCCESS = new WebException(0, "成功");
    public static final WebException GENERAL_ERROR = new WebException(50001, "未知错误");
    public static final WebException EMPTY_APP_KEY = new WebException(50002, "appKey 不能为空");
    public static final WebException NETWORK_UNAVAILABLE = new WebException(50003, "网络未连接");
    public static final WebException MOBILE_DATA_UNAVAILABLE = new WebException(50004, "未检测到可用 SIM 卡");
    public static final WebException PRE_LOGIN_TIMEOUT = new WebException(50005, "预取号超时");
    public static final WebException UNICOM_RETRY = new WebException(50006, "取号失败，请重试");
    public static final WebException FATAL_ERROR = new WebException(50007, "严重错误");
    public static final WebException USER_CANCELLED = new WebException(50102, "用户取消登录");
    public static final WebException MOBILE_DATA_DISABLED = new WebException(50106, "移动数据未开启");
    public static final WebException AUTH_PAGE_ERROR = new WebException(50107, "授权页异常");
}
