/*
 * Tool screens whose displayed index getValue(loggedIn, tablet) computes, returning -1 for a
 * screen that is not shown. On a tablet all five appear when logged in. When logged out, OFFER is
 * dropped and each later tool moves down by one. Without a tablet only HOME, VISUALIZER and
 * SCANNER appear, at 0, 1 and 2, whatever the login state.
 */
package de.brinorix.fronetic.haro_b2b.enums;

public enum EnumTools {

    HOME(0),
    OFFER(1),
    STUDIO(2),
    VISUALIZER(3),
    SCANNER(4);

    private int value = -1;

    EnumTools(int value) {
        this.value = value;
    }

    public int getValue(boolean loggedIn, boolean tablet) {

        if (tablet) {

            switch (this.value) {
                case 0:
                    return 0;
                // OFFER shows only when logged in, so when logged out the later tools shift
                // down by one.
                case 1:
                    if (loggedIn)
                        return 1;
                    else
                        return -1;
                // STUDIO becomes 1 when logged out, taking OFFER's slot.
                case 2:
                    if (loggedIn)
                        return 2;
                    else
                        return 1;
                case 3:
                    // Example: VISUALIZER is 3 when logged in and 2 when logged out.
                    if (loggedIn)
                        return 3;
                    else
                        return 2;
                case 4:
                    if (loggedIn)
                        return 4;
                    else
                        return 3;
                default:
                    return -1;
            }
        } else {

            // Without a tablet, OFFER and STUDIO always give -1, and loggedIn is never read.
            switch (this.value) {
                case 0:
                    return 0;
                case 3:
                    return 1;
                case 4:
                    return 2;
                default:
                    return -1;
            }
        }
    }

}
