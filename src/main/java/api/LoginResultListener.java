/*
 * Single-method listener that receives a finished LoginResult object when login completes.
 */
package api;

public interface LoginResultListener {
    void onComplete(LoginResult result);
}
