package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;

import io.reactivex.functions.BiFunction;

public final class ResultZipper implements BiFunction {
    public ResultZipper() {
    }

    @Override
    public final Object apply(Object accessToken, Object action) throws Exception {
        // Casts fail early on a wrong type. Order must match what ResultSuccessCallback reads.
        return new Object[]{(PSCProto.AccessTokenResponse) accessToken, (PSCProto.ActionResponse) action};
    }
}
