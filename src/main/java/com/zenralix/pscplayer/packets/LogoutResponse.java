/*
 * Decodes a logout reply made of a command byte followed by a reason byte.
 */
package com.zenralix.pscplayer.packets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LogoutResponse {
	public byte command;
	public byte reason;

	public LogoutResponse(Packet packet) {
		ByteBuffer data = ByteBuffer.wrap(packet.data);
		data.order(ByteOrder.LITTLE_ENDIAN);
		command = data.get();
		// A payload shorter than 2 bytes throws BufferUnderflowException, and any extra bytes are
		// ignored.
		reason = data.get();
	}

	@Override
	public final String toString() {
		return "LogoutResponse{" +
				"command=" + command +
				", reason=" + reason +
				'}';
	}
}
