/*
 * Single-method callback that delivers an OAID string to its receiver.
 */
package oaid;

public interface OaidCallback {
    void onOaid(String oaid);
}
