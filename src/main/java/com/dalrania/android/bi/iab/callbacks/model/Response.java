package com.dalrania.android.bi.iab.callbacks.model;

/**
 * Response to an action.
 */
public final class Response<T> {
    /**
     * The data sent back with the response.
     */
    public T data;
    /**
     * Result code of the action; 0 means success.
     */
    public int responseCode;

    /**
     * Constructor for a response.
     *
     * @param responseCode result code of the action.
     */
    public Response(int responseCode) {
        // Leaves data null; use the two-argument constructor to carry a payload.
        this.responseCode = responseCode;
    }

    /**
     * Includes the data to this response.
     *
     * @param data the data that is sent back.
     */
    public Response(T data, int responseCode) {
        this.responseCode = responseCode;
        this.data = data;
    }

    /**
     * @return true if the response code is 0, false otherwise.
     */
    public final boolean isSuccess() {
        // Any nonzero code, negative or positive, counts as failure.
        return responseCode == 0;
    }
}
