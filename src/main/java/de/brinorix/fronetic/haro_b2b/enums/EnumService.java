/*
 * Service screens whose displayed index getValue(b2bAccess, tablet) computes, returning -1 for a
 * screen that is not shown. On a tablet, HOME and PORTAL keep 0 and 1, SHOP needs B2B access, and
 * CONTACTS follows SHOP. Without a tablet only HOME and CONTACTS appear, at 0 and 1.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumService {

    HOME(0),
    PORTAL(1),
    SHOP(2),
    CONTACTS(3);

    private int value = -1;

    EnumService(int value) {
        this.value = value;
    }

    public int getValue(boolean b2bAccess, boolean tablet) {

        if (tablet) {

            switch (this.value) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                // SHOP shows only with B2B access; without it -1 is returned.
                case 2:

                    if (b2bAccess)
                        return 2;
                    else
                        return -1;
                // CONTACTS moves to 2 without B2B access because SHOP is left out.
                case 3:

                    if (b2bAccess) {

                        return 3;
                    } else {

                        return 2;
                    }
                default:
                    return -1;
            }
        } else {
            // Example: without a tablet, CONTACTS gives 1 while PORTAL and SHOP give -1, whatever
            // b2bAccess is.
            switch (this.value) {
                case 0:
                    return 0;
                case 3:
                    return 1;
                default:
                    return -1;
            }
        }
    }

}
