/*
 * Holds a stream request: command byte 2 plus video codec, video quality, AAC object and AAC
 * bitrate bytes, stored as given without checks.
 */
package com.zenralix.pscplayer.packets;

public final class StreamCommand {
	public byte command = 2;
	public byte videoCodec;
	public byte videoQuality;
	public byte aacObject;
	public byte aacBitrate;

	public StreamCommand(byte videoCodec, byte videoQuality, byte aacObject, byte aacBitrate) {
		this.videoCodec = videoCodec;
		this.videoQuality = videoQuality;
		this.aacObject = aacObject;
		this.aacBitrate = aacBitrate;
	}

	@Override
	public final String toString() {
		return "StreamCommand{" +
				"command=" + command +
				", videoCodec=" + videoCodec +
				", videoQuality=" + videoQuality +
				", aacObject=" + aacObject +
				", aacBitrate=" + aacBitrate +
				'}';
	}
}
