/*
 * Maps each constant to a fixed tag string that getValue returns; the constructor always replaces
 * the field's null default, so no constant yields null.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumFragmentTags {

    LOGIN("fragment_tag_login"),
    REGISTER("fragment_tag_register"),
    PASSWORD_FORGOTTEN("fragment_tag_password_forgotten"),
    PASSWORD_FORGOTTEN_NEW("fragment_tag_password_forgotten_new"),

    HARO("fragment_tag_haro"),

    IMAGE("fragment_tag_image"),
    IMAGE_INSPIRATIONS("fragment_tag_image_inspirations"),

    TOOLS("fragment_tag_tools"),
    QRCODE("fragment_tag_qrcode"),
    /**
     * OFFER's tag is "fragment_tag_tools_offer_calc", not a plain "fragment_tag_offer".
     */
    OFFER("fragment_tag_tools_offer_calc"),

    PRODUCTS("fragment_tag_products"),
    /**
     * Unlike most tags, this one starts with "fragment_products_" rather than "fragment_tag_".
     */
    PRODUCTS_CATALOGS_BROWSE("fragment_products_catalogs_browse"),

    COMPANY("fragment_tag_company"),

    /**
     * Shares the "fragment_products_" prefix with PRODUCTS_CATALOGS_BROWSE, not the
     * "fragment_tag_" prefix.
     */
    INTERIOR("fragment_products_interior"),

    SERVICE("fragment_tag_service"),

    ACCOUNT("fragment_tag_account"),
    LAWS("fragment_tag_laws"),
    DATA("fragment_tag_data"),
    AGB("fragment_tag_agb"),
    SETTINGS("fragment_tag_settings"),

    FEEDBACK("fragment_tag_feedback"),

    VIDEOS("fragment_tag_videos"),

    QRCODE_VIEW("fragment_tag_qrcode_view");

    private String value = null;

    EnumFragmentTags(String value) {

        this.value = value;

    }

    public String getValue() {
        return this.value;
    }

}
