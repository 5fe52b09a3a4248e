/*
 * Main menu sections mapped to the consecutive integers 0 to 5, from IMAGE to SETTINGS.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumMenuMainId {

    IMAGE(0),
    TOOLS(1),
    PRODUCTS(2),
    SERVICE(3),
    ACCOUNT(4),
    SETTINGS(5);

    private int value = -1;

    EnumMenuMainId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
