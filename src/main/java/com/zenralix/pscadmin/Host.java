/*
 * Holds one host's description, read from a MessagePack stream as four strings, then four
 * integers. The constructor's read order must match the sender's. State values arrive as ordinals
 * in ClusterApi's host events.
 */
package com.zenralix.pscadmin;

import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

public final class Host {
    public String name;
    public String address;
    public String cpuModel;
    public String gpuModel;
    public int totalMem;
    public int maxInstances;
    public int maxViewers;
    public int videoCodecs;

    public Host(MessageUnpacker reader) throws IOException {
        name = reader.unpackString();
        address = reader.unpackString();
        cpuModel = reader.unpackString();
        gpuModel = reader.unpackString();
        totalMem = reader.unpackInt();
        maxInstances = reader.unpackInt();
        maxViewers = reader.unpackInt();
        videoCodecs = reader.unpackInt();
    }

    public enum State {
        ADDED,
        REMOVED;
    }
}
