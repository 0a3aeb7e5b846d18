/*
 * Robolectric tests of LoginAuthActivity driven through a real session, using the SessionTest
 * helpers such as unicomSession, listener, results, nextResult, phone and waitFor. open attaches
 * an auth listener that records every code the page sends into pageCodes, then builds the activity
 * the session started. The first test checks rendered text, privacy link indices and a successful
 * login tap. The second runs the unchecked box, back, switch, data-off and timeout paths on one
 * session and checks their codes.
 */
package quicklogin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.login.config.AuthPageConfig;

import cc.quicklogin.sdk.R;
import cc.quicklogin.sdk.open.LoginAuthActivity;

import errors.ErrorCodes;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AuthPageTest extends SessionTest {
    /**
     * Codes in the order the page sent them, collected across every page opened in a test.
     */
    public final List<Integer> pageCodes = new CopyOnWriteArrayList<>();

    // 登录并打开会话启动的授权页
    public LoginAuthActivity open(QuickLoginSession session, AuthPageConfig.Builder builder) {
        session.login(listener, 5000, builder.setAuthListener((code, msg) -> pageCodes.add(code)).build());
        final Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the intent it finds; waitFor repeats until an
        // activity start appears.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginAuthActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(LoginAuthActivity.class, started[0]).setup().get();
    }

    public String text(LoginAuthActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsConfigAndLoginTapDeliversToken() {
        QuickLoginSession session = unicomSession();
        List<String> privacyTaps = new CopyOnWriteArrayList<>();
        LoginAuthActivity page = open(session, new AuthPageConfig.Builder()
                .setSubtitleText("登录示例")
                .setLoginLabel("本机号码登录")
                .setPrivacyPrefixes("用户协议", "隐私政策")
                .setPrivacyListener((index, name) -> privacyTaps.add(index + name)));
        assertEquals("登录示例", text(page, R.id.quick_login_title));
        assertEquals("本机号码登录", text(page, R.id.quick_login_login));
        assertEquals("138****8000", text(page, R.id.quick_login_number));
        assertEquals("中国联通提供认证服务", text(page, R.id.quick_login_slogan));
        // The carrier's terms come first, then the two names from the builder, each wrapped in 《》.
        assertEquals("同意《中国联通认证服务协议》、《用户协议》、《隐私政策》", text(page, R.id.quick_login_privacy));
        assertEquals(View.GONE, page.findViewById(R.id.quick_login_switch).getVisibility());
        Spanned privacy = (Spanned) ((TextView) page.findViewById(R.id.quick_login_privacy)).getText();
        // The third span is the name document, so the listener gets index 2; a privacy tap
        // produces no login result.
        privacy.getSpans(0, privacy.length(), ClickableSpan.class)[2].onClick(null);
        assertEquals(List.of("2隐私政策"), privacyTaps);
        assertTrue(results.isEmpty());

        page.findViewById(R.id.quick_login_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, nextResult(1).getCode());
        assertEquals("CU", results.get(0).getOperatorType());
        // An accepted tap sends only 50104 from the page; the token result itself comes from the
        // session.
        assertEquals(List.of(50104), pageCodes);
        assertFalse(page.findViewById(R.id.quick_login_login).isEnabled());

        session.sendCancelBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backSwitchDataOffTimeoutAndUncheckedBoxEndTheLoginAsCoded() {
        // Each page below is a new login on the same session, so nextResult counts results across
        // the whole test.
        QuickLoginSession session = unicomSession();

        LoginAuthActivity unchecked = open(session, new AuthPageConfig.Builder()
                .setPrivacyCheckEnabled(true).setCheckTipVisible(true));
        unchecked.findViewById(R.id.quick_login_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the tip enabled, an unchecked tap shows it and sends no code.
        assertEquals(View.VISIBLE, unchecked.findViewById(R.id.quick_login_check_tip).getVisibility());
        assertTrue(pageCodes.isEmpty());
        assertTrue(results.isEmpty());

        unchecked.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ErrorCodes.USER_CANCELLED.getCode(), nextResult(1).getCode());
        assertTrue(unchecked.isFinishing());

        LoginAuthActivity switching = open(session, new AuthPageConfig.Builder()
                .setSwitchVisible(true).setSwitchEnabled(true));
        switching.findViewById(R.id.quick_login_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ErrorCodes.USER_CANCELLED.getCode(), nextResult(2).getCode());
        assertEquals("用户切换其他登录方式", results.get(1).getMsg());
        assertTrue(switching.isFinishing());

        LoginAuthActivity dataOff = open(session, new AuthPageConfig.Builder());
        // Phone state changes after the page opened, so only the tap's mobile-data check sees data
        // off.
        phone(true, false, "46001", TelephonyManager.SIM_STATE_READY);
        dataOff.findViewById(R.id.quick_login_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ErrorCodes.MOBILE_DATA_DISABLED.getCode(), nextResult(3).getCode());

        phone("46001");
        List<Integer> timeouts = new CopyOnWriteArrayList<>();
        AuthPageConfig.Builder timed = new AuthPageConfig.Builder().setTimeoutValue(1);
        timed.setTimeoutListener((code, msg) -> timeouts.add(code), true);
        LoginAuthActivity idlePage = open(session, timed);
        // Advancing one second runs the page timeout, since no login was tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(ErrorCodes.PRE_LOGIN_TIMEOUT.getCode()), timeouts);
        assertEquals(ErrorCodes.USER_CANCELLED.getCode(), nextResult(4).getCode());
        assertTrue(idlePage.isFinishing());
        // Back and timeout both sent USER_CANCELLED as 50102, the switch sent 50103 and data off
        // sent 50106; the unchecked tap added nothing.
        assertEquals(List.of(50102, 50103, 50106, 50102), pageCodes);
    }
}
