/*
 * Account screens, each paired with a fixed integer from 0 to 2 that getValue returns.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumAccount {

    HOME(0),
    DATA(1),
    PASSWORD(2);

    private int value = -1;

    EnumAccount(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
