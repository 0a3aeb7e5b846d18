// 替身：中国电信 SDK 的 Helper 类。登录只按类名检查它在不在，不调用其成员。
package cn.com.chinatelecom.account.api;

public class Helper {
}
