/*
 * Decodes a control reply by reading the command byte at the start of a received packet's payload.
 */
package com.zenralix.pscplayer.packets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ControlResponse {
	public byte command;

	public ControlResponse(Packet packet) {
		ByteBuffer data = ByteBuffer.wrap(packet.data);
		data.order(ByteOrder.LITTLE_ENDIAN);
		// An empty payload makes get() throw BufferUnderflowException, and any bytes after the
		// first are ignored.
		command = data.get();
	}

	@Override
	public final String toString() {
		return "ControlResponse{" +
				"command=" + command +
				'}';
	}
}
