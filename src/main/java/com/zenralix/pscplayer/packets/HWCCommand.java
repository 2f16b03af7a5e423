/*
 * Encodes a command byte into a fixed-size 15-byte packet on channel 1.
 */
package com.zenralix.pscplayer.packets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class HWCCommand {
	public byte command;

	public HWCCommand(byte command) {
		this.command = command;
	}

	public final Packet toPacket() {
		Packet result = new Packet();
		result.channel = 1;
		// Java zero-fills new arrays, so the 14 bytes after the command byte stay 0.
		result.data = new byte[15];
		ByteBuffer data = ByteBuffer.wrap(result.data);
		data.order(ByteOrder.LITTLE_ENDIAN);
		data.put(command);
		return result;
	}

	@Override
	public final String toString() {
		return "HWCCommand{" +
			"command=" + command +
			'}';
	}
}
