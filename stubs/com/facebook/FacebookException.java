// Stand-in for the sign-in SDK's error type (provider F).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
