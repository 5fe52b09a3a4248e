/*
 * Product screens numbered 0 to 5 in declaration order, from HOME through CATALOGS.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumProducts {

    HOME(0),
    SEARCH(1),
    FINDER(2),
    DOWNLOADS(3),
    INTERIOR(4),
    CATALOGS(5);

    private int value = -1;

    EnumProducts(int value) {

        this.value = value;

    }

    public int getValue() {
        return value;
    }

}
