/*
 * Maps an operator code to its constant name, such as 1 to "CM"; 0 and unlisted codes give an
 * empty string.
 */
package util;

import api.OperatorType;

public final class OperatorTypeUtil {
    public static String toName(int code) {
        for (OperatorType type : new OperatorType[]{OperatorType.CM, OperatorType.CU, OperatorType.CT}) {
            if (type.getCode() == code) {
                return type.name();
            }
        }
        return "";
    }
}
