/*
 * Holds a single command byte for a control message; LogoutCommand extends it with a fixed value.
 */
package com.zenralix.pscplayer.packets;

public class ControlCommand {
	public byte command;

	public ControlCommand(byte command) {
		this.command = command;
	}

	@Override public String toString() {
		return "ControlCommand{" +
			"command=" + command +
			'}';
	}
}
