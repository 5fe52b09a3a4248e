/*
 * Media formats, each tied to a fixed string: "PDF" for FILE and "video" for VIDEO.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumFormat {

    FILE("PDF"),
    VIDEO("video");

    private String value = null;

    EnumFormat(String value) {

        this.value = value;

    }

    public String getValue() {
        return this.value;
    }

}
