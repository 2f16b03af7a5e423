package com.zenralix.pscadmin;

import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

public final class SnapshotInfo {
    public String host;
    public int port;
    public String accessToken;

    /**
     * Fields are read in the order host, port, accessToken, which must match the sender's order.
     */
    public SnapshotInfo(MessageUnpacker reader) throws IOException {
        host = reader.unpackString();
        port = reader.unpackInt();
        accessToken = reader.unpackString();
    }
}
