/*
 * Decodes a little-endian payload into an int of enabled sensors followed by eight sampling
 * periods in nanoseconds.
 */
package com.zenralix.pscplayer.packets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TimestampBlock {
	public int enabledSensors;
	public long[] samplingPeriodsNs = new long[8];

	/**
	 * Needs 68 bytes (4 + 8×8). Fewer bytes throw BufferUnderflowException, and any extra bytes
	 * are ignored.
	 */
	public TimestampBlock(Packet packet) {
		ByteBuffer data = ByteBuffer.wrap(packet.data);
		data.order(ByteOrder.LITTLE_ENDIAN);
		enabledSensors = data.getInt();
		for (int i = 0; i < samplingPeriodsNs.length; i++) {
			samplingPeriodsNs[i] = data.getLong();
		}
	}
}
