/*
 * Thumbnail variants tied to the strings "mobile" and "tablet" through getValue.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumThumbnail {

    MOBILE("mobile"),
    TABLET("tablet");

    private String value = null;

    EnumThumbnail(String value) {

        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

}
