/*
 * With the cached login answer deleted, no server address is known. fetchMainInfo must then fail
 * with GetApiException, and the API server must have recorded no calls, which shows that no
 * request left the app.
 */
package com.dalrania.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrania.android.TestEnv;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.protocal.GetApiException;
import com.dalrania.android.utility.FileCache;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where the calls go: every call but login follows the cached login answer's server address. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ApiResolverTest {

    @Test
    public void noCachedLoginFailsWithApiError() throws Exception {
        TestEnv.servers();
        // The cache stores each entry under the file named by md5Key of its key, so deleting that
        // file removes the cached login answer.
        new File(FileCache.getInstance().directory, FileCache.md5Key("control_psc_response")).delete();
        PSCProto.IdentityInfo id = new PSCProto.IdentityInfo();
        AtomicReference<Throwable> error = new AtomicReference<>();
        PscRequests.fetchMainInfo(id, (r, e) -> error.set(e));
        assertTrue(TestEnv.await(() -> error.get() != null, 10000));
        assertEquals(GetApiException.class, error.get().getClass());
        // An empty call list shows the failure came before any request reached the server.
        assertTrue(TestEnv.api.calls.isEmpty());
    }
}
