/*
 * Digests the UTF-8 bytes of the text with MD5 and returns 32 uppercase hex characters, two for
 * each byte.
 */
package com.zalrelia.sdklibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of the wall link's key code, in hex.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02X pads each byte to two digits and treats a negative byte as unsigned, so
                // 0x0A gives 0A and -1 gives FF.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
