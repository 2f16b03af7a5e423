package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

public final class PscRequests$22 implements io.reactivex.b.d {

    final ResponseCallback callback;

    public PscRequests$22(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object ev) throws Exception {
        PSCProto.LogoutResponse logoutResponse = (PSCProto.LogoutResponse) ev;
        if (callback != null) {
            callback.onResponse(logoutResponse, null);
        }
    }
}
