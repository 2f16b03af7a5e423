/*
 * Declares one callback that is handed a typed Response with its data and result code.
 */
package com.dalrania.android.bi.iab.callbacks;

import com.dalrania.android.bi.iab.callbacks.model.Response;

public interface PurchaseListener<T> {
    /**
     * @param response the response.
     */
    void onResponse(Response<T> response);
}
