/*
 * Turns each byte into two lower-case hex digits, high half first.
 */
package com.dalrania.android.utility;

/**
 * Lower-case hex text of bytes.
 */
public final class HexEncoder {

  public static String encode(byte[] data) {
    StringBuilder builder = new StringBuilder(data.length * 2);
    for (byte b : data) {
      // The & 15 drops the sign bits, so byte -1 (0xff) gives f then f.
      builder.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
    }
    return builder.toString();
  }
}
