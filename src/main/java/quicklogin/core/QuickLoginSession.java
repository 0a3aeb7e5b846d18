/*
 * Runs a one-tap phone-number login session for the CM, CU and CT carriers, kept as a process-wide
 * singleton. The constructor wires an internal TokenListener into the TokenDispatcher, then on a
 * single-thread scheduler requests an OAID and runs the precheck, which ends by setting finished
 * and waking preLoginLock. A login call spawns a worker thread that checks the network, starts a
 * timeout watcher waiting on loginLock, waits for precheck, and then picks carrier fetches from
 * the stored operator config. Each fetch reports to tokenListener, whose success path builds
 * tokenResult and either opens LoginAuthActivity or completes the caller's LoginResultListener,
 * while failures go through handleError. The broadcast receiver turns auth-page codes into a
 * delivery of tokenResult or an error, and the static call, get and set methods expose members to
 * other classes of the package.
 */
package quicklogin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import api.InitCallback;
import api.LoginResult;
import api.LoginResultListener;
import api.OperatorType;

import app.login.config.AuthPageConfig;

import carrier.CmAuthHelper;
import carrier.CtAuthHelper;

import cc.quicklogin.common.exception.WebException;
import cc.quicklogin.sdk.open.LoginAuthActivity;

import common.DeviceInfo;
import common.Logger;
import common.MobileNetwork;
import common.NetworkUtil;

import config.ConfigParser;
import config.ConfigStore;
import config.OperatorDetector;
import config.TokenUtil;

import dispatch.TokenDispatcher;

import errors.CallbackRegistry;
import errors.ErrorCodes;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import model.OperatorConfig;

import network.ConnectionManager;
import network.RequestCallback;
import network.RequestManager;

import oaid.OaidCallback;
import oaid.OaidHelper;

import org.json.JSONException;
import org.json.JSONObject;

import request.CmTokenRequest;
import request.CtSdkTokenRequest;
import request.CtTokenRequest;
import request.PreLoginRequest;
import request.PrecheckRequest;
import request.ReportRequest;
import request.SimInfoRequest;

import token.TokenListener;
import token.TokenResult;

import ui.LocalBroadcast;
import ui.UiConfigHolder;

import util.OperatorTypeUtil;

public class QuickLoginSession {
    /**
     * Set once under the class lock by create or createWithCallback; volatile so the unlocked
     * first check in those methods sees a fully published session.
     */
    public static volatile QuickLoginSession instance;
    public final Context context;
    public final String appKey;
    public final InitCallback initCallback;
    /**
     * Monitor a login thread waits on while precheck is still running; notifyPrecheckDone wakes
     * it.
     */
    public final Object preLoginLock = new Object();
    /**
     * Monitor the timeout watcher started by loginInternal waits on; a success or a non-timeout
     * failure notifies it after setting timeoutCancelled.
     */
    public final Object loginLock = new Object();
    /**
     * One worker thread shared by every session; it runs the OAID and precheck task and the
     * TokenDeliveryTask jobs queued by deliverToken.
     */
    public static final ScheduledThreadPoolExecutor scheduler =
            (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
    /**
     * Set by handleError when PRE_LOGIN_TIMEOUT arrives; once true, later successes and failures
     * of the same login are dropped, so the caller gets just the timeout result. Reset at the
     * start of each login attempt.
     */
    public boolean preLoginTimedOut = false;
    /**
     * Set when a result arrived before the timeout, so the watcher thread stays quiet after it
     * wakes; fetchMobilePhone also reads it to skip preLogin.
     */
    public boolean timeoutCancelled = false;
    /**
     * True for loginWithCache: a success then completes the listener with a token-less LoginResult
     * and keeps the full one in tokenResult, and failures skip the cached-token fallback.
     */
    public boolean fromCache = false;
    public LoginResultListener resultListener;
    public OaidHelper oaidHelper;
    public BroadcastReceiver actionReceiver;
    public TokenListener tokenListener;
    /**
     * Last successful result with its built token; kept after a cached login or while
     * LoginAuthActivity is open, and cleared when delivered, on error, or by cancelTokenResult.
     */
    public LoginResult tokenResult;
    /**
     * Becomes true when precheck ends, whether it succeeded or failed; loginInternal checks it to
     * decide whether to wait on preLoginLock.
     */
    public boolean finished;

    /**
     * Double-checked creation: key and context only matter on the first call, and later calls
     * return the existing session with its original key. A null InitCallback is passed, so
     * precheck results are not reported to anyone.
     */
    public static QuickLoginSession create(Context context, String key) {
        if (instance == null) {
            synchronized (QuickLoginSession.class) {
                if (instance == null) {
                    instance = new QuickLoginSession(
                            context,
                            key,
                            null
                    );
                }
            }
        }

        // Runs on every call, including when the session already exists, so ConfigStore.onInit is
        // invoked once per create call.
        initStateHelper(context);

        return instance;
    }

    /**
     * Same as create but the callback receives the precheck outcome or the empty-key error; the
     * callback is ignored if a session already exists.
     */
    @Deprecated
    public static QuickLoginSession createWithCallback(Context context, String key,
                                                       InitCallback callback) {
        if (instance == null) {
            synchronized (QuickLoginSession.class) {
                if (instance == null) {
                    instance = new QuickLoginSession(
                            context,
                            key, callback
                    );
                }
            }
        }

        initStateHelper(context);

        return instance;
    }

    public QuickLoginSession(Context context, String key,
                             InitCallback callback) {
        // Keeps the application context so the long-lived singleton does not hold an Activity;
        // every later use of context in this class goes through this field.
        this.context = context.getApplicationContext();
        this.appKey = key;
        this.initCallback = callback;
        // With an empty key and a callback, the callback gets the error and construction stops
        // here: no listener, precheck or receiver is set up. Without a callback an empty key
        // passes this point, and loginInternal fails it later with EMPTY_APP_KEY.
        if (TextUtils.isEmpty(key) && callback != null) {
            WebException exception = ErrorCodes.EMPTY_APP_KEY;
            Logger.warn(exception.toString());
            callback.onResult(false, exception.getMsg());
            return;
        }

        TokenDispatcher dispatcher = TokenDispatcher.getInstance();
        // The dispatcher is registered and then given tokenListener, so token results it
        // dispatches land in the same onSuccess and onFailure below.
        CallbackRegistry.getInstance().register(dispatcher);

        // 定义内部 Token 监听器，用于处理接口的 Token 结果。
        tokenListener = new TokenListener() {
            // 异常回调处理
            @Override
            public void onFailure(WebException exception) {
                // Fallback for a normal login after loginWithCache stored a result: the stored
                // token is reused instead of reporting the error when enough lifetime is left and
                // the carrier still matches.
                if (!fromCache && tokenResult != null) {
                    // Remaining seconds are expireTime minus the age in seconds. Example:
                    // expireTime 120 and createTime 50,000 ms ago gives 120 - 50 = 70, which
                    // passes the 30-second test.
                    int cachedRemainTime = tokenResult.getExpireTime() - (int) (System.currentTimeMillis() - tokenResult.getCreateTime()) / 1000;

                    // 若缓存 token 的剩余时间大于 30 秒且运营商一致，则直接使用缓存 token
                    // 否则按错误处理
                    if (cachedRemainTime > 30 && tokenResult.getOperatorType().equalsIgnoreCase(OperatorTypeUtil.toName(OperatorDetector.detect(QuickLoginSession.this.context).getCode()))) {
                        // Shrinks the stored lifetime to what is left, 70 in the example above,
                        // before reporting success and showing the auth page.
                        tokenResult.setExpireTime(cachedRemainTime);
                        launchAuthActivity();
                        return;
                    }
                }

                handleError(exception);
            }

            @Override
            public void onSuccess(TokenResult tokenParser) {
                if (tokenParser != null) {
                    // Only SUCCESS codes continue; a null result or any other code is just logged,
                    // and no result reaches the caller from this call.
                    if (tokenParser.getCode() == ErrorCodes.SUCCESS.getCode()) {
                        // Drops results when there is no listener or after a timeout already
                        // completed the listener.
                        if (resultListener != null && !preLoginTimedOut) {
                            // timeoutCancelled is set before notifyAll so the watcher, once it
                            // wakes, sees it and does not report PRE_LOGIN_TIMEOUT.
                            timeoutCancelled = true;
                            synchronized (loginLock) {
                                try {
                                    Logger.warn("成功，超时取消！");
                                    loginLock.notifyAll();
                                } catch (Exception e) {

                                }

                            }
                            // A fresh LoginResult replaces any stored one; the numeric operator
                            // code becomes a name through OperatorTypeUtil.
                            tokenResult = new LoginResult();
                            tokenResult.setCode(tokenParser.getCode());

                            tokenResult.setMsg(tokenParser.getMsg());
                            tokenResult.setOperatorType(OperatorTypeUtil.toName(tokenParser.getOperatorType()));
                            tokenResult.setMobile(tokenParser.getMobile());
                            tokenResult.setExpireTime(tokenParser.getExpireTime());
                            tokenResult.setResultType(tokenParser.getResultType());
                            tokenResult.setPhoneNumber(tokenParser.getPhoneNumber());
                            String phoneScrip = tokenParser.getAuthCode();
                            // CT results without an auth code get a random one: nextInt(8999) +
                            // 1000 lies in 1000..9998, e.g. a draw of 0 gives 1000. Other carriers
                            // use an empty string.
                            if (TextUtils.isEmpty(phoneScrip)) {
                                if (tokenParser.getOperatorType() == OperatorType.CT.getCode()) {
                                    phoneScrip = random.nextInt(8999) + 1000 + "";
                                } else {
                                    phoneScrip = "";
                                }
                            }
                            tokenResult.setAuthCode(phoneScrip);

                            // The token handed out is built from the raw token, phone number,
                            // operator app id and the auth code chosen above, so the same code
                            // goes into both the result and the token.
                            tokenResult.setToken(
                                    TokenUtil.buildToken(
                                            context,
                                            tokenParser.getToken(),
                                            tokenParser.getPhoneNumber(),
                                            tokenParser.getOperatorAppId(),
                                            phoneScrip
                                    )
                            );
                            // Cached mode completes the listener with a copy that has no token,
                            // auth code or phone number, and leaves the full result in tokenResult
                            // for a later login's fallback.
                            if (fromCache) {
                                LoginResult cacheResult = new LoginResult();
                                cacheResult.setCode(tokenResult.getCode());
                                cacheResult.setMsg(tokenResult.getMsg());
                                cacheResult.setOperatorType(tokenResult.getOperatorType());
                                cacheResult.setMobile(tokenResult.getMobile());
                                cacheResult.setExpireTime(tokenResult.getExpireTime());

                                resultListener.onComplete(cacheResult);
                            } else {
                                // Normal mode reports success and then shows the auth page or
                                // completes the listener, depending on the UI config.
                                launchAuthActivity();
                            }
                        } else {
                            Logger.warn("TokenResult LoginResultListener:" + resultListener + ",preLoginTimeout:" + preLoginTimedOut);
                        }
                    } else {
                        Logger.warn("TokenResult Code is failed!");
                    }
                } else {
                    Logger.warn("TokenResult is null!");
                }
            }
        };
        dispatcher.setListener(tokenListener);

        // start precheck
        if (scheduler != null) {
            // Runs on the shared single thread: the OAID request is started first, then precheck;
            // any exception ends the task silently, and finished then stays false.
            scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        oaidHelper = OaidHelper.create();
                        oaidHelper.requestOaid(QuickLoginSession.this.context, new OaidCallback() {
                            @Override
                            public void onOaid(String str) {
                                Logger.debug("oaid: " + str);
                                // The OAID arrives through this callback and is stored in
                                // DeviceInfo; precheck is started without waiting for it.
                                DeviceInfo.getInstance(QuickLoginSession.this.context).setOaid(str);
                            }
                        });
                        startPrecheckRequest();
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        // UI config holder and broadcast receiver are set up on the caller's thread, after the
        // background task is queued.
        UiConfigHolder.init(this.context);
        registerReceiver(this.context);
    }

    /**
     * When the config asks for a precheck, posts the app key and waits for the answer; otherwise
     * finishes at once. An empty key returns without notifying, so finished stays false and a
     * login waits on preLoginLock until its own timeout.
     */
    public final void startPrecheckRequest() {
        if (getConfigStore().isPrecheckRequired()) {
            if (TextUtils.isEmpty(getAppKey())) {
                Logger.info("");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", getAppKey());
            } catch (JSONException ignored) {
            }
            PrecheckRequest precheckRequest = new PrecheckRequest(context,
                    jsonObject, new RequestCallback() {
                        @Override
                        public void onFailure(WebException e) {
                            // A failed precheck reports false to the init callback but still
                            // notifies waiters, so a login thread does not sit out its full wait.
                            if (initCallback != null) {
                                initCallback.onResult(false, e.getMsg());
                            }
                            notifyPrecheckDone();
                        }

                        @Override
                        public void onSuccess(String response) {
                            completePrecheck();
                        }
                    });

            RequestManager.getInstance(context).enqueue(precheckRequest);
        } else {
            completePrecheck();
        }
    }

    /**
     * When CM type is "2" and no SIM info is stored yet, a SimInfoRequest is queued without a
     * callback; success is then reported and waiters woken without waiting for that request.
     */
    public final void completePrecheck() {
        if (!TextUtils.isEmpty(getCmType()) && getCmType().equals("2") && TextUtils.isEmpty(getConfigStore().getSimInfo())) {
            SimInfoRequest simInfoRequest = new SimInfoRequest(
                    context, null, null
            );
            RequestManager.getInstance(context).enqueue(simInfoRequest);
        }

        if (initCallback != null) {
            initCallback.onResult(true, ErrorCodes.SUCCESS.getMsg());
        }
        notifyPrecheckDone();
    }

    /**
     * finished is set before taking the lock, so a login thread that rechecks it inside
     * preLoginLock either sees true and skips waiting, or is already waiting and gets woken.
     */
    public final void notifyPrecheckDone() {
        finished = true;
        synchronized (preLoginLock) {
            try {
                preLoginLock.notifyAll();
            } catch (Exception e) {
                // If notifying throws, the current login is failed with GENERAL_ERROR through the
                // listener.
                TokenListener listener = tokenListener;
                if (listener != null) {
                    listener.onFailure(ErrorCodes.GENERAL_ERROR);
                }
            }
        }
    }

    /**
     * Drops a stored result and returns false when there was none to drop.
     */
    public boolean cancelTokenResult() {
        if (tokenResult == null) {
            return false;
        }
        tokenResult = null;
        return true;
    }

    /**
     * Shuts down the connection manager and unregisters the receiver, after which auth-page
     * broadcasts no longer reach handleError. handleError calls this on FATAL_ERROR.
     */
    public void stopListening() {
        ConnectionManager.getInstance(context).shutdown();
        LocalBroadcast.getInstance(context).unregister(actionReceiver);
    }

    public void enableDebugLog() {
        Logger.setDebug(true);
    }

    public static void enableDebug() {
        Logger.setDebug(true);
    }

    /**
     * Sends code 50101 on LOGIN_ACTION, which differs from the MAIN_ACTION this session's receiver
     * listens on, so this session's receiver does not handle it.
     */
    public void sendCancelBroadcast() {
        Intent intent = new Intent();
        intent.setAction("cc.bitlib.quicklogin.LOGIN_ACTION");
        intent.putExtra("code", 50101);
        LocalBroadcast.getInstance(context).send(intent);
    }

    /**
     * Entry for all login overloads. The listener and key checks run on the caller's thread and
     * everything else on a new thread, so the listener can be called from background threads.
     */
    public void loginInternal(final LoginResultListener resultListener, final int timeoutMillis,
                              final AuthPageConfig loginModel,
                              final OperatorType forceCarrier,
                              final boolean fromCache) {
        // startTime is taken before any checks so the fetches can measure total elapsed time.
        final long startTime = System.currentTimeMillis();
        // Without a listener nothing can be reported, so the call just logs and returns.
        if (resultListener == null) {
            Logger.warn("LoginResultListener 不能为空！");
            return;
        }
        // Stored on the session, so a second login before the first ends replaces the listener and
        // mode used by all pending callbacks.
        this.fromCache = fromCache;
        this.resultListener = resultListener;
        if (TextUtils.isEmpty(getAppKey())) {
            handleError(ErrorCodes.EMPTY_APP_KEY);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Early failures go through tokenListener.onFailure rather than handleError, so a
                // stored cached token can still be used instead of the error.
                if (!NetworkUtil.isNetworkConnected(context)) {
                    tokenListener.onFailure(
                            ErrorCodes.NETWORK_UNAVAILABLE
                    );
                    return;
                }

                if (!MobileNetwork.getInstance(context).isDataEnabled()) {
                    tokenListener.onFailure(
                            ErrorCodes.MOBILE_DATA_DISABLED
                    );
                    return;
                }

                Boolean dataAvailable = MobileNetwork.getInstance(
                        context
                ).getDataAvailable();
                // 未知状态时继续登录
                if (dataAvailable != null && !dataAvailable) {
                    tokenListener.onFailure(ErrorCodes.MOBILE_DATA_UNAVAILABLE);
                    return;
                }

                // Out-of-range timeouts are only logged; the value is used unchanged.
                if (timeoutMillis < 1500) {
                    Logger.info("");
                }
                if (timeoutMillis > 20000) {
                    Logger.info("");
                }
                // Both flags are reset so the outcome of an earlier login does not block or
                // silence this one.
                preLoginTimedOut = false;
                timeoutCancelled = false;
                // Timeout watcher: waits up to timeoutMillis on loginLock, and a result that
                // arrives first sets timeoutCancelled and notifies. A timeoutMillis of 0 makes the
                // wait last until notified.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (loginLock) {
                            try {
                                Logger.debug("预取号超时等待 " + timeoutMillis + "");
                                loginLock.wait(timeoutMillis);
                                // If nothing cancelled the wait, PRE_LOGIN_TIMEOUT goes through
                                // onFailure and then handleError, which sets preLoginTimedOut.
                                if (!timeoutCancelled) {
                                    tokenListener.onFailure(
                                            ErrorCodes.PRE_LOGIN_TIMEOUT
                                    );
                                }
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }).start();
                // The unlocked test avoids taking the lock when config is ready and precheck is
                // done or not needed.
                if (!getConfigStore().isConfigReady()
                        || getConfigStore().isPrecheckRequired() && !finished) {
                    Logger.debug("");
                    Logger.debug("当前线程是否为主线程？" + (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()));
                    synchronized (preLoginLock) {
                        try {
                            // 锁内再判断一次，预检查刚结束时不再等待
                            if (!getConfigStore().isConfigReady()
                                    || getConfigStore().isPrecheckRequired() && !finished) {
                                // Waits at most 3000 ms for notifyPrecheckDone.
                                preLoginLock.wait(3000);
                            }
                        } catch (InterruptedException e) {
                            tokenListener.onFailure(ErrorCodes.GENERAL_ERROR);
                        }
                    }
                    // If config is still missing while the precheck request is in flight, one more
                    // wait of up to 1000 ms follows, about 4 s in all.
                    if (!getConfigStore().isConfigReady()
                            && RequestManager.getInstance(context).isRunning("uaid/v2/auth/precheck/config")) {
                        Logger.debug("");
                        synchronized (preLoginLock) {
                            try {
                                preLoginLock.wait(1000);
                            } catch (InterruptedException e) {
                                tokenListener.onFailure(
                                        ErrorCodes.GENERAL_ERROR
                                );
                            }
                        }
                    }
                }
                // Without config the carrier types cannot be chosen, so the login fails here.
                if (!getConfigStore().isConfigReady()) {
                    tokenListener.onFailure(
                            ErrorCodes.GENERAL_ERROR
                    );
                    return;
                }

                // The UI config set here decides later in launchAuthActivity whether the auth page
                // is opened.
                UiConfigHolder.getInstance().setConfig(loginModel);

                // With no forced carrier, login mode "2" fetches only for the detected carrier and
                // falls back to prefetch when none is detected, while any other mode prefetches. A
                // forced carrier goes straight to its fetch, and any other forced value fails.
                if (forceCarrier == null) {
                    if (!getConfigStore().getLoginMode().equals("2")) {
                        prefetch(startTime, fromCache);
                    } else {
                        OperatorType detectedCarrier = OperatorDetector.detect(context);

                        if (OperatorType.CU.equals(detectedCarrier)) {
                            // The Unicom fetch starts with retry false here; handleError passes
                            // true after UNICOM_RETRY.
                            fetchUnicomPhone(startTime, false);
                        } else if (OperatorType.CM.equals(detectedCarrier)) {
                            fetchMobilePhone(startTime, fromCache);
                        } else if (OperatorType.CT.equals(detectedCarrier)) {
                            fetchTelecomPhone(startTime);
                        } else {
                            prefetch(startTime, fromCache);
                        }
                    }
                } else {
                    switch (forceCarrier) {
                        case CM:
                            fetchMobilePhone(startTime, fromCache);
                            break;
                        case CU:
                            fetchUnicomPhone(startTime, false);
                            break;
                        case CT:
                            fetchTelecomPhone(startTime);
                            break;
                        default:
                            tokenListener.onFailure(ErrorCodes.GENERAL_ERROR.setMsg(""));
                    }
                }
            }
        }).start();
    }

    /**
     * Central failure path. For UNICOM_RETRY on a CU device it starts the Unicom fetch again with
     * retry true and reports nothing to the caller yet.
     */
    public final void handleError(WebException exception) {
        if (ErrorCodes.UNICOM_RETRY.getCode() == exception.getCode() &&
                OperatorType.CU.equals(OperatorDetector.detect(context))) {
            fetchUnicomPhone(System.currentTimeMillis(), true);
            return;
        }

        // Errors after the caller already got a timeout, or with no listener set, are only logged.
        if (resultListener == null || preLoginTimedOut) {
            Logger.info("");
            return;
        }

        // A timeout marks the login as ended; any other error cancels the watcher the same way a
        // success does, by setting timeoutCancelled before notifying.
        if (ErrorCodes.PRE_LOGIN_TIMEOUT.getCode() == exception.getCode()) {
            preLoginTimedOut = true;
        } else {
            timeoutCancelled = true;
            synchronized (loginLock) {
                try {
                    Logger.debug("失败，超时取消！");
                    loginLock.notifyAll();
                } catch (Exception e) {
                }
            }
        }

        // The caller gets a LoginResult with only code and message; the stored result is cleared
        // so a later login will not fall back to it.
        LoginResult tokenResult = new LoginResult();
        tokenResult.setCode(exception.getCode());
        tokenResult.setMsg(exception.getMsg());
        resultListener.onComplete(tokenResult);

        this.tokenResult = null;

        // Failures are reported with the detected operator and the code and message.
        reportResult(false, exception.getCode(), exception.getMsg());

        // A fatal code also shuts down connections and the receiver for this session.
        if (exception.getCode() == ErrorCodes.FATAL_ERROR.getCode()) {
            this.stopListening();
        }
    }

    /**
     * Unless the carrier is CU or verify mode is "1", delivery goes to a TokenDeliveryTask on the
     * scheduler thread; otherwise sendSuccess runs on the current thread. Note that mobile lands
     * in sendSuccess's number parameter, and its mobile parameter gets null.
     */
    public final void deliverToken(String token, String mobile, OperatorType carrier,
                                   String authCode, int expireTime,
                                   String operatorAppId, long startTime) {
        if (carrier != OperatorType.CU && (!"1".equals(getConfigStore().getVerifyMode()))) {
            scheduler.execute(new TokenDeliveryTask(this, carrier, startTime, token, mobile, authCode, expireTime,
                    operatorAppId));
            return;
        }

        this.sendSuccess(carrier.getCode(), token, null, mobile, authCode, expireTime, operatorAppId);
    }

    /**
     * Starts the carrier fetches one after another without waiting. CM and CT are skipped when
     * their type is "3" or "2", because those types make their fetch call fetchUnicomPhone, which
     * this method calls anyway, so the Unicom request is not sent twice.
     */
    public final void prefetch(long startTime, boolean fromCache) {
        if (!"3".equals(getCmType())) {
            fetchMobilePhone(startTime, fromCache);
        }
        if (!"2".equals(getCtType())) {
            fetchTelecomPhone(startTime);
        }
        fetchUnicomPhone(startTime, false);
    }

    /**
     * Telecom fetch by CT type: "1" uses CtAuthHelper, "2" routes to the Unicom fetch, "3" and "4"
     * send token requests and parse the JSON answer. Types "1" and "3" first probe with
     * Class.forName that the needed telecom class is present and fail with GENERAL_ERROR if not;
     * any other type starts nothing.
     */
    public final void fetchTelecomPhone(final long startTime) {
        String capableCarrierType = getCtType();
        switch (capableCarrierType) {
            case "1":
                try {
                    Class.forName("cn.com.chinatelecom.account.sdk.CtAuth");
                    CtAuthHelper.getInstance(context, this.appKey).requestToken(new TokenListener() {
                        @Override
                        public void onFailure(WebException exception) {
                            tokenListener.onFailure(exception);
                        }

                        @Override
                        public void onSuccess(TokenResult tokenParser) {
                            // Success is passed on with the helper's auth code and operator app
                            // id; failures go straight to onFailure.
                            deliverToken(tokenParser.getToken(), tokenParser.getMobile(), OperatorType.CT,
                                    tokenParser.getAuthCode(), tokenParser.getExpireTime(), tokenParser.getOperatorAppId(), startTime);
                        }
                    }, 5000);
                } catch (ClassNotFoundException e) {
                    tokenListener.onFailure(ErrorCodes.GENERAL_ERROR.setMsg(""));
                }
                break;
            case "2":
                fetchUnicomPhone(startTime, false);
                break;
            case "3":
                try {
                    Class.forName("cn.com.chinatelecom.account.api.Helper");
                    CtTokenRequest ctTokenRequest = new CtTokenRequest(
                            context, null, new RequestCallback() {
                        @Override
                        public void onFailure(WebException exception) {
                            tokenListener.onFailure(exception);
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String token = jsonObject.optString("token", "");
                                String mobile = jsonObject.optString("mobile", "");
                                String authCode = jsonObject.optString("authCode", "");
                                // optInt gives 0 for a missing expiredTime, and missing strings
                                // become empty.
                                int expireTime = jsonObject.optInt("expiredTime");
                                String operatorAppId = jsonObject.optString("operatorAppId", "");
                                deliverToken(token, mobile,
                                        OperatorType.CT, authCode, expireTime,
                                        operatorAppId, startTime);
                            } catch (JSONException e) {
                                tokenListener.onFailure(
                                        ErrorCodes.GENERAL_ERROR.setMsg("")
                                );
                            }

                        }
                    });
                    RequestManager.getInstance(context).execute(ctTokenRequest, true);
                } catch (ClassNotFoundException e) {
                    tokenListener.onFailure(
                            ErrorCodes.GENERAL_ERROR.setMsg("")
                    );
                }
                break;
            case "4":
                CtSdkTokenRequest ctSdkTokenRequest = new CtSdkTokenRequest(
                        context, null, new RequestCallback() {
                    @Override
                    public void onFailure(WebException exception) {
                        tokenListener.onFailure(exception);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String token = jsonObject.optString("token", "");
                            String mobile = jsonObject.optString("mobile", "");
                            String operatorAppId = jsonObject.optString("operatorAppId", "");
                            int expireTime = jsonObject.optInt("expiredTime");
                            // Type "4" passes no auth code, so onSuccess generates a random one
                            // for CT.
                            deliverToken(token, mobile,
                                    OperatorType.CT, null, expireTime,
                                    operatorAppId, startTime);
                        } catch (JSONException e) {
                            tokenListener.onFailure(ErrorCodes.GENERAL_ERROR.setMsg(""));
                        }

                    }
                });
                RequestManager.getInstance(context).execute(ctSdkTokenRequest, true);
                break;
            default:
                break;
        }
    }

    /**
     * Mobile fetch by CM type: "1" uses CmAuthHelper, "2" sends a CmTokenRequest, "3" routes to
     * the Unicom fetch, and other values do nothing. Every CM delivery in this method uses an
     * expire time of 120.
     */
    public final void fetchMobilePhone(final long startTime, boolean cacheCheck) {
        switch (getCmType()) {
            case "1":
                CmAuthHelper auth = CmAuthHelper.getInstance(
                        context
                );
                Logger.debug("");
                TokenListener authListener;
                // With cacheCheck (the fromCache flag) the preLogin token is delivered directly; a
                // normal login runs preLogin and then loginAuth, each with a 5000 timeout.
                if (cacheCheck) {
                    authListener = new TokenListener() {
                        @Override
                        public void onFailure(WebException exception) {
                            tokenListener.onFailure(exception);
                        }

                        @Override
                        public void onSuccess(TokenResult tokenParser) {
                            deliverToken(tokenParser.getToken(), tokenParser.getMobile(), OperatorType.CM,
                                    null, 120, tokenParser.getOperatorAppId(),
                                    startTime);
                        }
                    };
                } else {
                    // 超时等待已取消时直接登录认证
                    if (timeoutCancelled) {
                        CmAuthHelper.getInstance(context).loginAuth(new TokenListener() {
                            @Override
                            public void onFailure(WebException exception) {
                                tokenListener.onFailure(exception);
                            }

                            @Override
                            public void onSuccess(TokenResult tokenParser) {
                                deliverToken(tokenParser.getToken(), tokenParser.getMobile(), OperatorType.CM,
                                        null, 120, tokenParser.getOperatorAppId(), startTime);
                            }
                        }, 5000);
                        // This break leaves the switch, so auth.preLogin below is skipped for this
                        // path.
                        break;
                    }
                    authListener = new TokenListener() {
                        @Override
                        public void onFailure(WebException exception) {
                            tokenListener.onFailure(exception);
                        }

                        @Override
                        public void onSuccess(TokenResult tokenParser) {
                            // The preLogin result itself is not delivered; only loginAuth's token
                            // is.
                            CmAuthHelper.getInstance(context).loginAuth(new TokenListener() {
                                @Override
                                public void onFailure(WebException exception) {
                                    tokenListener.onFailure(exception);
                                }

                                @Override
                                public void onSuccess(TokenResult tokenParser) {
                                    deliverToken(tokenParser.getToken(), tokenParser.getMobile(), OperatorType.CM,
                                            null, 120, tokenParser.getOperatorAppId(), startTime);
                                }
                            }, 5000);
                        }
                    };
                }
                // Reached for cacheCheck and for a normal login whose watcher has not yet been
                // cancelled.
                auth.preLogin(authListener, 5000);
                break;
            case "2":
                CmTokenRequest cmTokenRequest = new CmTokenRequest(
                        context, null, new RequestCallback() {
                    @Override
                    public void onFailure(WebException exception) {
                        tokenListener.onFailure(exception);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String token = jsonObject.optString("token", "");
                            String mobile = jsonObject.optString("mobile", "");
                            String operatorAppId = jsonObject.optString("operatorAppId", "");
                            deliverToken(token, mobile,
                                    OperatorType.CM, null, 120,
                                    operatorAppId, startTime);
                        } catch (JSONException e) {
                            tokenListener.onFailure(
                                    ErrorCodes.GENERAL_ERROR.setMsg("")
                            );
                        }
                    }
                });
                RequestManager.getInstance(context).execute(cmTokenRequest, true);
                break;
            case "3":
                fetchUnicomPhone(startTime, false);
                break;
            default:
        }
    }

    /**
     * Unicom fetch, also used as the network prefetch for other carriers: the answer names the
     * operator, and a CM or CT answer is delivered only when its type routes it here, otherwise
     * nothing is delivered from this call.
     */
    public final void fetchUnicomPhone(final long startTime, boolean retry) {
        final PreLoginRequest preLoginRequest = new PreLoginRequest
                (
                        context, null, retry, new RequestCallback() {
                    @Override
                    public void onFailure(WebException exception) {
                        tokenListener.onFailure(exception);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Logs the milliseconds elapsed since the login started.
                        Logger.warn("" + (System.currentTimeMillis() - startTime) + "");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String token = jsonObject.optString("token", "");
                            String mobile = jsonObject.optString("mobile", "");
                            String operator = jsonObject.optString("operatorTypeStr", "");
                            String operatorAppId = jsonObject.optString("operatorAppId", "");
                            // Upper-casing lets "cm", "Cm" and "CM" all match the same case.
                            String upperOperator = operator.toUpperCase();
                            OperatorType operatorType = null;
                            // 按运营商名称匹配运营商
                            switch (upperOperator) {
                                case "CM":
                                    operatorType = OperatorType.CM;
                                    break;
                                case "CU":
                                    operatorType = OperatorType.CU;
                                    break;
                                case "CT":
                                    operatorType = OperatorType.CT;
                                    break;
                            }
                            if (operatorType == null) {
                                // An unknown operator string is thrown as a WebException and
                                // caught below, ending in onFailure.
                                throw ErrorCodes.GENERAL_ERROR.setMsg("预取号失败，无法确定当前运营商");
                            }
                            // Example: operatorTypeStr "cm" with CM type "3" delivers token "abc"
                            // as "abc3" with expire 120; CT with CT type "2" delivers token plus
                            // "2" with 3600; CU delivers the plain token with 1800.
                            if (operatorType == OperatorType.CM) {
                                if ("3".equals(getCmType())) {
                                    deliverToken(token + "3", mobile,
                                            OperatorType.CM, null, 120,
                                            operatorAppId, startTime);
                                }
                            } else if (operatorType == OperatorType.CT) {
                                if (getCtType().equals("2")) {
                                    deliverToken(token + "2", mobile, operatorType,
                                            null, 3600, operatorAppId, startTime);
                                }
                            } else {
                                deliverToken(token, mobile, operatorType,
                                        null, 1800, operatorAppId, startTime);
                            }

                        } catch (JSONException e) {
                            tokenListener.onFailure(ErrorCodes.GENERAL_ERROR.setMsg(""));
                        } catch (WebException e) {
                            tokenListener.onFailure(e);
                        }
                    }
                });
        RequestManager.getInstance(context).execute(preLoginRequest, true);
    }

    /**
     * Listens for MAIN_ACTION codes: 50104 hands the stored result to the listener and clears it,
     * while 50102, 50103, 50106 and 50107 become errors for handleError. Other codes, and -1 for a
     * missing code, are ignored.
     */
    public final void registerReceiver(Context context) {
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    int code = intent.getIntExtra("code", -1);
                    WebException error;
                    switch (code) {
                        case 50102:
                            error = ErrorCodes.USER_CANCELLED;
                            break;
                        // 点击切换其他方式
                        case 50103:
                            error = ErrorCodes.USER_CANCELLED.setMsg("用户切换其他登录方式");
                            break;
                        case 50104:
                            // With no listener there is nothing to deliver, so the broadcast is
                            // only logged.
                            if (resultListener != null) {
                                if (tokenResult != null) {
                                    resultListener.onComplete(tokenResult);
                                    tokenResult = null;
                                    return;
                                }
                                // A 50104 broadcast without a stored result becomes a
                                // GENERAL_ERROR.
                                error = ErrorCodes.GENERAL_ERROR.setMsg("");
                            } else {
                                Logger.info("");
                                return;
                            }
                            break;
                        case 50106:
                            error = ErrorCodes.MOBILE_DATA_DISABLED;
                            break;
                        case 50107:
                            error = ErrorCodes.AUTH_PAGE_ERROR.setMsg("");
                            break;
                        default:
                            return;
                    }
                    handleError(error);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cc.bitlib.quicklogin.MAIN_ACTION");
        LocalBroadcast.getInstance(context).register(actionReceiver, intentFilter);
    }

    /**
     * Wraps fetched values in a SUCCESS TokenResult with result type 1 and the current time, and
     * feeds it to the same tokenListener that handles dispatcher results. The mobile field is
     * built by TokenUtil.buildMobile from mobile and number.
     */
    public final void sendSuccess(int operator, String token, String mobile,
                                  String number, String authCode, int expireTime,
                                  String operatorAppId) {
        TokenResult tokenParser = new TokenResult();
        tokenParser.setCode(ErrorCodes.SUCCESS.getCode());
        tokenParser.setMsg(ErrorCodes.SUCCESS.getMsg());

        tokenParser.setOperatorType(operator);
        tokenParser.setResultType(1);
        tokenParser.setToken(token);
        tokenParser.setMobile(TokenUtil.buildMobile(mobile, number));
        tokenParser.setPhoneNumber(number);
        tokenParser.setAuthCode(authCode);
        tokenParser.setExpireTime(expireTime);
        tokenParser.setTimestamp(System.currentTimeMillis());

        tokenParser.setOperatorAppId(operatorAppId);

        tokenListener.onSuccess(tokenParser);
    }

    /**
     * Report payload: state "0" with token, operator and mobile from tokenResult on success, or
     * "-1" with the detected operator and a JSON string of code and message on failure. JSON
     * errors are printed and the request is still queued with whatever was added.
     */
    public final void reportResult(boolean result, Integer errorCode, String errorMsg) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("key", appKey);
            requestBody.put("state", result ? "0" : "-1");
            requestBody.put("init_count", getConfigStore().getInitCount());
            if (result) {
                // Success reports read tokenResult, so it must be set first, as onSuccess and the
                // onFailure fallback do before calling launchAuthActivity.
                requestBody.put("token", tokenResult.getToken());
                requestBody.put("operator_type", tokenResult.getOperatorType());
                requestBody.put("mobile", tokenResult.getMobile());
            } else {
                requestBody.put("operator_type", OperatorTypeUtil.toName(detectOperator(context).getCode()));
                JSONObject msg = new JSONObject();
                msg.put("resultCode", errorCode);
                msg.put("msg", errorMsg);
                requestBody.put("msg", msg.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReportRequest reportTask = new ReportRequest
                (
                        context, requestBody, null
                );
        RequestManager.getInstance(context).enqueue(reportTask);
    }

    /**
     * Reports success first, while tokenResult is still set. With a UI config the auth page opens
     * and tokenResult waits for the 50104 broadcast; without one the listener gets the result at
     * once and it is cleared.
     */
    public final void launchAuthActivity() {
        reportResult(true, null, null);
        if (UiConfigHolder.getInstance().getConfig() != null) {
            Intent intent = new Intent(context, LoginAuthActivity.class);
            // The stored context is the application context, and Android needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", tokenResult.getMobile());
            intent.putExtra("operatorType", tokenResult.getOperatorType());

            context.startActivity(intent);
        } else {
            resultListener.onComplete(tokenResult);
            tokenResult = null;
        }
    }

    /**
     * Returns null until create or createWithCallback has run.
     */
    public static QuickLoginSession getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * These overloads pass null for a missing UI config or forced carrier and use normal,
     * non-cached mode.
     */
    public void login(LoginResultListener resultListener, int timeoutMillis) {
        login(resultListener, timeoutMillis, null, null);
    }

    public void login(LoginResultListener resultListener, int timeoutMillis,
                      AuthPageConfig loginModel) {
        login(resultListener, timeoutMillis, loginModel, null);
    }

    public void login(LoginResultListener resultListener,
                      int timeoutMillis, OperatorType forceCarrier) {
        login(resultListener, timeoutMillis, null, forceCarrier);
    }

    public void login(LoginResultListener resultListener,
                      int timeoutMillis, AuthPageConfig loginModel,
                      OperatorType forceCarrier) {
        loginInternal(resultListener, timeoutMillis, loginModel, forceCarrier, false);
    }

    /**
     * Cached mode with no UI config and no forced carrier: a success completes the listener with a
     * token-less result and keeps the full one for a later login.
     */
    public void loginWithCache(LoginResultListener resultListener,
                               int timeoutMillis) {
        loginInternal(resultListener, timeoutMillis, null, null, true);
    }

    /**
     * Parses the stored operator config on each call; with no parsed config the CM type is "2".
     */
    public final String getCmType() {
        OperatorConfig operatorConfig = ConfigParser.parseOperatorConfig(getConfigStore().getOperatorConfig());
        String cmType = "2";
        if (operatorConfig != null) {
            cmType = operatorConfig.getCmType();
        }

        return cmType;
    }

    /**
     * Same as getCmType for CT, with "3" when no config is parsed.
     */
    public final String getCtType() {
        String ctType = "3";
        OperatorConfig operatorConfig = ConfigParser.parseOperatorConfig(getConfigStore().getOperatorConfig());
        if (operatorConfig != null) {
            ctType = operatorConfig.getCtType();
        }

        return ctType;
    }

    public static void initStateHelper(Context context) {
        ConfigStore.getInstance(context.getApplicationContext()).onInit();
    }

    public final ConfigStore getConfigStore() {
        return ConfigStore.getInstance(context);
    }

    public static OperatorType detectOperator(Context context) {
        return OperatorDetector.detect(context.getApplicationContext());
    }

    /**
     * SecureRandom source for the four-digit CT auth code made in onSuccess.
     */
    public static final Random random = new SecureRandom();

    // Static access to the session's members for other classes of the package.

    public static void callPrefetch(QuickLoginSession session, long startTime, boolean fromCache) {
        // The call methods forward to the session's own method without extra checks, so a null
        // session throws NullPointerException.
        session.prefetch(startTime, fromCache);
    }

    public static LoginResult getTokenResult(QuickLoginSession session) {
        return session.tokenResult;
    }

    public static boolean isFromCache(QuickLoginSession session) {
        return session.fromCache;
    }

    public static void callLaunchAuthActivity(QuickLoginSession session) {
        session.launchAuthActivity();
    }

    public static Context getContext(QuickLoginSession session) {
        return session.context;
    }

    public static OaidHelper getOaidHelper(QuickLoginSession session) {
        return session.oaidHelper;
    }

    public static void callStartPrecheckRequest(QuickLoginSession session) {
        session.startPrecheckRequest();
    }

    public static OaidHelper setOaidHelper(QuickLoginSession session, OaidHelper oaidHelper) {
        // The set methods write the field directly, without locking, and return the value they
        // were given.
        session.oaidHelper = oaidHelper;
        return oaidHelper;
    }

    public static void callCompletePrecheck(QuickLoginSession session) {
        session.completePrecheck();
    }

    public static Random getRandom() {
        return random;
    }

    public static InitCallback getInitCallback(QuickLoginSession session) {
        return session.initCallback;
    }

    public static LoginResult setTokenResult(QuickLoginSession session, LoginResult tokenResult) {
        session.tokenResult = tokenResult;
        return tokenResult;
    }

    public static void callNotifyPrecheckDone(QuickLoginSession session) {
        session.notifyPrecheckDone();
    }

    public static LoginResultListener getResultListener(QuickLoginSession session) {
        return session.resultListener;
    }

    public static TokenListener getTokenListener(QuickLoginSession session) {
        return session.tokenListener;
    }

    public static boolean isTimeoutCancelled(QuickLoginSession session) {
        return session.timeoutCancelled;
    }

    public static ConfigStore callGetConfigStore(QuickLoginSession session) {
        return session.getConfigStore();
    }

    public static boolean isFinished(QuickLoginSession session) {
        return session.finished;
    }

    public static Object getPreLoginLock(QuickLoginSession session) {
        // Exposing the two locks lets other classes wait on or notify the same monitors the
        // session uses.
        return session.preLoginLock;
    }

    public static void callSendSuccess(QuickLoginSession session, int operator, String token, String mobile,
                                       String number, String authCode, int expireTime, String operatorAppId) {
        session.sendSuccess(operator, token, mobile, number, authCode, expireTime, operatorAppId);
    }

    public static void callFetchTelecomPhone(QuickLoginSession session, long startTime) {
        session.fetchTelecomPhone(startTime);
    }

    public static String callGetCmType(QuickLoginSession session) {
        return session.getCmType();
    }

    public static void callFetchMobilePhone(QuickLoginSession session, long startTime, boolean cacheCheck) {
        session.fetchMobilePhone(startTime, cacheCheck);
    }

    public static void callHandleError(QuickLoginSession session, WebException exception) {
        session.handleError(exception);
    }

    public static void callDeliverToken(QuickLoginSession session, String token, String mobile,
                                        OperatorType carrier, String authCode, int expireTime,
                                        String operatorAppId, long startTime) {
        // Same entry as deliverToken, so the CU and verify-mode routing applies to callers outside
        // this class too.
        session.deliverToken(token, mobile, carrier, authCode, expireTime, operatorAppId, startTime);
    }

    public static String callGetCtType(QuickLoginSession session) {
        return session.getCtType();
    }

    public static String readAppKey(QuickLoginSession session) {
        return session.appKey;
    }

    public static boolean setTimeoutCancelled(QuickLoginSession session, boolean timeoutCancelled) {
        // Setting this from outside changes whether the watcher reports a timeout and whether
        // fetchMobilePhone skips preLogin.
        session.timeoutCancelled = timeoutCancelled;
        return timeoutCancelled;
    }

    public static void callFetchUnicomPhone(QuickLoginSession session, long startTime, boolean retry) {
        session.fetchUnicomPhone(startTime, retry);
    }

    public static boolean isPreLoginTimedOut(QuickLoginSession session) {
        return session.preLoginTimedOut;
    }

    public static boolean setPreLoginTimedOut(QuickLoginSession session, boolean preLoginTimedOut) {
        // Setting this to true makes onSuccess and handleError drop later results for the current
        // login.
        session.preLoginTimedOut = preLoginTimedOut;
        return preLoginTimedOut;
    }

    public static Object getLoginLock(QuickLoginSession session) {
        return session.loginLock;
    }
}
