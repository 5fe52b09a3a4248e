/*
 * Menu item ids as longs, grouped in hundreds: each top-level entry is a multiple of 100 and its
 * sub-entries add 10, 20 and so on, as TOOLS 200 and TOOLS_QRCODE 240.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumMenuId {

    // 0 overview

    OVERVIEW(0),

    // 100 products

    PRODUCTS(100),

    /**
     * The products sub-ids start here at 110 and run in steps of 10 to 150.
     */
    PRODUCTS_SEARCH(110),

    PRODUCTS_FINDER(120),
    PRODUCTS_DOWNLOADS(130),
    PRODUCTS_INTERIOR(140),
    PRODUCTS_CATALOG(150),

    // 200 tools

    TOOLS(200),

    TOOLS_CALC(210),
    TOOLS_OFFER_CALC(220),
    TOOLS_STUDIO(230),
    TOOLS_QRCODE(240),
    TOOLS_VISUALIZER(250),

    // 300 videos

    VIDEOS(300),

    // 400 service

    SERVICE(400),

    SERVICE_PORTAL(410),

    SERVICE_SHOP(420),

    SERVICE_CONTACTS(430),

    // 500 company

    COMPANY(500),

    // 600 account

    ACCOUNT(600),

    ACCOUNTDATA(610),
    PASSWORD(620),
    LOGOUT(630),

    // 700 login

    LOGIN(700),

    // 800 settings

    SETTINGS(800),

    HELP(810),
    LAW(820),
    DATA(830),
    AGB(840);

    /**
     * Stored as a long, unlike the int-valued enums; the constructor always replaces the -1
     * default.
     */
    private long value = -1;

    EnumMenuId(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

}
