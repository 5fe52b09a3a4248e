/*
 * Permission kinds numbered 0 and 1, CAMERA and WRITE_EXTERNAL_STORAGE, read through getValue.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumPermissions {

    CAMERA(0),
    WRITE_EXTERNAL_STORAGE(1);

    private int value = -1;

    EnumPermissions(int value) {

        this.value = value;

    }

    public int getValue() {
        return value;
    }

}
