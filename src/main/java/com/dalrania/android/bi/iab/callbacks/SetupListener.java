/*
 * Declares two callbacks: a no-argument completion signal and one that receives an untyped
 * Response.
 */
package com.dalrania.android.bi.iab.callbacks;

public interface SetupListener {
    void onFinished();

    /**
     * @param response the response.
     */
    void onResponse(com.dalrania.android.bi.iab.callbacks.model.Response response);
}
