/*
 * Enum pairing each operator constant with a fixed int code; UNKNOWN uses 0.
 */
package api;

public enum OperatorType {
    CM(1),
    CU(2),
    CT(3),
    UNKNOWN(0);

    public final int code;

    OperatorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
