package de.brinorix.fronetic.haro_b2b.utils.helper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes e-mail and password before they are sent to the server or stored in the account:
 * SHA-256 over the UTF-8 bytes, written as 64 lowercase hex digits.
 */
public class HelperEncryption {

    public static String getEmailEncoded(String email) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return sha256(email);
    }

    public static String getPasswordEncoded(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return sha256(password);
    }

    private static String sha256(String value) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // Fixed UTF-8 gives the same hash on every device, whatever its default charset; a null
        // value throws NullPointerException.
        byte[] hash = digest.digest(value.getBytes("UTF-8"));

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // A byte is formatted unsigned with a leading zero: 0x0a gives "0a", -1 gives "ff", so
            // the result always has 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
