/*
 * Covers session initialization against StubServer. A successful precheck fills the config store
 * with login mode, verify mode, operator config and SIM info. While that stored answer is fresh, a
 * new session succeeds without another precheck, and once it is stale a precheck is sent again.
 * Also checks config parsing and operator detection fallbacks, and that a failed initialization
 * gives one login failure and no prelogin request.
 */
package quicklogin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.OperatorType;

import config.ConfigParser;
import config.ConfigStore;
import config.OperatorDetector;

import errors.ErrorCodes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import server.StubServer;

import util.OperatorTypeUtil;

public class InitTest extends SessionTest {
    @Test
    public void initStoresPrecheckAnswerAndFetchesSimInfo() {
        // The stub copies these four fields into its precheck answer, so the stored values
        // asserted below trace back to them.
        server.loginMode = "2";
        server.verifyMode = "0";
        server.cmType = "2";
        server.ctType = "4";
        // The callback may run on another thread while waitFor polls from this one, hence the
        // thread-safe list.
        List<String> done = new CopyOnWriteArrayList<>();
        QuickLoginSession.createWithCallback(app, "app-key", (success, msg) -> done.add(success + ":" + msg));
        waitFor(() -> !done.isEmpty());
        assertEquals("true:成功", done.get(0));
        assertEquals("app-key", server.received("uaid/v2/auth/precheck/config").get(0).optString("key"));

        ConfigStore store = ConfigStore.getInstance(app);
        assertEquals("2", store.getLoginMode());
        assertEquals("0", store.getVerifyMode());
        assertEquals("{\"cmType\":\"2\",\"ctType\":\"4\"}", store.getOperatorConfig());
        // The stub answers sim/info with a random UUID, so only the arrival of some value is
        // checked.
        waitFor(() -> !store.getSimInfo().isEmpty());
        assertEquals(1, store.getInitCount());

        // 应答仍新鲜：新会话不再预检查，立即成功
        QuickLoginSession.instance = null;
        done.clear();
        QuickLoginSession.createWithCallback(app, "app-key", (success, msg) -> done.add(success + ":" + msg));
        waitFor(() -> !done.isEmpty());
        assertEquals("true:成功", done.get(0));
        assertEquals(1, server.received("uaid/v2/auth/precheck/config").size());
        // The count reaches 2 even though the second session sent no precheck, as asserted just
        // above.
        assertEquals(2, store.getInitCount());

        // 应答过期：再预检查一次
        store.prefs.edit().putLong("saved_at", System.currentTimeMillis() - 3601 * 1000L).commit();
        // saved_at now lies 3601 seconds back, one second past the 3600-second expire carried in
        // the stub's precheck answer.
        QuickLoginSession.instance = null;
        init("app-key");
        assertEquals(2, server.received("uaid/v2/auth/precheck/config").size());
    }

    /**
     * Malformed or empty operator config parses to null, SIM operator 31026 gives UNKNOWN with an
     * empty name, and 46011 gives CT.
     */
    @Test
    public void operatorRulesFallBackForUnknownInput() {
        assertNull(ConfigParser.parseOperatorConfig("{bad"));
        assertNull(ConfigParser.parseOperatorConfig(""));
        phone("31026");
        assertEquals(OperatorType.UNKNOWN, OperatorDetector.detect(app));
        assertEquals("", OperatorTypeUtil.toName(OperatorType.UNKNOWN.getCode()));
        phone("46011");
        assertEquals(OperatorType.CT, OperatorDetector.detect(app));

        server.stop();
        QuickLoginSession session = QuickLoginSession.create(app, "app-key");
        // With the server stopped no precheck answer can be stored, so these are the session's own
        // types; they differ from the stub defaults of 3 and 2.
        assertEquals("2", session.getCmType());
        assertEquals("3", session.getCtType());
    }

    @Test
    public void initWithoutServerFails() throws Exception {
        server.stop();
        List<Boolean> success = new CopyOnWriteArrayList<>();
        List<String> messages = new CopyOnWriteArrayList<>();
        QuickLoginSession.createWithCallback(app, "app-key", (ok, msg) -> {
            success.add(ok);
            messages.add(msg);
        });
        waitFor(() -> !success.isEmpty());
        assertFalse(success.get(0));
        assertNotEquals("", messages.get(0));
        // With no server listening, the callback reports failure with a non-empty message and
        // config stays not ready.
        assertFalse(ConfigStore.getInstance(app).isConfigReady());

        // 配置未就绪的登录只得到一个失败结果，不再取号
        server = new StubServer();
        // The new stub listens on a new free port, which must be published again for the client to
        // reach it.
        System.setProperty("quicklogin.server", server.url());
        phone("46001");
        QuickLoginSession.getInstance().login(listener, 5000);
        assertEquals(ErrorCodes.GENERAL_ERROR.getCode(), nextResult(1).getCode());
        // The pause gives any second result or prelogin request time to appear before asserting
        // that neither did.
        Thread.sleep(1000);
        assertEquals(1, results.size());
        assertTrue(server.received("uaid/v2/auth/prelogin").isEmpty());
    }
}
