package com.dalrania.android.bi.iab.callbacks;

import com.dalrania.android.bi.iab.callbacks.model.Response;

/**
 * Callback for when response is ready
 */

public interface ResponseListener<T> {
    /**
     * @param response the response.
     */
    void onResponse(Response<T> response);
}
