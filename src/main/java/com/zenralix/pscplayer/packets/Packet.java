/*
 * A message as a channel number plus its raw payload, with toString giving a short text label.
 */
package com.zenralix.pscplayer.packets;

import android.support.annotation.Keep;

@Keep
public class Packet {
	@Keep public int channel;
	@Keep public byte[] data;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Writes one letter for channels 0 to 7 and U for any other channel. Channel 1 adds a
		// second letter from data[0], and the payload length follows in parentheses. For example,
		// channel 1 with data[0]=2 and 100 bytes gives VI(100).
		switch (channel) {
		case 0:
			sb.append('C');
			break;
		case 1:
			sb.append('V').append(videoFrameType(data[0]));
			break;
		case 2:
			sb.append('A');
			break;
		case 3:
			sb.append('I');
			break;
		case 4:
			sb.append('S');
			break;
		case 5:
			sb.append('B');
			break;
		case 6:
			sb.append('G');
			break;
		case 7:
			sb.append('T');
			break;
		default:
			sb.append('U');
			break;
		}
		sb.append('(').append(data.length).append(')');
		return sb.toString();
	}

	/**
	 * Maps byte values 0 to 6 to letters and any other value to U. Case matters: 1 gives B and 4
	 * gives b.
	 */
	private char videoFrameType(byte key) {
		switch (key) {
		case 0:
			return 'P';
		case 1:
			return 'B';
		case 2:
			return 'I';
		case 3:
			return 'R';
		case 4:
			return 'b';
		case 5:
			return 'S';
		case 6:
			return 'r';
		default:
			return 'U';
		}
	}
}
