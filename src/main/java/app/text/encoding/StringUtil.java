/*
 * Static string helpers for map lookups, blank checks, null-safe equality, SHA-1 hex digests and
 * gzip-then-Base64 packing. The digest and packing methods catch every exception and report
 * failure with null or an empty string instead of throwing.
 */
package app.text.encoding;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtil {

    /**
     * Returns an empty string when the map is null, lacks the key or maps it to null; a value that
     * is not a String makes the cast throw ClassCastException.
     */
    public static String lookupOrEmpty(String key, Map params) {
        if (params != null) {
            String value = (String) params.get(key);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    /**
     * Null, empty and whitespace-only strings all count as blank; since it uses
     * Character.isWhitespace, tabs and newlines count as whitespace too.
     */
    public static boolean isBlankText(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsNullSafe(String str, String str2) {
        return str == null ? str2 == null : str.equals(str2);
    }

    public static boolean isNotBlankText(String s) {
        return !isBlankText(s);
    }

    public static String sha1Hex(String s) {
        try {
            // Blank input returns null before any hashing; otherwise the 20-byte digest becomes 40
            // lowercase hex characters, two per byte.
            if (isBlankText(s)) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(s.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(String.format("%02x", Byte.valueOf(digest[i])));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // Little-endian 4-byte length prefix followed by the gzip data, encoded as URL-safe Base64
    public static String gzipBase64(String s) {
        try {
            // The prefix holds the char count, not the UTF-8 byte count: for "é" it is 1, while
            // two bytes are compressed.
            byte[] lengthPrefix = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(s.length()).array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(s.length());
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(s.getBytes("UTF-8"));
            // Closing the gzip stream writes the remaining compressed data and the trailer, so the
            // buffer is complete only after this call.
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            byte[] result = new byte[byteArrayOutputStream.toByteArray().length + 4];
            System.arraycopy(lengthPrefix, 0, result, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, result, 4, byteArrayOutputStream.toByteArray().length);
            // Only URL_SAFE is set, so padding and line wrapping still apply.
            return Base64.encodeToString(result, Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }
}
