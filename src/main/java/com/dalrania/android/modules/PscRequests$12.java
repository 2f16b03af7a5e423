package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

public final class PscRequests$12 implements io.reactivex.b.d {

    final ResponseCallback callback;

    public PscRequests$12(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object ev) throws Exception {
        PSCProto.ListOneResponse listOneResponse = (PSCProto.ListOneResponse) ev;
        if (callback != null) {
            callback.onResponse(listOneResponse, null);
        }
    }
}
