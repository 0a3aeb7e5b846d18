/*
 * Holder for one AuthPageConfig that must be created by init before getInstance is used, since
 * getInstance returns null until then; init ignores its context.
 */
package ui;

import android.content.Context;

import app.login.config.AuthPageConfig;

public class UiConfigHolder {
    public static UiConfigHolder instance;
    public AuthPageConfig config;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new UiConfigHolder();
        }
    }

    public static UiConfigHolder getInstance() {
        return instance;
    }

    public void setConfig(AuthPageConfig config) {
        this.config = config;
    }

    public AuthPageConfig getConfig() {
        return config;
    }
}
