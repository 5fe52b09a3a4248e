/*
 * Results of checking login input: one OK state and three kinds of error.
 */
package de.brinorix.fronetic.haro_b2b.enums.inputs;

public enum StatusInputLogin {

    INPUT_OK,
    ERROR_MISSING_EMAIL,
    ERROR_MISSING_PW,
    ERROR_INVALID_EMAIL

}
