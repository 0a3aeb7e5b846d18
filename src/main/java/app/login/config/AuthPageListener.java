/*
 * Single-method listener for events that carry an integer code and a message.
 */
package app.login.config;

public interface AuthPageListener {
    void onEvent(int code, String msg);
}
