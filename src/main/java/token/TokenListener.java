/*
 * Receives a token attempt's outcome: a WebException on failure, or a TokenResult.
 */
package token;

import cc.quicklogin.common.exception.WebException;

public interface TokenListener {
    void onFailure(WebException exception);

    void onSuccess(TokenResult result);
}
