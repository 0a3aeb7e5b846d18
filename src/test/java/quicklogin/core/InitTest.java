package quicklogin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import config.ConfigStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class InitTest extends SessionTest {
    @Test
    public void initStoresPrecheckAnswerAndFetchesSimInfo() {
        server.loginMode = "2";
        server.verifyMode = "0";
        server.cmType = "2";
        server.ctType = "4";
        List<String> done = new CopyOnWriteArrayList<>();
        QuickLoginSession.createWithCallback(app, "app-key", (success, msg) -> done.add(success + ":" + msg));
        waitFor(() -> !done.isEmpty());
        assertEquals("true:成功", done.get(0));
        assertEquals("app-key", server.received("uaid/v2/auth/precheck/config").get(0).optString("key"));

        ConfigStore store = ConfigStore.getInstance(app);
        assertEquals("2", store.getLoginMode());
        assertEquals("0", store.getVerifyMode());
        assertEquals("{\"cmType\":\"2\",\"ctType\":\"4\"}", store.getOperatorConfig());
        waitFor(() -> !store.getSimInfo().isEmpty());
        assertEquals(1, store.getInitCount());

        // 应答仍新鲜：新会话不再预检查，立即成功
        QuickLoginSession.instance = null;
        done.clear();
        QuickLoginSession.createWithCallback(app, "app-key", (success, msg) -> done.add(success + ":" + msg));
        waitFor(() -> !done.isEmpty());
        assertEquals("true:成功", done.get(0));
        assertEquals(1, server.received("uaid/v2/auth/precheck/config").size());
        assertEquals(2, store.getInitCount());
    }

    @Test
    public void initWithoutServerFails() {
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
        assertFalse(ConfigStore.getInstance(app).isConfigReady());
    }
}
