/*
 * Holds one VM's description, read as name, CPU count, memory size, two paths and a state ordinal.
 * The read order must match the sender's.
 */
package com.zenralix.pscadmin;

import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

public final class Instance {
    public String vmName;
    public int cpu;
    public long memorySize;
    public String rootPath;
    public String dataPath;
    public State state;

    public Instance(MessageUnpacker reader) throws IOException {
        vmName = reader.unpackString();
        cpu = reader.unpackInt();
        memorySize = reader.unpackInt();
        rootPath = reader.unpackString();
        dataPath = reader.unpackString();

        // The ordinal indexes State; for example, 2 gives RUNNING. A value past the last constant
        // throws.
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
