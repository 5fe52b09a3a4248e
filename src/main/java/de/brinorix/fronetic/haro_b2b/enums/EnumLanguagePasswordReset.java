/*
 * A five-entry subset of EnumLanguage's codes, DE, EN, FR, ES and DK, each holding its lower-case
 * string.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumLanguagePasswordReset {

    DE("de"),
    EN("en"),
    FR("fr"),
    ES("es"),
    DK("dk");

    private String value = null;

    EnumLanguagePasswordReset(String value) {

        this.value = value;

    }

    public String getValue() {
        return this.value;
    }

}
