/*
 * Sends the device's motion and environment sensor readings to the remote side over channel 4 of
 * NetworkClient, and lets the remote side choose which sensors run. The constructor maps up to
 * eight default sensors to fixed remote indices 0 to 7 and listens for channel 4 packets. Each
 * incoming packet is read as a TimestampBlock, and its enabledSensors mask is compared with the
 * previous mask to register or unregister listeners. Each sensor event is then packed into a small
 * little-endian packet and sent back.
 */
package com.zenralix.pscplayer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

import com.zenralix.pscplayer.packets.Packet;
import com.zenralix.pscplayer.packets.TimestampBlock;
import com.zenralix.pscplayer.packets.ViewerSensorEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class SensorForwarder implements SensorEventListener, NetworkClient.PacketListener {
    /**
     * The most recent config; its mask is the baseline for the next comparison.
     */
    TimestampBlock lastConfig;
    SensorManager sensorManager;
    private SparseArray<Sensor> sensors;
    private SparseArray<ViewerSensorEvent> sensorStates;
    NetworkClient client;
    private HttpClients httpClients;
    /**
     * The proximity sensor's maximum range, used to tell far from near. It stays 0 if the device
     * has no such sensor.
     */
    private float maxRange;

    public SensorForwarder(SensorManager sensorManager, NetworkClient client, HttpClients httpClients) {
        this.sensorManager = sensorManager;
        this.client = client;
        this.httpClients = httpClients;
        this.sensorStates = new SparseArray();
        this.sensors = new SparseArray();
        // sensorStates is keyed by Android sensor type, sensors by the remote sensor index
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // The first argument is the same remote index used as the key in sensors. The second
            // is 3 for the three-axis sensors and 1 for the single-value ones below.
            ViewerSensorEvent state = new ViewerSensorEvent(0, 3);
            this.sensorStates.put(Sensor.TYPE_ACCELEROMETER, state);
            this.sensors.put(0, sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (sensor != null) {
            ViewerSensorEvent state = new ViewerSensorEvent(1, 3);
            this.sensorStates.put(Sensor.TYPE_MAGNETIC_FIELD, state);
            this.sensors.put(1, sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            ViewerSensorEvent state = new ViewerSensorEvent(2, 3);
            this.sensorStates.put(Sensor.TYPE_ORIENTATION, state);
            this.sensors.put(2, sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
        if (sensor != null) {
            ViewerSensorEvent state = new ViewerSensorEvent(3, 1);
            this.sensorStates.put(Sensor.TYPE_TEMPERATURE, state);
            this.sensors.put(3, sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            this.maxRange = sensor.getMaximumRange();
            ViewerSensorEvent state = new ViewerSensorEvent(4, 1);
            this.sensorStates.put(Sensor.TYPE_PROXIMITY, state);
            this.sensors.put(4, sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null) {
            ViewerSensorEvent state = new ViewerSensorEvent(5, 1);
            this.sensorStates.put(Sensor.TYPE_LIGHT, state);
            this.sensors.put(5, sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor != null) {
            ViewerSensorEvent state = new ViewerSensorEvent(6, 1);
            this.sensorStates.put(Sensor.TYPE_PRESSURE, state);
            this.sensors.put(6, sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
        if (sensor != null) {
            ViewerSensorEvent state = new ViewerSensorEvent(7, 1);
            this.sensorStates.put(Sensor.TYPE_RELATIVE_HUMIDITY, state);
            this.sensors.put(7, sensor);
        }

        // Listens on channel 4, the same channel that outgoing sensor packets use.
        client.setChannelListener(4, this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Events from sensor types not mapped in the constructor are ignored.
        ViewerSensorEvent state = this.sensorStates.get(sensorEvent.sensor.getType());
        if (state != null) {
            // The proximity sensor is reported as far (1) or near (0)
            if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading at or above maxRange counts as far. For example, with maxRange 5 a
                // reading of 5 gives 1 and a reading of 0 gives 0.
                if (sensorEvent.values[0] >= this.maxRange) {
                    state.data[0] = 1.0F;
                } else {
                    state.data[0] = 0.0F;
                }
            } else {
                // Copies only as many values as the state holds, so a 3-slot state takes values 0
                // to 2 even if the event carries more.
                System.arraycopy(sensorEvent.values, 0, state.data, 0, state.data.length);
            }

            Packet packet = new Packet();
            packet.channel = 4;
            // Layout: one byte of sensorType, then each value as a 4-byte little-endian float. A
            // three-value event is 1 + 12 = 13 bytes.
            packet.data = new byte[state.data.length * 4 + 1];
            ByteBuffer buffer = ByteBuffer.wrap(packet.data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) state.sensorType);
            for (int i = 0; i < state.data.length; ++i) {
                buffer.putFloat(state.data[i]);
            }
            client.sendPacket(packet, 1);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onPacket(Packet packet) {
        // enabledSensors is a bitmask, one bit per sensor. The first packet is compared against
        // 0, so every set bit registers a listener.
        TimestampBlock config = new TimestampBlock(packet);
        int prevFlags = 0;
        if (this.lastConfig != null) {
            prevFlags = this.lastConfig.enabledSensors;
        }

        int newFlags = config.enabledSensors;
        this.lastConfig = config;
        int samplingPeriodUs = 0;

        // Each bit enables one sensor; only changed bits (un)register a listener
        for (int i = 0; i < 8; ++i) {
            // Converts the sensor's period from nanoseconds to microseconds for registerListener,
            // so 20,000,000 ns becomes 20,000 us. samplingPeriodsNs must hold at least eight
            // entries, or this indexing throws.
            samplingPeriodUs = (int) (config.samplingPeriodsNs[i] / 1000L);
            boolean wasOn = (prevFlags >> i & 1) != 0;
            boolean isOn = (newFlags >> i & 1) != 0;
            Sensor sensor = this.sensors.get(i);
            // Bits for indices that have no sensor on this device are skipped. An unchanged bit
            // keeps the current registration and its period, so a new period takes effect only
            // after the bit goes off and then on again.
            if (sensor != null && wasOn != isOn) {
                if (isOn) {
                    this.sensorManager.registerListener(this, sensor, samplingPeriodUs);
                } else {
                    this.sensorManager.unregisterListener(this, sensor);
                }
            }
        }
    }
}
