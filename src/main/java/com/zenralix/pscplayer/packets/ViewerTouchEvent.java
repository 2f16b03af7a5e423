/*
 * Builds a touch-input message and encodes it as a channel 3 packet. The caller creates the event
 * with the contact and key counts, then fills every slot of contacts and keys before calling
 * toPacket. toPacket writes both counts, then each contact, then each key, all little-endian.
 */
package com.zenralix.pscplayer.packets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class ViewerTouchEvent {

	public int contactCount;
	public int keyCount;
	public Contact[] contacts;
	public Key[] keys;

	/**
	 * The arrays start full of nulls. Each slot must be set, or toPacket throws
	 * NullPointerException.
	 */
	public ViewerTouchEvent(int contactCount, int keyCount) {
		this.contactCount = contactCount;
		this.keyCount = keyCount;
		this.contacts = new Contact[contactCount];
		this.keys = new Key[keyCount];
	}

	public final Packet toPacket() {
		Packet result = new Packet();
		result.channel = 3;
		// Each contact takes four shorts (8 bytes) and each key a short plus a byte (3 bytes). For
		// 2 contacts and 1 key the payload is 2 + 16 + 3 = 21 bytes.
		result.data = new byte[2 + contactCount * 8 + keyCount * 3];
		ByteBuffer data = ByteBuffer.wrap(result.data);
		data.order(ByteOrder.LITTLE_ENDIAN);
		// The counts are written as single bytes, so only their low 8 bits are kept.
		data.put((byte) contactCount);
		data.put((byte) keyCount);
		for (int i = 0; i < contacts.length; i++) {
			data.putShort(contacts[i].id);
			data.putShort(contacts[i].x);
			data.putShort(contacts[i].y);
			data.putShort(contacts[i].pressure);
		}
		for (int i = 0; i < keys.length; i++) {
			data.putShort(keys[i].code);
			// must put byte here.
			data.put((byte) (keys[i].pressed ? 1 : 0));
		}
		return result;
	}

	@Override
	public final String toString() {
		return "ViewerTouchEvent{" +
				"contactCount=" + contactCount +
				", keyCount=" + keyCount +
				", contacts=" + Arrays.toString(contacts) +
				", keys=" + Arrays.toString(keys) +
				'}';
	}

	/**
	 * One touch point, written as id, x, y and pressure at two bytes each.
	 */
	public static final class Contact {
		public short id;
		public short x;
		public short y;
		public short pressure;

		@Override
		public final String toString() {
			return "Contact{" +
					"id=" + id +
					", x=" + x +
					", y=" + y +
					", pressure=" + pressure +
					'}';
		}
	}

	/**
	 * One key state, written as its code (2 bytes) and then pressed as 1 or 0 (1 byte).
	 */
	public static final class Key {
		public short code;
		public boolean pressed;

		@Override
		public final String toString() {
			return "Key{" +
					"code=" + code +
					", pressed=" + pressed +
					'}';
		}
	}
}
