package com.utility;

/**
 * Base64 text of bytes, on one line.
 */
public class Base64 {

    /**
     * The default flags break lines every 76 characters; NO_WRAP keeps one line.
     */
    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
