/*
 * Company screens, HOME and COMPANY, mapped to the integers 0 and 1 through getValue.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumCompany {

    HOME(0),
    COMPANY(1);

    private int value = -1;

    EnumCompany(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
