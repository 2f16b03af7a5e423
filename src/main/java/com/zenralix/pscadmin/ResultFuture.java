/*
 * Adapts a ReplyHolder to Future. The first get or getStatus blocks for the reply, decodes it once
 * through the subclass's decode, and caches the value and status for later calls.
 */
package com.zenralix.pscadmin;

import android.support.annotation.NonNull;

import org.msgpack.core.MessageUnpacker;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ResultFuture<V> implements Future<V> {
    private PscClient client;
    private ReplyHolder reply;
    private boolean cancelled = false;
    private boolean done = false;
    private V value;
    private APIResult status;

    public ResultFuture(PscClient client, ReplyHolder reply) {
        this.client = client;
        this.reply = reply;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Fails once done. Cancelling drops the pending entry, so a reply arriving later is
        // ignored, and wakes any waiter; get and getStatus then throw CancellationException.
        if (this.done) return false;
        if (this.cancelled) return true;

        this.cancelled = true;
        synchronized (this.client.pendingReplies) {
            this.client.pendingReplies.remove(this.reply.requestId);
        }
        this.reply.ready.open();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        // A zero wait blocks until a reply, a disconnect or a cancel opens the holder.
        await(0);
        return this.value;
    }

    @Override
    public V get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // When the wait runs out, the future still becomes done, with the holder's status
        // (ERROR_NO_SERVER if no reply came) and a value decoded from null. Later calls return
        // these without waiting again.
        await(unit.toMillis(timeout));
        return this.value;
    }

    public final APIResult getStatus() {
        await(0);
        return this.status;
    }

    private void await(long millis) {
        if (this.cancelled) throw new CancellationException();
        if (this.done) return;

        // The lock lets only one thread wait and decode; other threads then see done and return
        // the cached result.
        synchronized (this) {
            if (this.done) return;
            try {
                // A decode failure, including a null unpacker after a wakeup without a reply, is
                // printed and leaves the value null; the status is still recorded.
                this.value = decode(this.reply.awaitReply(millis));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.status = this.reply.status;
                this.done = true;
            }
        }
        // Checked again because a cancel can be what woke this wait.
        if (this.cancelled) throw new CancellationException();
    }

    protected abstract V decode(MessageUnpacker unpacker) throws Exception;

    public static final class NullFuture extends ResultFuture<Void> {
        public NullFuture(PscClient client, ReplyHolder reply) {
            super(client, reply);
        }

        @Override
        protected final Void decode(MessageUnpacker unpacker) throws Exception {
            // For calls whose reply carries only the status; nothing after it is read.
            return null;
        }
    }
}
