/*
 * Kinds of section entries; the constants carry no value beyond their ordinal and name.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumSection {

    ITEM,
    GROUP,
    SECTION,
    DIVIDER,
    SUB,
    LOGIN

}
