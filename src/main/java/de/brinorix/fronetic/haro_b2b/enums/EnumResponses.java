package de.brinorix.fronetic.haro_b2b.enums;

/**
 * Each error has a primary code and, for the global ones, an alternative code; both mean the same
 * error.
 */
public enum EnumResponses {

    //region Global error codes

    ERROR_WRONG_USER_OR_PW(401),
    /**
     * 101 is the alternative code for wrong user or password.
     */
    ERROR_WRONG_USER_OR_PW_ALTERNATIVE(101),

    ERROR_TOKEN_INVALID(402),
    /**
     * 102 is the alternative code for an invalid token.
     */
    ERROR_TOKEN_INVALID_ALTERNATIVE(102),

    //endregion

    //region Customer error codes

    ERROR_TOKEN_INVALID_CUSTOMER(502),

    //endregion

    //region Download Center error codes

    ERROR_TOKEN_INVALID_DOWNLOAD_CENTER(602);

    //endregion

    private int value = -1;

    EnumResponses(int value) {

        this.value = value;

    }

    public int getValue() {
        return value;
    }

}
