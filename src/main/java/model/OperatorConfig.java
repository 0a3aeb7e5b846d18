/*
 * Holder for the two type strings parsed by ConfigParser, with getters and mutable public fields.
 */
package model;

public class OperatorConfig {
    public String cmType;
    public String ctType;

    public OperatorConfig(String cmType, String ctType) {
        this.cmType = cmType;
        this.ctType = ctType;
    }

    public String getCmType() {
        return cmType;
    }

    public String getCtType() {
        return ctType;
    }
}
