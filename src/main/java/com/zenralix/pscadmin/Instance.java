package com.zenralix.pscadmin;

import org.msgpack.core.d;

import java.io.IOException;

public final class Instance {
    public String vmName;
    public int vmId;
    public long memorySize;
    public String hostName;
    public String ownerName;
    public State state;

    public Instance(d reader) throws IOException {
        vmName = reader.e();
        vmId = reader.d();
        memorySize = reader.d();
        hostName = reader.e();
        ownerName = reader.e();

        // The state is an ordinal; a value outside 0..8 throws ArrayIndexOutOfBoundsException, so
        // the enum order must match the sender's.
        state = State.values()[reader.d()];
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
