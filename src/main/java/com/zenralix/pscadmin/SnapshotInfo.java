package com.zenralix.pscadmin;

import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

public final class SnapshotInfo {
    public String name;
    public int index;
    public String path;

    /**
     * Fields are read in the order name, index, path, which must match the sender's order.
     */
    public SnapshotInfo(MessageUnpacker reader) throws IOException {
        name = reader.unpackString();
        index = reader.unpackInt();
        path = reader.unpackString();
    }
}
