package com.dalrania.android.protocal;

import java.nio.charset.StandardCharsets;

/**
 * Symmetric cipher of the request and response bodies: the Base64 text is XORed with the key.
 * process(String) gives the body bytes, process(byte[]) gives the text back.
 */
public final class Cipher {

    private byte[] key = new byte[0];

    public static byte[] makeKey(String seed) {
        return seed == null ? new byte[0] : seed.getBytes(StandardCharsets.UTF_8);
    }

    public void setKey(byte[] key) {
        this.key = key == null ? new byte[0] : key;
    }

    public byte[] process(String text) {
        return xor(text == null ? new byte[0] : text.getBytes(StandardCharsets.US_ASCII));
    }

    public String process(byte[] data) {
        return new String(xor(data == null ? new byte[0] : data), StandardCharsets.US_ASCII);
    }

    private byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
