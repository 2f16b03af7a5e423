/*
 * Carries one pending RPC reply: the reply thread fills in reply and status and then opens ready,
 * while the future's thread waits on ready.
 */
package com.zenralix.pscadmin;

import android.os.ConditionVariable;

import org.msgpack.core.MessageUnpacker;

public final class ReplyHolder {
    org.msgpack.core.MessageUnpacker reply;
    int requestId;
    APIResult status;
    ConditionVariable ready;

    public ReplyHolder(int requestId) {
        this.ready = new ConditionVariable();
        this.requestId = requestId;
        this.status = APIResult.ERROR_NO_SERVER;
    }

    public final MessageUnpacker awaitReply(long millis) {
        // block(0) waits without limit. If a timed wait runs out first, reply is still null.
        this.ready.block(millis);
        return this.reply;
    }
}
