/*
 * Menu positions 0 to 5 in declaration order, from OVERVIEW to COMPANY, read through getValue.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumMenuPosition {

    OVERVIEW(0),
    PRODUCTS(1),
    TOOLS(2),
    VIDEOS(3),
    SERVICE(4),
    COMPANY(5);

    private int value = -1;

    EnumMenuPosition(int value) {
        this.value = value;
    }

    public int getValue() {

        return value;
    }

}
