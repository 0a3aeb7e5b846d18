/*
 * Exercises login against StubServer. The token handed to the listener decodes to JSON holding the
 * stub's token, the operator app id and the package name, and a report follows. route()
 * re-initializes for a given SIM, stub carrier, login mode and operator types, optionally forcing
 * an operator, so each case shows which carrier path it reaches. failure() produces network, data
 * and SIM errors, and the last test adds a timeout and empty app keys, all delivered as listener
 * results.
 */
package quicklogin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.telephony.TelephonyManager;
import android.util.Base64;

import api.LoginResult;
import api.OperatorType;

import config.ConfigStore;

import errors.ErrorCodes;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends SessionTest {
    /**
     * Reverses the token encoding: Base64 without line wraps over UTF-8 JSON, whose fields the
     * assertions then read.
     */
    public static JSONObject decode(String token) throws Exception {
        return new JSONObject(new String(Base64.decode(token, Base64.NO_WRAP), StandardCharsets.UTF_8));
    }

    @Test
    public void loginThroughServerChannelDeliversTokenAndReports() throws Exception {
        QuickLoginSession session = unicomSession();
        // The path uaid/v2/auth/prelogin holds neither /cm/ nor /ct/, so the stub takes it as the
        // CU carrier's own path and issues a token.
        session.login(listener, 5000);
        LoginResult result = nextResult(1);
        assertEquals(0, result.getCode());
        assertEquals("CU", result.getOperatorType());
        // The stub masks 13800138000 as its first three digits, then ****, then the digits from
        // index 7: 138****8000.
        assertEquals("138****8000", result.getMobile());
        JSONObject token = decode(result.getToken());
        assertEquals(1, server.received("uaid/v2/auth/prelogin").size());
        // Only one prelogin was made, so the first recorded token is the one wrapped inside the
        // result.
        assertEquals(server.tokens.get(0), token.getString("token"));
        assertEquals("CU-app", token.getString("operatorAppId"));
        assertEquals(app.getPackageName(), token.getString("packageName"));

        // The report may arrive after the result, so it is polled for.
        waitFor(() -> !server.received("uaid/v2/auth/report").isEmpty());
        JSONObject report = server.received("uaid/v2/auth/report").get(0);
        assertEquals("0", report.getString("state"));
        assertEquals(result.getToken(), report.getString("token"));
        assertEquals("app-key", report.getString("key"));
    }

    // 按预检查应答或指定的运营商选路
    public LoginResult route(String simOperator, String carrier, String loginMode, String cmType, String ctType,
                             OperatorType force) {
        phone(simOperator);
        server.carrier = carrier;
        server.loginMode = loginMode;
        server.verifyMode = "0";
        server.cmType = cmType;
        server.ctType = ctType;
        // A new session, cleared prefs and an empty result list make each route start with its own
        // precheck and let nextResult(1) return this login's result.
        QuickLoginSession.instance = null;
        ConfigStore.getInstance(app).prefs.edit().clear().commit();
        results.clear();
        QuickLoginSession session = init("app-key");
        // With cmType 2 the CM route sends the stored SIM info, as the cm/token check shows, so
        // login waits until it is stored; for other types the condition is already true.
        waitFor(() -> !"2".equals(cmType) || !ConfigStore.getInstance(app).getSimInfo().isEmpty());
        if (force == null) {
            session.login(listener, 5000);
        } else {
            session.login(listener, 5000, force);
        }
        return nextResult(1);
    }

    @Test
    public void loginChoosesCarrierRoute() throws Exception {
        // The stub's recorded requests accumulate over all five routes in this test, so each count
        // includes earlier routes; cm/prelogin therefore stays at 1 after the forced CT route.
        LoginResult cm = route("46000", "CM", "2", "1", "2", null);
        assertEquals("CM", cm.getOperatorType());
        assertEquals(1, server.received("uaid/v2/auth/cm/prelogin").size());
        assertEquals(1, server.received("uaid/v2/auth/cm/login").size());

        LoginResult cmSim = route("46000", "CM", "2", "2", "2", null);
        assertEquals("CM", cmSim.getOperatorType());
        String simInfo = ConfigStore.getInstance(app).getSimInfo();
        // Every sim/info call yields a new UUID, so equality shows the token request used the
        // value stored for this route.
        assertEquals(simInfo, server.received("uaid/v2/auth/cm/token").get(0).getString("simInfo"));

        LoginResult ctSdk = route("46003", "CT", "2", "3", "4", null);
        assertEquals("CT", ctSdk.getOperatorType());
        assertEquals(1, server.received("uaid/v2/auth/ct/sdk/token").size());

        LoginResult forced = route("46003", "CT", "1", "1", "3", OperatorType.CT);
        assertEquals("CT", forced.getOperatorType());
        assertEquals(1, server.received("uaid/v2/auth/ct/token").size());
        assertTrue(server.received("uaid/v2/auth/cm/prelogin").size() == 1);

        // 联通卡上移动通道被拒并要求重试：改走服务端通道
        LoginResult retry = route("46001", "CU", "1", "2", "2", OperatorType.CM);
        // On a CU SIM with CM forced, the stub sees /cm/ while its carrier is CU and answers
        // UNICOM_RETRY; a later prelogin marked retry then gets a CU token.
        assertEquals(0, retry.getCode());
        assertEquals("CU", retry.getOperatorType());
        List<JSONObject> preLogins = server.received("uaid/v2/auth/prelogin");
        assertTrue(preLogins.get(preLogins.size() - 1).getBoolean("retry"));
    }

    /**
     * Sets the phone to a CU SIM with the given network, data and SIM state, and creates a session
     * without an init callback. It clears earlier results and returns this login's first result.
     */
    public LoginResult failure(boolean connected, boolean dataEnabled, int simState, String key) {
        phone(connected, dataEnabled, "46001", simState);
        server.carrier = "CU";
        QuickLoginSession.instance = null;
        results.clear();
        QuickLoginSession.create(app, key).login(listener, 5000);
        return nextResult(1);
    }

    @Test
    public void loginErrorsAreResultsAndReports() throws Exception {
        int ready = TelephonyManager.SIM_STATE_READY;
        assertEquals(ErrorCodes.NETWORK_UNAVAILABLE.getCode(), failure(false, true, ready, "k").getCode());
        assertEquals(ErrorCodes.MOBILE_DATA_DISABLED.getCode(), failure(true, false, ready, "k").getCode());
        LoginResult noSim = failure(true, true, TelephonyManager.SIM_STATE_ABSENT, "k");
        assertEquals(ErrorCodes.MOBILE_DATA_UNAVAILABLE.getCode(), noSim.getCode());
        assertEquals(ErrorCodes.MOBILE_DATA_UNAVAILABLE.getMsg(), noSim.getMsg());
        assertNull(noSim.getToken());
        // Each of the three failures sends a report, all with state -1, unlike the 0 of a
        // successful login.
        waitFor(() -> server.received("uaid/v2/auth/report").size() == 3);
        for (JSONObject report : server.received("uaid/v2/auth/report")) {
            assertEquals("-1", report.optString("state"));
        }

        // 服务端收下请求却不应答：预取号超时
        try (ServerSocket silent = new ServerSocket(0)) {
            // The socket listens but never accepts or answers, so the request gets no reply and
            // the 500 ms login ends in PRE_LOGIN_TIMEOUT; the socket closes when the block ends.
            System.setProperty("quicklogin.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            phone("46001");
            results.clear();
            QuickLoginSession.getInstance().login(listener, 500);
            assertEquals(ErrorCodes.PRE_LOGIN_TIMEOUT.getCode(), nextResult(1).getCode());
        }

        assertEquals(ErrorCodes.EMPTY_APP_KEY.getCode(), failure(true, true, ready, "").getCode());
        // 带初始化回调的空 appKey 会话同样得到结果
        QuickLoginSession.instance = null;
        results.clear();
        // init waits for the callback, so this line only proceeds if an empty key still triggers
        // it.
        init("").login(listener, 5000);
        assertEquals(ErrorCodes.EMPTY_APP_KEY.getCode(), nextResult(1).getCode());
    }
}
