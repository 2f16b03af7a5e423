/*
 * Inflates zlib-compressed bytes into a new array; null or empty input gives an empty array.
 */
package com.dalrania.android.protocal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/**
 * Inflates a zlib stream as DeflaterOutputStream writes it.
 */
public final class ZlibDecompressor {

    public static byte[] inflate(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InflaterInputStream input = new InflaterInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until end of stream. Try-with-resources closes the stream,
            // and a malformed stream ends in an IOException.
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        }
        return output.toByteArray();
    }
}
