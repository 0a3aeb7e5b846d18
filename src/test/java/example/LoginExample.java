/*
 * Robolectric example of the whole flow. A stub server answers as carrier CU, and the shadowed
 * phone reports a connected mobile network, data on and a ready SIM. The session is initialized
 * and its callback awaited, then login opens the page with a custom config. The example taps
 * login, prints the result, and finally sends the cancel broadcast to close the page.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import api.LoginResult;

import app.login.config.AuthPageConfig;

import cc.quicklogin.sdk.R;
import cc.quicklogin.sdk.open.LoginAuthActivity;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import quicklogin.core.QuickLoginSession;

import server.StubServer;

// 示例：应用和手机的一方。启动替身服务端，初始化，带授权页登录，点一键登录，打印结果
@RunWith(RobolectricTestRunner.class)
public class LoginExample {
    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        server.carrier = "CU";
        // Set before the session is created, so it points at the stub server's URL from the start.
        System.setProperty("quicklogin.server", server.url());

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network must be a connected mobile network, since the login path checks
        // connectivity and mobile data.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDataEnabled(true);
        // The SIM operator and ready state match server.carrier "CU" so the flow resolves one
        // carrier.
        shadowOf(telephony).setSimOperator("46001");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);

        // Capacity-one queues with a timed poll yield null after 10 seconds instead of hanging if
        // the callback never comes.
        BlockingQueue<String> init = new ArrayBlockingQueue<>(1);
        QuickLoginSession session = QuickLoginSession.createWithCallback(app, "demo-app-key",
                (success, msg) -> init.add(success + " " + msg));
        System.out.println("初始化: " + init.poll(10, TimeUnit.SECONDS));

        BlockingQueue<LoginResult> results = new ArrayBlockingQueue<>(1);
        AuthPageConfig config = new AuthPageConfig.Builder()
                .setSubtitleText("欢迎使用示例应用")
                .setLoginLabel("本机号码一键登录")
                .setPrivacyPrefixes("用户协议", "隐私政策")
                .setAutoCheckEnabled(true)
                .setPrivacyCheckEnabled(true)
                .build();
        session.login(results::add, 5000, config);

        Intent intent = null;
        // Login starts the page asynchronously, so the intent is polled up to 500 times at 20 ms,
        // about 10 seconds in total.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(20);
            intent = shadowOf(app).getNextStartedActivity();
        }
        // setup runs the lifecycle through onCreate, which builds the page before the tap.
        LoginAuthActivity page = Robolectric.buildActivity(LoginAuthActivity.class, intent).setup().get();
        page.findViewById(R.id.quick_login_login).performClick();
        // Runs the main-looper work the tap queued, including the broadcast to the session.
        shadowOf(Looper.getMainLooper()).idle();

        LoginResult result = results.poll(10, TimeUnit.SECONDS);
        System.out.println("登录结果: code=" + result.getCode() + " operator=" + result.getOperatorType()
                + " mobile=" + result.getMobile() + " token=" + result.getToken());

        // The broadcast should reach the page's cancel receiver; isFinishing then shows whether
        // the page closed.
        session.sendCancelBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("授权页已关闭: " + page.isFinishing());
        server.stop();
    }
}
