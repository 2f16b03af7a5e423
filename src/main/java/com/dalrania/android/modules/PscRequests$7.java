package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

public final class PscRequests$7 implements io.reactivex.b.d {

    final ResponseCallback callback;

    public PscRequests$7(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object ev) throws Exception {
        PSCProto.ActionResponse actionResponse = (PSCProto.ActionResponse) ev;
        if (callback != null) {
            callback.onResponse(actionResponse, null);
        }
    }
}
