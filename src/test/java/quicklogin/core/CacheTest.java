/*
 * Tests the session's cached login result and listening state. A cached login returns number and
 * expiry without a token and can be cancelled once. Once the server is gone, a later login reuses
 * the cached token. stopListening drops page codes without blocking later logins, and debug lines
 * are logged only after enableDebug.
 */
package quicklogin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import api.LoginResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ui.LocalBroadcast;

public class CacheTest extends SessionTest {
    @Test
    public void cachedResultServesFailedLoginUntilCancelled() throws Exception {
        QuickLoginSession session = unicomSession();
        session.loginWithCache(listener, 5000);
        LoginResult cached = nextResult(1);
        assertEquals(0, cached.getCode());
        assertEquals("CU", cached.getOperatorType());
        assertEquals("138****8000", cached.getMobile());
        assertEquals(1800, cached.getExpireTime());
        assertNull(cached.getToken());
        // Only one cached result exists to cancel, so the second call reports false.
        assertTrue(session.cancelTokenResult());
        assertFalse(session.cancelTokenResult());

        session.loginWithCache(listener, 5000);
        nextResult(2);
        server.stop();
        // With the server stopped, this result can only come from the token cached by the second
        // loginWithCache, the server's second issued token.
        session.login(listener, 500);
        LoginResult reused = nextResult(3);
        assertEquals(0, reused.getCode());
        assertEquals("CU", reused.getOperatorType());
        assertEquals(server.tokens.get(1), LoginTest.decode(reused.getToken()).getString("token"));
        assertFalse(session.cancelTokenResult());
    }

    @Test
    public void stopListeningDropsPageCodesButLaterRequestsRun() {
        QuickLoginSession session = unicomSession();
        session.login(listener, 5000);
        nextResult(1);
        session.stopListening();
        // Sends a page code straight onto the broadcast, as a page would; after stopListening it
        // must not add a result.
        Intent back = new Intent("cc.bitlib.quicklogin.MAIN_ACTION").putExtra("code", 50102);
        LocalBroadcast.getInstance(app).send(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());

        session.login(listener, 5000);
        assertEquals(0, nextResult(2).getCode());
    }

    @Test
    public void debugLinesAreLoggedOnlyAfterEnablingDebug() {
        phone("46001");
        init("app-key");
        assertFalse(ShadowLog.getLogsForTag("QuickLogin").stream().anyMatch(log -> log.msg.startsWith("oaid")));

        // Clearing the singleton lets init run again, this time with debug enabled.
        QuickLoginSession.instance = null;
        QuickLoginSession.enableDebug();
        init("app-key");
        assertTrue(ShadowLog.getLogsForTag("QuickLogin").stream().anyMatch(log -> log.msg.startsWith("oaid")));
    }
}
