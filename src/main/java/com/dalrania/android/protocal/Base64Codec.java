package com.dalrania.android.protocal;

import android.util.Base64;

/**
 * Base64 text of the compressed message bodies; null reads as empty.
 */
public final class Base64Codec {

    public static String convert(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] convert(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }
}
