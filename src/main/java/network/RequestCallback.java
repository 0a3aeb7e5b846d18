/*
 * Result callback for BaseRequest: a WebException on failure, or the response string.
 */
package network;

import cc.quicklogin.common.exception.WebException;

public interface RequestCallback {
    void onFailure(WebException exception);

    void onSuccess(String response);
}
