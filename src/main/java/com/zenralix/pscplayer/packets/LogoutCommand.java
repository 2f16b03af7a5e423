/*
 * A control command whose byte is fixed at 3.
 */
package com.zenralix.pscplayer.packets;

public final class LogoutCommand extends ControlCommand {
	public LogoutCommand() {
		super((byte) 3);
	}

	@Override
	public final String toString() {
		return "LogoutCommand{" +
				'}';
	}
}
