/*
 * Holds one sensor reading as a type and a float array of dataSize values, created zero-filled for
 * the caller to fill.
 */
package com.zenralix.pscplayer.packets;

import java.util.Arrays;

public final class ViewerSensorEvent {
	public int sensorType;
	public float[] data;

	public ViewerSensorEvent(int sensorType, int dataSize) {
		this.sensorType = sensorType;
		// A negative dataSize throws NegativeArraySizeException.
		this.data = new float[dataSize];
	}

	@Override
	public final String toString() {
		return "ViewerSensorEvent{" +
			"sensorType=" + sensorType +
			", data=" + Arrays.toString(data) +
			'}';
	}
}
