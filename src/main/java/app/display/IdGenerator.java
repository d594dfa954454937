package app.display;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of texts: request checksums and ids derived from content.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    /**
     * The MD5 digest of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An id for the given text: equal texts give equal ids.
     */
    public static String generateId(String text) {
        return hash(text);
    }
}
