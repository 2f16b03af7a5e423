package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

public final class PscRequests$16 implements io.reactivex.b.d {

    final ResponseCallback callback;

    public PscRequests$16(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object ev) throws Exception {
        PSCProto.FeedbackResponse response = (PSCProto.FeedbackResponse) ev;
        if (callback != null) {
            callback.onResponse(response, null);
        }
    }
}
