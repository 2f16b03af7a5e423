package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback2;

public final class CombinedRequests$4 implements io.reactivex.b.d<Object> {

    final ResponseCallback2 callback;

    public CombinedRequests$4(ResponseCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object ev) throws Exception {
        if (callback != null) {
            Object[] results = (Object[]) ev;
            callback.onResponse((PSCProto.AccessTokenResponse) results[0], (PSCProto.ActionResponse) results[1], null);
        }
    }
}
