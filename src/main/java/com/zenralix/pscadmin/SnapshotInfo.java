package com.zenralix.pscadmin;

import org.msgpack.core.d;

import java.io.IOException;

public final class SnapshotInfo {
    public String name;
    public int index;
    public String path;

    /**
     * Fields are read in the order name, index, path, which must match the sender's order.
     */
    public SnapshotInfo(d reader) throws IOException {
        name = reader.e();
        index = reader.d();
        path = reader.e();
    }
}
