package com.dalrania.android.protocal;

/**
 * A server call that cannot be made or answered; code tells the reason.
 */
public class GetApiException extends Exception {

    public final int code;

    public GetApiException(String message, int code) {
        super(message);
        this.code = code;
    }
}
