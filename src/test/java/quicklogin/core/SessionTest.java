/*
 * Base for Robolectric session tests. Before each test it clears nine singletons, turns off debug
 * logging, starts a new StubServer on a free local port and points the quicklogin.server property
 * at it. After each test it stops that server and shuts down the ConnectionManager for app. Phone
 * helpers set network, mobile data, SIM operator and SIM state through Robolectric shadows, and
 * the waiting helpers poll the shared results with a ten-second limit.
 */
package quicklogin.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import api.LoginResult;
import api.LoginResultListener;

import carrier.CmAuthHelper;
import carrier.CtAuthHelper;

import common.DeviceInfo;
import common.Logger;
import common.MobileNetwork;

import config.ConfigStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import network.ConnectionManager;
import network.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;

import ui.LocalBroadcast;
import ui.UiConfigHolder;

// 每个测试一台新手机、一个新替身服务端和清空的单例
@RunWith(RobolectricTestRunner.class)
public abstract class SessionTest {
    public Application app;
    public StubServer server;
    /**
     * Results may be added from other threads while the test thread polls, hence the thread-safe
     * list.
     */
    public final List<LoginResult> results = new CopyOnWriteArrayList<>();
    public final LoginResultListener listener = results::add;

    @Before
    public void setUp() throws Exception {
        // These static instances outlive a single test, so clearing them keeps sessions, config
        // and helpers of one test from carrying into the next.
        QuickLoginSession.instance = null;
        ConfigStore.instance = null;
        RequestManager.instance = null;
        MobileNetwork.instance = null;
        DeviceInfo.instance = null;
        LocalBroadcast.instance = null;
        UiConfigHolder.instance = null;
        CmAuthHelper.instance = null;
        CtAuthHelper.instance = null;
        Logger.setDebug(false);
        app = RuntimeEnvironment.getApplication();
        server = new StubServer();
        // Each new stub gets its own free port, so its URL must be published again before every
        // test.
        System.setProperty("quicklogin.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        ConnectionManager.getInstance(app).shutdown();
    }

    // 手机：网络、移动数据开关、SIM 卡运营商和状态
    public void phone(boolean connected, boolean dataEnabled, String simOperator, int simState) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the State argument varies: the active network is always a mobile network marked
        // available, with detailed state CONNECTED.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, connected ? NetworkInfo.State.CONNECTED
                        : NetworkInfo.State.DISCONNECTED));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDataEnabled(dataEnabled);
        shadowOf(telephony).setSimOperator(simOperator);
        shadowOf(telephony).setSimState(simState);
    }

    /**
     * Shorthand for a connected phone with mobile data on and a ready SIM.
     */
    public void phone(String simOperator) {
        phone(true, true, simOperator, TelephonyManager.SIM_STATE_READY);
    }

    // 联通卡的手机上初始化好的会话
    public QuickLoginSession unicomSession() {
        phone("46001");
        server.carrier = "CU";
        return init("app-key");
    }

    // 初始化并等预检查结束
    public QuickLoginSession init(String key) {
        final List<String> done = new CopyOnWriteArrayList<>();
        QuickLoginSession session = QuickLoginSession.createWithCallback(app, key,
                (success, msg) -> done.add(success + ":" + msg));
        // Waits for the callback whether it reports success or failure, so a failed initialization
        // still returns a session.
        waitFor(() -> !done.isEmpty());
        return session;
    }

    /**
     * count is 1-based: the wait ends once at least count results exist, and the count-th one is
     * returned.
     */
    public LoginResult nextResult(int count) {
        waitFor(() -> results.size() >= count);
        return results.get(count - 1);
    }

    /**
     * Polls every 20 ms for up to 10 seconds and fails with an assertion when time runs out. An
     * interrupt also becomes an assertion error, so the test stops instead of going on before the
     * condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("等待超时", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
