/*
 * Eagerly built singleton holding one replaceable TokenListener; setListener overwrites any
 * earlier listener without notifying it.
 */
package dispatch;

import token.TokenListener;

public class TokenDispatcher {
    public static final TokenDispatcher instance = new TokenDispatcher();
    public TokenListener listener;

    public static TokenDispatcher getInstance() {
        return instance;
    }

    public void setListener(TokenListener listener) {
        this.listener = listener;
    }
}
