/*
 * Eagerly built singleton storing a single TokenDispatcher reference; register replaces whatever
 * dispatcher was stored before.
 */
package errors;

import dispatch.TokenDispatcher;

public class CallbackRegistry {
    public static final CallbackRegistry instance = new CallbackRegistry();
    public TokenDispatcher dispatcher;

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public void register(TokenDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
