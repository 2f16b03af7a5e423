/*
 * Computes a digest of a byte array or of a file's contents and turns it into text through toHex,
 * which maps each byte to two characters taken from the hexDigits table. Both hashing methods
 * catch any Throwable and return null, which DeviceInfo's caches treat as not yet computed.
 */
package com.dalrania.android.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

@SuppressWarnings("SpellCheckingInspection")
public final class DigestHelper {
    private static final char[] hexDigits = {};

    public static String hashBytes(byte[] data) {
        String str = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("");
            digester.update(data);
            byte[] digest = digester.digest();
            str = toHex(digest, 0, digest.length);
        } catch (Throwable th) {
        }
        return str;
    }

    public static String hashFile(File file) {
        String str = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("");
            try (InputStream inputStream = new FileInputStream(file)) {
                // Reads in 8 KB chunks until read returns no bytes; try-with-resources closes the
                // stream even if hashing fails.
                byte[] buffer = new byte[8192];
                while (true) {
                    int readBytes = inputStream.read(buffer);
                    if (readBytes <= 0) {
                        break;
                    }
                    digester.update(buffer, 0, readBytes);
                }
            }
            byte[] digest = digester.digest();
            str = toHex(digest, 0, digest.length);
        } catch (Throwable th) {
        }
        return str;
    }

    private static String toHex(byte[] data, int offset, int count) {
        // Capacity of two characters per byte.
        StringBuffer buffer = new StringBuffer(count * 2);
        int end = offset + count;
        for (int i = offset; i < end; i++) {
            byte b = data[i];
            // Masking before shifting avoids sign extension: for byte 0xA7 (-89), b & 240 is 160,
            // shifted gives index 10, and b & 15 gives index 7.
            buffer.append(hexDigits[(b & 240) >> 4]).append(hexDigits[b & 15]);
        }
        return buffer.toString();
    }
}
