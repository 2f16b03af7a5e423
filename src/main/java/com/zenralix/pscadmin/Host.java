package com.zenralix.pscadmin;

import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

public final class Host {
    public String hostId;
    public String hostName;
    public String ip;
    public String arch;
    public int cpuCount;
    public int totalMemory;
    public int usedMemory;
    public int vmCount;

    /**
     * Fields are read positionally in exactly this order; reordering them misreads every later
     * field and the next Host in a list.
     */
    public Host(MessageUnpacker reader) throws IOException {
        hostId = reader.unpackString();
        hostName = reader.unpackString();
        ip = reader.unpackString();
        arch = reader.unpackString();
        cpuCount = reader.unpackInt();
        totalMemory = reader.unpackInt();
        usedMemory = reader.unpackInt();
        vmCount = reader.unpackInt();
    }

    public enum State {
        ADDED,
        REMOVED;
    }
}
