// 替身：SDK 的服务端和三家运营商的网关在此拿不到，由这个 127.0.0.1 上的小 HTTP 服务扮演。
// 它知道 SIM 卡的号码和运营商以及预检查的应答；取号路径各给一个新的随机 token 和打码的号码，
// 别家运营商的路径被拒；收到的请求体都留下来供测试读取。
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import errors.ErrorCodes;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    public final HttpServer server;
    public final List<String> paths = new ArrayList<>();
    public final List<JSONObject> bodies = new ArrayList<>();
    public final List<String> tokens = new ArrayList<>();
    public String phoneNumber = "13800138000";
    public String carrier = "CM";
    public String loginMode = "1";
    public String verifyMode = "1";
    public String cmType = "3";
    public String ctType = "2";

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // 某一路径收到的请求体
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path)) {
                found.add(bodies.get(i));
            }
        }
        return found;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                paths.add(path);
                bodies.add(body);
            }
            answer = answer(path).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            answer = ("{\"code\":" + ErrorCodes.GENERAL_ERROR.getCode() + ",\"msg\":\"请求体不是 JSON\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public JSONObject answer(String path) throws JSONException {
        JSONObject data = new JSONObject();
        if (path.equals("uaid/v2/auth/precheck/config")) {
            data.put("loginMode", loginMode);
            data.put("verifyMode", verifyMode);
            data.put("operatorConfig", new JSONObject().put("cmType", cmType).put("ctType", ctType));
            data.put("expire", 3600);
        } else if (path.equals("uaid/v2/auth/sim/info")) {
            data.put("simInfo", UUID.randomUUID().toString());
        } else if (!path.equals("uaid/v2/auth/report")) {
            String owner = path.contains("/cm/") ? "CM" : path.contains("/ct/") ? "CT" : carrier;
            if (!owner.equals(carrier)) {
                int code = (carrier.equals("CU") ? ErrorCodes.UNICOM_RETRY : ErrorCodes.GENERAL_ERROR).getCode();
                return new JSONObject().put("code", code).put("msg", "非本机运营商");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                tokens.add(token);
            }
            data.put("token", token);
            data.put("mobile", phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
            data.put("operatorTypeStr", carrier);
            data.put("operatorAppId", carrier + "-app");
            data.put("authCode", String.valueOf(1000 + (int) (Math.random() * 9000)));
            data.put("expiredTime", 3600);
        }
        return new JSONObject().put("code", ErrorCodes.SUCCESS.getCode()).put("msg", "成功").put("data", data);
    }
}
