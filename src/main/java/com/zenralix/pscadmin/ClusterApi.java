/*
 * Sends cluster-level RPC requests and decodes their replies into hosts, and turns host add/remove
 * broadcasts into listener calls on the main thread. A request is packed as MessagePack, handed to
 * PscClient.call with the routing key "psc.rpc.cluster", and wrapped in a future. The future's
 * decode reads the reply after PscClient has already consumed the leading status.
 */
package com.zenralix.pscadmin;

import com.rabbitmq.client.Channel;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ClusterApi {
    public PscClient client;
    public String rpcQueue;

    public ClusterApi(PscClient client) {
        this.client = client;
        this.rpcQueue = "psc.rpc.cluster";
    }

    public static final class HostFuture extends ResultFuture<Host> {
        public HostFuture(PscClient client, ReplyHolder reply) {
            super(client, reply);
        }

        @Override
        protected final Host decode(MessageUnpacker unpacker) throws Exception {
            return new Host(unpacker);
        }
    }

    public static final class HostListFuture extends ResultFuture<Host[]> {
        public HostListFuture(PscClient client, ReplyHolder reply) {
            super(client, reply);
        }

        @Override
        protected final Host[] decode(MessageUnpacker unpacker) throws Exception {
            // The reply body is a count followed by that many hosts. A negative count throws,
            // which ResultFuture prints, leaving the value null.
            int count = unpacker.unpackInt();
            if (count < 0) {
                throw new IOException("Invalid host count: " + count);
            }
            List<Host> hosts = new ArrayList<>();

            for (int i = 0; i < count; ++i) {
                hosts.add(new Host(unpacker));
            }
            return hosts.toArray(new Host[0]);
        }
    }

    public final HostFuture getHost(String hostName) throws IOException {
        org.msgpack.core.MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The request is an integer followed by the host name.
        packer.packInt(1);
        packer.packString(hostName);
        return new HostFuture(this.client, this.client.call(this.rpcQueue, packer.toByteArray()));
    }

    public interface HostStateListener {
        void onStateChanged(String hostName, Host.State state);
    }

    public static final class HostStateConsumer extends PscClient.MainThreadConsumer<HostStateListener>{
        public HostStateConsumer(Channel channel, HostStateListener listener) {
            super(channel, listener);
        }

        @Override
        public final void on(MessageUnpacker reader) {
            try {
                String hostName = reader.unpackString();
                // The event carries the host name, then the state's ordinal: 0 for ADDED and 1 for
                // REMOVED. An ordinal out of range throws, and the event is printed and dropped.
                Host.State state = Host.State.values()[reader.unpackInt()];

                this.payload.onStateChanged(hostName, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
