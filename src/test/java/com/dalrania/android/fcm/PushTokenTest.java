package com.dalrania.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrania.android.TestEnv;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.nano.PSCProto;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The push token: a new one reaches the API stand-in once per account, at token change and at start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class PushTokenTest {

    private static boolean registered(int pscId) {
        return ConfigPreferences.getInstance().getStringSetWithDefault("fcm_token_register_pscids").contains("" + pscId);
    }

    @Test
    public void newTokenReachesServerOncePerAccount() throws Exception {
        PSCProto.IdentityInfo a = TestEnv.signIn(2, "token-a");
        InstanceIdService service = Robolectric.setupService(InstanceIdService.class);
        FirebaseInstanceIdService.deliverToken(service, "tok-1");
        assertTrue(TestEnv.await(() -> registered(a.pscId), 10000));
        InstanceIdService.registerFcmToken();

        // Another account signs in: the start (Splash) registers the same token for it.
        PSCProto.IdentityInfo b = TestEnv.signIn(2, "token-b");
        TestEnv.launch(3000);
        assertTrue(TestEnv.await(() -> registered(b.pscId), 10000));
        InstanceIdService.registerFcmToken();

        // A new token counts for no account until it is sent again.
        FirebaseInstanceIdService.deliverToken(service, "tok-2");
        assertTrue(TestEnv.await(() -> registered(b.pscId) && TestEnv.api.pushTokens.get(b.pscId).size() == 2, 10000));
        assertEquals(Collections.singletonList("tok-1"), TestEnv.api.pushTokens.get(a.pscId));
        assertEquals(Arrays.asList("tok-1", "tok-2"), TestEnv.api.pushTokens.get(b.pscId));
    }
}
