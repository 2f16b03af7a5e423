package com.zenralix.pscadmin;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.rabbitmq.client.m;
import com.rabbitmq.client.p;
import com.rabbitmq.client.q;
import com.rabbitmq.client.t;
import com.rabbitmq.client.y;

import org.msgpack.core.b;
import org.msgpack.core.d;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton holding the broker connection, an RPC channel with its reply queue, and a channel for
 * subscriptions; replies are matched to requests by a numeric id.
 */
public class PscClient {
    private static PscClient instance = null;

    public static PscClient getInstance() {
        if (instance != null) return instance;
        synchronized (PscClient.class) {
            if (instance == null)
                instance = new PscClient();
        }
        return instance;
    }

    private PscClient() { }

    public q factory = new q();
    public p connection;
    public m rpcChannel;
    public m pubChannel;
    public boolean connected;
    public String replyQueue;
    public RpcReplyConsumer replyConsumer;
    private AtomicInteger requestIds = new AtomicInteger(0);
    /**
     * Keyed by request id. Every access locks this array, because replies can arrive on a consumer
     * thread while call() and cancel() run on others.
     */
    final SparseArray<ReplyHolder> pendingReplies = new SparseArray<>();
    /**
     * Keyed by the consumer's payload, usually the listener; subscribing the same listener twice
     * replaces the earlier entry, and unsubscribe then reaches only the latest one.
     */
    private Map<Object, MainThreadConsumer> subscriptions = new HashMap<>();
    private LinkedBlockingQueue<Runnable> backlog = new LinkedBlockingQueue<>();

    public final class RpcReplyConsumer extends t {
        public RpcReplyConsumer(m channel) {
            super(channel);
        }

        @Override
        public final void a(String consumerTag, y envelope, com.rabbitmq.client.a.b properties, byte[] body) throws IOException {
            int requestId;
            try {
                // A reply whose id is not a decimal integer is dropped, and no waiter is woken.
                requestId = Integer.parseInt(properties.a);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            ReplyHolder reply;
            // Lookup and removal happen under one lock, so a duplicate reply for the same id finds
            // nothing and is ignored.
            synchronized (pendingReplies) {
                reply = pendingReplies.get(requestId);
                if (reply != null) pendingReplies.remove(requestId);
            }

            if (reply != null) {
                reply.reply = b.a(body);
                try {
                    // The status ordinal is read before the future decodes the rest of the body;
                    // if it can't be read, the status stays ERROR_NO_SERVER.
                    reply.status = APIResult.values()[reply.reply.d()];
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Opened in finally so the waiter is released even when the status can't be
                    // read.
                    reply.ready.open();
                }
            }
        }
    }

    /**
     * Posts every delivery to the main looper, so on() always runs on the main thread; deliveries
     * with a null body are dropped.
     */
    public static abstract class MainThreadConsumer<T> extends t {
        protected T payload;
        protected String queueName;
        private Handler handler;

        MainThreadConsumer(m channel, T payload) {
            super(channel);
            this.payload = payload;
            this.handler = new Handler(Looper.getMainLooper());
        }

        public abstract void on(d reader);

        @Override
        public final void a(String consumerTag, y envelope, com.rabbitmq.client.a.b properties, byte[] body) throws IOException {
            if (body != null) {
                final d reader = org.msgpack.core.b.a(body);
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        on(reader);
                    }
                });
            }
        }

        final T getPayload() {
            return payload;
        }
    }

    public final ReplyHolder call(String routingKey, byte[] bytes) throws IOException {
        if (!this.connected || this.rpcChannel == null) {
            throw new IOException("RabbitMQ host not connected");
        }

        // Ids start at 0 and wrap to negative values after 2^31 calls.
        int requestId = this.requestIds.getAndAdd(1);

        com.rabbitmq.client.a.b.a_2 builder = new com.rabbitmq.client.a.b.a_2();
        builder.g = this.replyQueue;
        builder.f = Integer.toString(requestId);
        com.rabbitmq.client.a.b props = new com.rabbitmq.client.a.b(builder.a, builder.b, builder.c, builder.d, builder.e,
            builder.f, builder.g, builder.h, builder.i, builder.j, builder.k, builder.l, builder.m, builder.n);

        // The holder is registered before sending, so a reply that arrives immediately still finds
        // it; on a send failure the entry is removed and the exception rethrown.
        ReplyHolder holder = new ReplyHolder(requestId);
        synchronized (this.pendingReplies) {
            this.pendingReplies.put(requestId, holder);
        }
        try {
            this.rpcChannel.a("psc.rpc", routingKey, props, bytes);
        } catch (Exception e) {
            synchronized (this.pendingReplies) {
                this.pendingReplies.remove(requestId);
            }
            throw(e);
        }
        return holder;
    }

    public final void publish(String routingKey, MainThreadConsumer consumer) throws IOException {
        if (!this.connected || this.pubChannel == null) {
            throw new IOException("RabbitMQ host not connected");
        }

        // The queue name is kept on the consumer so unsubscribe can remove that queue later.
        consumer.queueName = this.pubChannel.d().a();
        this.pubChannel.a(consumer.queueName, "psc.pub", routingKey);

        try {
            // The consumer is recorded before consuming starts; if starting fails, the entry is
            // removed again.
            this.subscriptions.put(consumer.getPayload(), consumer);
            this.pubChannel.a(consumer.queueName, consumer);
        } catch (Exception e) {
            this.subscriptions.remove(consumer.getPayload());
            throw(e);
        }
    }

    public final void unsubscribe(Object payload) throws IOException{
        if(!this.connected || this.pubChannel == null){
            throw new IOException("RabbitMQ host not connected");
        }
        // A payload with no subscription is ignored.
        MainThreadConsumer consumer = this.subscriptions.remove(payload);
        if(consumer != null) {
            if (consumer.c != null) {
                this.pubChannel.b(consumer.c);
            }
            if (consumer.queueName != null) {
                this.pubChannel.a(consumer.queueName);
            }
        }
    }

    /**
     * Each close is attempted on its own, so one failure doesn't skip the rest; pending entries
     * are then dropped, so late replies are ignored.
     */
    public final void disconnect() {
        try {
            this.rpcChannel.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.pubChannel.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this.pendingReplies) {
            this.pendingReplies.clear();
        }
        this.connected = false;
    }
}
