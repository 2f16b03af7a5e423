/*
 * getErrorMessage has two forms. With a fallback text or resource id, a null response or status 0
 * gives the fallback; an ordinary non-zero status appends "(error N)"; statuses 9 and 10 have
 * fixed texts of their own. Without a fallback, it gives "ServerError:(status) name", with -1 and
 * Unknown for a null response.
 */
package com.dalrania.android.log;

import static org.junit.Assert.assertEquals;

import com.dalrania.android.R;
import com.dalrania.android.nano.PSCProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The failure texts that the toasts show, by the response's status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ServerErrorsTest {

    /**
     * Builds a response whose only set field is the status, which is all these messages read.
     */
    private static PSCProto.LoginResponse status(int status) {
        PSCProto.LoginResponse response = new PSCProto.LoginResponse();
        response.status = status;
        return response;
    }

    @Test
    public void messagesByStatus() {
        assertEquals("Failed (error 5)", ServerErrors.getErrorMessage("Failed", status(5)));
        assertEquals("Failed", ServerErrors.getErrorMessage("Failed", status(0)));
        assertEquals("Failed", ServerErrors.getErrorMessage("Failed", null));
        assertEquals("The server is busy. Please try again later.", ServerErrors.getErrorMessage("Failed", status(9)));
        // For status 10 the resource fallback is ignored in favour of the status's own text.
        assertEquals("Your session has expired. Please sign in again.",
                ServerErrors.getErrorMessage(R.string.bad_internet_connection, status(10)));
        assertEquals("ServerError:(9) Host_Does_Not_Exist", ServerErrors.getErrorMessage(status(9)));
        assertEquals("ServerError:(-1) Unknown", ServerErrors.getErrorMessage(null));
    }
}
