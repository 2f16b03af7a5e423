/*
 * Carries a login request: command 1, version 2.0, a device id and an access token, with both
 * strings checked on construction.
 */
package com.zenralix.pscplayer.packets;

public final class LoginCommand {
	public byte command = 1;
	public short verMajor = 2;
	public short verMinor = 0;
	public String deviceId;
	public String accessToken;

	public LoginCommand(String deviceId, String accessToken) {
		// deviceId must be non-null and at most 32 characters, or a RuntimeException is thrown.
		if (deviceId == null || deviceId.length() > 32) {
			throw new RuntimeException("DeviceId.length() > 32");
		}
		this.deviceId = deviceId;
		// accessToken must be non-null and exactly 32 characters, or a RuntimeException is thrown.
		if (accessToken == null || accessToken.length() != 32) {
			throw new RuntimeException("AccessToken.length() != 32");
		}
		this.accessToken = accessToken;
	}

	@Override
	public final String toString() {
		return "LoginCommand{" +
			"command=" + command +
			", verMajor=" + verMajor +
			", verMinor=" + verMinor +
			", deviceId=" + deviceId +
			", accessToken=" + accessToken +
			'}';
	}
}
