package com.zenralix.pscadmin;

import org.msgpack.core.d;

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
    public Host(d reader) throws IOException {
        hostId = reader.e();
        hostName = reader.e();
        ip = reader.e();
        arch = reader.e();
        cpuCount = reader.d();
        totalMemory = reader.d();
        usedMemory = reader.d();
        vmCount = reader.d();
    }

    public enum State {
        ADDED,
        REMOVED;
    }
}
