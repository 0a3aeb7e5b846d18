/*
 * Runs BaseRequest objects as JSON POSTs to the URL formed by joining the quicklogin.server system
 * property and the request path. enqueue runs perform on ConnectionManager's pool, and execute
 * chooses that or the caller's thread. perform adds device fields, sends the body and unwraps the
 * answer: code 0 passes the data object as a string to onResponse, while other codes and I/O or
 * JSON failures become a WebException for onError. A per-path counter serves isRunning.
 */
package network;

import android.content.Context;

import cc.quicklogin.common.exception.WebException;

import common.DeviceInfo;
import common.Logger;

import errors.ErrorCodes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import request.BaseRequest;

public class RequestManager {
    public static RequestManager instance;
    public final Context context;
    /**
     * Maps each path to the number of performs in progress; a path with none running is absent,
     * never mapped to 0.
     */
    public final Map<String, Integer> running = new ConcurrentHashMap<>();

    public RequestManager(Context context) {
        this.context = context;
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    public void enqueue(final BaseRequest request) {
        ConnectionManager.getInstance(context).executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    public void execute(BaseRequest request, boolean background) {
        if (background) {
            enqueue(request);
        } else {
            // Runs the whole network exchange and then the callback on the calling thread.
            perform(request);
        }
    }

    public boolean isRunning(String path) {
        return running.containsKey(path);
    }

    public void perform(BaseRequest request) {
        String data = null;
        WebException error = null;
        ConnectionManager connections = ConnectionManager.getInstance(context);
        HttpURLConnection connection = null;
        // Counted before anything can fail, so the decrement in finally stays balanced: two
        // concurrent requests to one path give 2, then 1, then removal.
        running.merge(request.path, 1, Integer::sum);
        try {
            JSONObject body = request.params;
            // Writes into the request's own params object, so the device fields become part of
            // request.params.
            DeviceInfo.getInstance(context).putInto(body);
            connection = connections.open(new URL(System.getProperty("quicklogin.server") + request.path));
            // The same value, 10000 ms by default, bounds connecting and each read.
            connection.setConnectTimeout(request.timeout);
            connection.setReadTimeout(request.timeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(answer);
            }
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            // A missing code counts as GENERAL_ERROR's code, so an answer without one is treated
            // as a failure.
            int code = json.optInt("code", ErrorCodes.GENERAL_ERROR.getCode());
            if (code == ErrorCodes.SUCCESS.getCode()) {
                JSONObject result = json.optJSONObject("data");
                // A success without a data object still yields "{}", so subclasses that parse the
                // string get an empty object.
                data = result == null ? "{}" : result.toString();
            } else {
                error = new WebException(code, json.optString("msg"));
            }
        } catch (IOException | JSONException e) {
            Logger.warn("请求失败：" + request.path + " " + e);
            // setMsg gives a new exception carrying the cause's message and leaves the shared
            // constant untouched.
            error = ErrorCodes.GENERAL_ERROR.setMsg(e.getMessage());
        } finally {
            if (connection != null) {
                connections.close(connection);
            }
            running.computeIfPresent(request.path, (path, count) -> count > 1 ? count - 1 : null);
        }
        // Callbacks run after finally, so the connection is already closed and the path no longer
        // counted when listeners see the result.
        if (error != null) {
            request.onError(error);
        } else {
            request.onResponse(data);
        }
    }
}
