/*
 * Genders mapped to one-letter codes: "f" for FEMALE and "m" for MALE.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumGender {

    FEMALE("f"),
    MALE("m");

    private String value = null;

    EnumGender(String value) {

        this.value = value;

    }

    public String getValue() {
        return this.value;
    }

}
