/*
 * Singleton over a private SharedPreferences file holding the precheck answer, SIM info and an
 * init counter. PrecheckRequest writes through saveConfig and SimInfoRequest through setSimInfo,
 * while the string readers default to empty. isPrecheckRequired decides when a new precheck is due
 * from the saved timestamp and the server's expire value.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class ConfigStore {
    public static ConfigStore instance;
    public final SharedPreferences prefs;

    public ConfigStore(Context context) {
        this.prefs = context.getSharedPreferences("quick_login_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void onInit() {
        // synchronized keeps the read, increment and write together; apply updates the in-memory
        // value at once, so the next read sees it.
        prefs.edit().putInt("init_count", getInitCount() + 1).apply();
    }

    public int getInitCount() {
        return prefs.getInt("init_count", 0);
    }

    // 保存预检查的应答
    public void saveConfig(JSONObject answer) {
        // A missing operatorConfig object is stored as an empty string, which ConfigParser turns
        // into null.
        JSONObject operatorConfig = answer.optJSONObject("operatorConfig");
        prefs.edit()
                .putString("login_mode", answer.optString("loginMode"))
                .putString("verify_mode", answer.optString("verifyMode"))
                .putString("operator_config", operatorConfig == null ? "" : operatorConfig.toString())
                .putLong("expire", answer.optLong("expire"))
                .putLong("saved_at", System.currentTimeMillis())
                .apply();
    }

    public String getOperatorConfig() {
        return prefs.getString("operator_config", "");
    }

    public String getLoginMode() {
        return prefs.getString("login_mode", "");
    }

    public String getVerifyMode() {
        return prefs.getString("verify_mode", "");
    }

    public String getSimInfo() {
        return prefs.getString("sim_info", "");
    }

    public void setSimInfo(String simInfo) {
        prefs.edit().putString("sim_info", simInfo).apply();
    }

    public boolean isConfigReady() {
        return prefs.contains("saved_at");
    }

    public boolean isPrecheckRequired() {
        // With nothing saved, saved_at defaults to 0, but the isConfigReady check already forces
        // true.
        long age = System.currentTimeMillis() - prefs.getLong("saved_at", 0);
        // expire counts seconds: expire 300 and saved 400000 ms ago gives 400000 > 300000, so a
        // precheck is required; an expire of 0 makes any positive age stale.
        return !isConfigReady() || age > prefs.getLong("expire", 0) * 1000;
    }
}
