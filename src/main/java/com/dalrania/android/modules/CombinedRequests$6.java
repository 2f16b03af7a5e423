package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;

import io.reactivex.b.b;

public final class CombinedRequests$6 implements b {
    public CombinedRequests$6() {
    }

    @Override
    public final Object a(Object accessToken, Object action) throws Exception {
        // Casts fail early on a wrong type. Order must match what CombinedRequests$4 reads.
        return new Object[]{(PSCProto.AccessTokenResponse) accessToken, (PSCProto.ActionResponse) action};
    }
}
