package com.zenralix.pscadmin;

import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

public final class Instance {
    public String vmName;
    public int vmId;
    public long memorySize;
    public String hostName;
    public String ownerName;
    public State state;

    public Instance(MessageUnpacker reader) throws IOException {
        vmName = reader.unpackString();
        vmId = reader.unpackInt();
        memorySize = reader.unpackInt();
        hostName = reader.unpackString();
        ownerName = reader.unpackString();

        // The state is an ordinal; a value outside 0..8 throws ArrayIndexOutOfBoundsException, so
        // the enum order must match the sender's.
        state = State.values()[reader.unpackInt()];
    }

    public enum State {
        STOPPED,
        STARTING,
        RUNNING,
        STOPPING,
        ABORTING,
        FREEZING,
        FROZEN,
        THAWED,
        MAX_STATE;
    }
}
