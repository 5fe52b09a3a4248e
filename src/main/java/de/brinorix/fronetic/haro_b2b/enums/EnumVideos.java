/*
 * Video screens, HOME and VIDEOS, numbered 0 and 1 through getValue.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumVideos {

    HOME(0),
    VIDEOS(1);

    private int value = -1;

    EnumVideos(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
