/*
 * Holds the app's single connection to a RabbitMQ broker and carries both request/reply calls and
 * broadcast subscriptions. connect must run first: it opens one channel for RPC, one for
 * broadcasts, and starts consuming a private reply queue. call publishes a request tagged with a
 * numeric correlation id and parks a ReplyHolder in pendingReplies until RpcReplyConsumer matches
 * the reply, or a disconnect or cancel wakes it. subscribe gives each consumer its own queue, and
 * MainThreadConsumer hands each message to the main thread.
 */
package com.zenralix.pscadmin;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PscClient {
    private static volatile PscClient instance = null;

    public static PscClient getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that take the fast path.
        if (instance != null) return instance;
        synchronized (PscClient.class) {
            if (instance == null)
                instance = new PscClient();
        }
        return instance;
    }

    private PscClient() { }

    public ConnectionFactory factory = new ConnectionFactory();
    public Connection connection;
    public Channel rpcChannel;
    public Channel pubChannel;
    public boolean connected;
    public String replyQueue;
    public RpcReplyConsumer replyConsumer;
    /**
     * This is the counter for correlation ids. It is not reset on reconnect, so ids keep rising
     * across connections.
     */
    private AtomicInteger requestIds = new AtomicInteger(0);
    /**
     * Shared by the reply thread, callers, cancels and disconnect, so every access holds its lock.
     */
    final SparseArray<ReplyHolder> pendingReplies = new SparseArray<>();
    /**
     * Keyed by the consumer's payload, usually the listener, together with the consumer's class, so
     * one listener can hold one subscription of each kind.
     */
    private Map<Object, MainThreadConsumer> subscriptions = new HashMap<>();
    private LinkedBlockingQueue<Runnable> backlog = new LinkedBlockingQueue<>();

    public final class RpcReplyConsumer extends DefaultConsumer {
        public RpcReplyConsumer(Channel channel) {
            super(channel);
        }

        @Override
        public final void handleDelivery(String consumerTag, Envelope envelope, com.rabbitmq.client.AMQP.BasicProperties properties, byte[] body) throws IOException {
            int requestId;
            try {
                // A reply without a numeric correlation id cannot be matched and is dropped.
                requestId = Integer.parseInt(properties.getCorrelationId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            ReplyHolder reply;
            synchronized (pendingReplies) {
                reply = pendingReplies.get(requestId);
                // Looking up and removing under one lock delivers each reply at most once. A reply
                // whose id was cancelled or cleared on disconnect finds nothing and is ignored.
                if (reply != null) pendingReplies.remove(requestId);
            }

            if (reply != null) {
                reply.reply = MessagePack.newDefaultUnpacker(body);
                try {
                    // The body starts with the status ordinal, for example 0 for SUCCESS, and the
                    // unpacker is left just past it for the future's decode. If this read fails,
                    // the status keeps its default of ERROR_NO_SERVER.
                    reply.status = APIResult.values()[reply.reply.unpackInt()];
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Opening in finally wakes the waiter even when the status cannot be read.
                    reply.ready.open();
                }
            }
        }
    }

    public static abstract class MainThreadConsumer<T> extends DefaultConsumer {
        protected T payload;
        protected String queueName;
        private Handler handler;

        MainThreadConsumer(Channel channel, T payload) {
            super(channel);
            this.payload = payload;
            this.handler = new Handler(Looper.getMainLooper());
        }

        public abstract void on(MessageUnpacker reader);

        @Override
        public final void handleDelivery(String consumerTag, Envelope envelope, com.rabbitmq.client.AMQP.BasicProperties properties, byte[] body) throws IOException {
            if (body != null) {
                final MessageUnpacker reader = MessagePack.newDefaultUnpacker(body);
                // Delivery runs on the client library's thread. Each message gets its own unpacker
                // and on is posted to the main looper, so every listener call runs on the main
                // thread. A null body is skipped.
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

    public final void connect(String host, int port, String user, String password) throws Exception {
        // Reconnecting first tears down the old connection, which also wakes any calls still
        // waiting.
        if (this.connected) disconnect();
        this.factory.setHost(host);
        this.factory.setPort(port);
        this.factory.setUsername(user);
        this.factory.setPassword(password);
        this.connection = this.factory.newConnection();
        this.rpcChannel = this.connection.createChannel();
        this.pubChannel = this.connection.createChannel();
        this.replyQueue = this.rpcChannel.queueDeclare().getQueue();
        this.replyConsumer = new RpcReplyConsumer(this.rpcChannel);
        this.rpcChannel.basicConsume(this.replyQueue, true, this.replyConsumer);
        this.connected = true;
    }

    public final ReplyHolder call(String routingKey, byte[] bytes) throws IOException {
        if (!this.connected || this.rpcChannel == null) {
            throw new IOException("RabbitMQ host not connected");
        }

        int requestId = this.requestIds.getAndAdd(1);

        com.rabbitmq.client.AMQP.BasicProperties.Builder builder = new com.rabbitmq.client.AMQP.BasicProperties.Builder();
        builder.replyTo(this.replyQueue);
        builder.correlationId(Integer.toString(requestId));
        com.rabbitmq.client.AMQP.BasicProperties props = builder.build();

        ReplyHolder holder = new ReplyHolder(requestId);
        synchronized (this.pendingReplies) {
            // The holder is registered before publishing so that a reply arriving immediately can
            // still find it.
            this.pendingReplies.put(requestId, holder);
        }
        try {
            this.rpcChannel.basicPublish("psc.rpc", routingKey, props, bytes);
        } catch (Exception e) {
            synchronized (this.pendingReplies) {
                this.pendingReplies.remove(requestId);
            }
            throw(e);
        }
        return holder;
    }

    public final void subscribe(String routingKey, MainThreadConsumer consumer) throws IOException {
        if (!this.connected || this.pubChannel == null) {
            throw new IOException("RabbitMQ host not connected");
        }

        // Each subscription gets its own server-named queue, bound to the "psc.pub" exchange with
        // the given routing key.
        consumer.queueName = this.pubChannel.queueDeclare().getQueue();
        this.pubChannel.queueBind(consumer.queueName, "psc.pub", routingKey);

        try {
            // The key is a list of the payload and the consumer class. Lists compare by their
            // elements, so unsubscribe can rebuild an equal key from the same listener and class.
            // The entry is added before consuming and removed again if consuming fails.
            this.subscriptions.put(Arrays.asList(consumer.getPayload(), consumer.getClass()), consumer);
            this.pubChannel.basicConsume(consumer.queueName, consumer);
        } catch (Exception e) {
            this.subscriptions.remove(Arrays.asList(consumer.getPayload(), consumer.getClass()));
            throw(e);
        }
    }

    public final void unsubscribe(Object payload, Class<?> kind) throws IOException{
        if(!this.connected || this.pubChannel == null){
            throw new IOException("RabbitMQ host not connected");
        }
        MainThreadConsumer consumer = this.subscriptions.remove(Arrays.asList(payload, kind));
        if(consumer != null) {
            // The consumer tag is set only once the broker confirms the consumer, so an
            // unconfirmed consumer is not cancelled; its queue is still deleted.
            if (consumer.getConsumerTag() != null) {
                this.pubChannel.basicCancel(consumer.getConsumerTag());
            }
            if (consumer.queueName != null) {
                this.pubChannel.queueDelete(consumer.queueName);
            }
        }
    }

    /**
     * Each close is attempted on its own, so one failure doesn't skip the rest; pending entries
     * are then woken with no reply, so their waiters get ERROR_NO_SERVER, and dropped, so late
     * replies are ignored.
     */
    public final void disconnect() {
        try {
            this.rpcChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.pubChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this.pendingReplies) {
            for (int i = 0; i < this.pendingReplies.size(); i++)
                this.pendingReplies.valueAt(i).ready.open();
            this.pendingReplies.clear();
        }
        this.connected = false;
    }
}
