/*
 * Issues RPC requests to one host and subscribes to VM screenshot and state broadcasts. Request
 * methods pack an integer and a VM name, send them through PscClient.call, and return a future
 * whose decode reads the rest of the reply once PscClient has taken the leading status. Subscribe
 * methods create a main-thread consumer and register it with PscClient under the listener and the
 * consumer's class. The matching unsubscribe method uses that same pair to find and cancel the
 * consumer.
 */
package com.zenralix.pscadmin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rabbitmq.client.Channel;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HostApi {
    public PscClient client;
    private String hostName;
    public String rpcQueue;

    public HostApi(PscClient client, String hostName) {
        this.client = client;
        this.hostName = hostName;
        // This is the routing key on the "psc.rpc" exchange; for example, host "node1" gives
        // "psc.rpc.host.node1".
        this.rpcQueue = "psc.rpc.host." + hostName;
    }

    public final InstanceFuture getInstance(String vmName) throws IOException {
        org.msgpack.core.MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The request is an integer followed by the VM name, and the reply decodes into one
        // Instance.
        packer.packInt(9);
        packer.packString(vmName);
        return new InstanceFuture(this.client, this.client.call(this.rpcQueue, packer.toByteArray()));
    }

    public static final class InstanceFuture extends ResultFuture<Instance> {
        public InstanceFuture(PscClient client, ReplyHolder reply) {
            super(client, reply);
        }

        @Override
        protected final Instance decode(MessageUnpacker unpacker) throws Exception {
            return new Instance(unpacker);
        }
    }

    public static final class InstanceListFuture extends ResultFuture<Instance[]> {
        public InstanceListFuture(PscClient client, ReplyHolder holder) {
            super(client, holder);
        }

        @Override
        protected final Instance[] decode(MessageUnpacker unpacker) throws Exception {
            // The reply body is a count followed by that many instances. A negative count throws;
            // ResultFuture prints the exception and leaves the value null.
            int count = unpacker.unpackInt();
            if (count < 0) {
                throw new IOException("Invalid instance count: " + count);
            }
            List<Instance> instances = new ArrayList<>();

            for (int i = 0; i < count; ++i) {
                instances.add(new Instance(unpacker));
            }

            return instances.toArray(new Instance[0]);
        }
    }

    public static final class SnapshotFuture extends ResultFuture<SnapshotInfo> {
        public SnapshotFuture(PscClient client, ReplyHolder reply) {
            super(client, reply);
        }

        @Override
        protected final SnapshotInfo decode(MessageUnpacker unpacker) throws Exception {
            return new SnapshotInfo(unpacker);
        }
    }

    public static final class ScreenshotFuture extends ResultFuture<Bitmap> {
        public ScreenshotFuture(PscClient client, ReplyHolder reply) {
            super(client, reply);
        }

        @Override
        protected final Bitmap decode(MessageUnpacker unpacker) throws Exception {
            // read the binary header, then its payload
            int size = unpacker.unpackBinaryHeader();
            byte[] bytes = unpacker.readPayload(size);
            // BitmapFactory returns null when the bytes do not decode as an image, so the future's
            // value can be null even when the status is SUCCESS.
            return BitmapFactory.decodeByteArray(bytes, 0, size);
        }
    }

    public final ScreenshotFuture getScreenshot(String vmName) throws IOException {
        org.msgpack.core.MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packInt(7);
        packer.packString(vmName);
        // This uses the same request shape as getInstance, but the reply carries one binary image.
        return new ScreenshotFuture(this.client, this.client.call(this.rpcQueue, packer.toByteArray()));
    }

    public interface ScreenshotListener {
        void onScreenshot(String hostName, String vmName);
    }

    public final void subscribeScreenshot(String hostName, String vmName, ScreenshotListener listener) throws IOException {
        ScreenshotConsumer consumer = new ScreenshotConsumer(this.client.pubChannel, listener);

        // The most specific target wins: a VM name selects the per-VM key and hostName is then
        // ignored. For example, ("node1", "vm2") subscribes to "psc.pub.vm.screenshot.byvm.vm2",
        // while (null, null) subscribes to the global key.
        if (vmName != null)
            this.client.subscribe("psc.pub.vm.screenshot.byvm." + vmName, consumer);
        else if (hostName != null)
            this.client.subscribe("psc.pub.vm.screenshot.byhost." + hostName, consumer);
        else
            this.client.subscribe("psc.pub.vm.screenshot.global", consumer);
    }

    public final void unsubscribeScreenshot(ScreenshotListener listener) throws IOException {
        // The consumer is found by the listener together with the ScreenshotConsumer class, so
        // this does nothing for a listener never subscribed to screenshots. A listener subscribed
        // twice is recorded only under its later consumer.
        this.client.unsubscribe(listener, ScreenshotConsumer.class);
    }

    static final class ScreenshotConsumer extends PscClient.MainThreadConsumer<ScreenshotListener> {
        public ScreenshotConsumer(Channel channel, ScreenshotListener listener) {
            super(channel, listener);
        }

        /**
         * Events carry a host name then a VM name. Runs on the main thread; a malformed event is
         * printed and dropped.
         */
        @Override
        public final void on(MessageUnpacker reader) {
            try {
                String hostName = reader.unpackString();
                String vmName = reader.unpackString();

                this.payload.onScreenshot(hostName, vmName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface InstanceStateListener {
        void onAdded(String hostName, String vmName);

        void onStateChanged(String hostName, String vmName, Instance.State state);

        void onRemoved(String hostName, String vmName);
    }

    static final class InstanceStateConsumer extends PscClient.MainThreadConsumer<InstanceStateListener> {
        public InstanceStateConsumer(Channel channel, InstanceStateListener listener) {
            super(channel, listener);
        }

        @Override
        public final void on(MessageUnpacker reader) {
            try {
                String hostName = reader.unpackString();
                String vmName = reader.unpackString();
                // All five fields are read before dispatch, so add and remove events must still
                // carry a state ordinal. If both flags are set, added wins.
                boolean added = reader.unpackBoolean();
                boolean removed = reader.unpackBoolean();
                // An ordinal out of range throws, and the event is printed and dropped without
                // calling the listener.
                Instance.State state = Instance.State.values()[reader.unpackInt()];
                if (added)
                    this.payload.onAdded(hostName, vmName);
                else if (removed)
                    this.payload.onRemoved(hostName, vmName);
                else
                    this.payload.onStateChanged(hostName, vmName, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void subscribeInstanceState(String hostName, String vmName, InstanceStateListener listener) throws IOException {
        InstanceStateConsumer consumer = new InstanceStateConsumer(this.client.pubChannel, listener);

        // The key is chosen the same way as in subscribeScreenshot: VM name first, then host name,
        // then the global state key.
        if (vmName != null)
            this.client.subscribe("psc.pub.vm.state.byvm." + vmName, consumer);
        else if (hostName != null)
            this.client.subscribe("psc.pub.vm.state.byhost." + hostName, consumer);
        else
            this.client.subscribe("psc.pub.vm.state.global", consumer);
    }

    public final void unsubscribeInstanceState(InstanceStateListener listener) throws IOException {
        // This removes only a subscription made through subscribeInstanceState with this listener.
        this.client.unsubscribe(listener, InstanceStateConsumer.class);
    }

}
