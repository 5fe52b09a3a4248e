/*
 * Each constant holds a two-letter code that is its own name in lower case, as "ch" for CH, and
 * getValue returns it.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumLanguage {

    DE("de"),
    AT("at"), CH("ch"),
    EN("en"), GB("gb"), US("us"),
    FR("fr"), ES("es"), IT("it"), DK("dk"), CZ("cz"), HU("hu"), PL("pl"), SI("si");

    private String value = null;

    EnumLanguage(String value) {

        this.value = value;

    }

    public String getValue() {
        return this.value;
    }

}
