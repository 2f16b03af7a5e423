package tools.track.ex;

import com.google.protobuf.nano.MessageNano;

/**
 * Short texts for failed requests, as traced with the events.
 */
public final class ErrorMessages {

    /**
     * The error when there is one, else the response's type and status, else "null_response".
     */
    public static String describeError(Throwable error, MessageNano response) {
        if (error != null) {
            return error.getClass().getSimpleName() + ": " + error.getMessage();
        }
        if (response == null) {
            return "null_response";
        }
        try {
            return response.getClass().getSimpleName() + " status=" + response.getClass().getField("status").get(response);
        } catch (Exception e) {
            return response.getClass().getSimpleName();
        }
    }
}
