/*
 * Decodes the login reply by reading its fields from a little-endian payload in the same order
 * they are declared.
 */
package com.zenralix.pscplayer.packets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LoginResponse {
	public byte command;
	public byte fps;
	public short width;
	public short height;

	public byte videoCodecs;
	public int sampleRate;
	public byte channelCount;
	public byte audioCodec;

	public short touchResolution;
	public byte rotation;

	/**
	 * Leaves every field at zero.
	 */
	public LoginResponse() {}

	/**
	 * The required fields take 15 bytes (1+1+2+2+1+4+1+1+2). A shorter payload throws
	 * BufferUnderflowException from whichever getter runs out.
	 */
	public LoginResponse(Packet packet) {
		ByteBuffer data = ByteBuffer.wrap(packet.data);
		data.order(ByteOrder.LITTLE_ENDIAN);
		command = data.get();
		fps = data.get();
		width = data.getShort();
		height = data.getShort();
		videoCodecs = data.get();
		sampleRate = data.getInt();
		channelCount = data.get();
		audioCodec = data.get();
		touchResolution = data.getShort();
		// rotation byte may be absent in the response
		try {
			rotation = data.get();
		} catch (Exception e) {
			rotation = 0;
		}
	}

	@Override
	public final String toString() {
		return "LoginResponse{" +
				"command=" + command +
				", fps=" + fps +
				", width=" + width +
				", height=" + height +
				", videoCodecs=" + videoCodecs +
				", sampleRate=" + sampleRate +
				", channelCount=" + channelCount +
				", audioCodec=" + audioCodec +
				", touchResolution=" + touchResolution +
				", rotation=" + rotation +
				'}';
	}
}
