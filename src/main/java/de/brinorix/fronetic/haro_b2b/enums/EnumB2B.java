/*
 * B2B access states mapped to integers: ACCESS is 1 and DECLINE is 0.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumB2B {

    ACCESS(1),
    DECLINE(0);

    private int value = -1;

    EnumB2B(int value) {

        this.value = value;

    }

    public int getValue() {
        return value;
    }

}
