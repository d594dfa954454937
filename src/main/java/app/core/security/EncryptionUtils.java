package app.core.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of texts as hex strings.
 */
public final class EncryptionUtils {

    private EncryptionUtils() {
    }

    /**
     * The digest of the text's bytes in the given charset, computed with the given algorithm
     * (e.g. "SHA-1"), as lower-case hex digits.
     */
    public static String hexDigest(String algorithm, String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
