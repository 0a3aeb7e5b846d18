/*
 * Callback interface reporting whether initialisation succeeded, plus a message string.
 */
package api;

public interface InitCallback {
    void onResult(boolean success, String msg);
}
