/*
 * Drives real requests against the local API server and checks both the parsed answers and what
 * the server recorded. call turns a callback request into a blocking result, failing the test on
 * an error or when no answer comes within 10 s. login and identity build the pscId and pscToken
 * that later calls need. Logout and feedback go through RxHelper.subscribeAsync with the callback
 * wrappers, so those paths are covered as well.
 */
package com.dalrania.android.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalrania.android.TestEnv;
import com.dalrania.android.api.RequestParams;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiServer;

/** The account calls (login, main info, logout) and the user's messages to the server (feedback, push token). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class RequestsAccountTest {

    /** Waits for the callback's answer; fails on an error or no answer. */
    static <T> T call(Consumer<ResponseCallback<T>> request) {
        // The callback hands over both an answer and an error, so both are kept, and both are set
        // in one callback.
        AtomicReference<T> data = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        request.accept((d, e) -> {
            data.set(d);
            error.set(e);
        });
        // The wait's result is ignored: a timeout shows up below as the "no answer" failure.
        TestEnv.await(() -> data.get() != null || error.get() != null, 10000);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        assertNotNull("no answer", data.get());
        return data.get();
    }

    static PSCProto.IdentityInfo login(int channel, String openId) {
        // The token text "t" is arbitrary; only the channel and openId are checked here.
        PSCProto.LoginResponse rs = call(cb -> PscRequests.login(channel, openId, "t", cb));
        assertEquals(0, rs.status);
        return rs.identityInfo;
    }

    static RequestParams identity(PSCProto.IdentityInfo id) {
        return new RequestParams().put("pscId", id.pscId).put("pscToken", id.pscToken);
    }

    @Test
    public void loginMainInfoLogout() throws Exception {
        ApiServer api = TestEnv.servers();
        PSCProto.IdentityInfo id = login(2, "acct-user");
        // the client's channel 2 goes out as 1
        ApiServer.User user = api.users.get(id.pscId);
        // The server's record holds the channel actually sent, so this checks that the client maps
        // channel 2 to 1.
        assertEquals(1, user.channel);
        assertEquals(user.token, id.pscToken);

        PSCProto.MainInfoResponse main = call(cb -> PscRequests.fetchMainInfo(id, cb));
        assertEquals(0, main.status);
        assertFalse(main.reLogin);
        // The first SKU and the free-trial text must match what the server's main info holds.
        assertEquals("vm_sub_month", main.iabSkus[0].sku);
        assertEquals(api.mainInfo.freeTrialDescription, main.freeTrialDescription);

        // The api-package PscRequests is written out in full because modules.PscRequests takes the
        // simple name. Both callback wrappers feed the same cb, so call sees either outcome.
        PSCProto.LogoutResponse out = call(cb -> RxHelper.subscribeAsync(com.dalrania.android.api.PscRequests.logout(identity(id)),
                new PscRequests.LogoutSuccessCallback(cb), new PscRequests.LogoutErrorCallback(cb)));
        assertEquals(0, out.status);
        // the dropped token: main info asks for a new login, other calls answer 1 (bad token)
        assertTrue(call((ResponseCallback<PSCProto.MainInfoResponse> cb) -> PscRequests.fetchMainInfo(id, cb)).reLogin);
        assertEquals(1, call((ResponseCallback<PSCProto.ActionResponse> cb) -> PscRequests.performAction(2, "vm-x", id, "", cb)).status);
    }

    @Test
    public void failedLoginKeepsTheGoodOne() throws Exception {
        TestEnv.servers();
        PSCProto.IdentityInfo id = login(1, "keep-user");
        // an empty openId is refused (4); that answer must not replace the cached login
        assertEquals(4, call((ResponseCallback<PSCProto.LoginResponse> cb) -> PscRequests.login(1, "", "t", cb)).status);
        // Status 0 with the first identity shows the refused login did not replace the cached one.
        assertEquals(0, call((ResponseCallback<PSCProto.MainInfoResponse> cb) -> PscRequests.fetchMainInfo(id, cb)).status);
    }

    @Test
    public void feedbackAndPushToken() throws Exception {
        ApiServer api = TestEnv.servers();
        PSCProto.IdentityInfo id = login(1, "fb-user");
        RequestParams params = identity(id).put("feedback_content", "screen is black")
                .put("feedback_contactInfo", "a@b.example").put("feedback_type", "1").put("instanceName", "vm-9");
        PSCProto.FeedbackResponse fb = call(cb -> RxHelper.subscribeAsync(com.dalrania.android.api.PscRequests.feedback(params),
                new PscRequests.FeedbackSuccessCallback(cb), new PscRequests.FeedbackErrorCallback(cb)));
        assertEquals(0, fb.status);
        // The server must assign a non-empty feedback id.
        assertFalse(fb.feedbackId.isEmpty());
        // Only the last stored feedback is read, so entries left by earlier tests in this JVM do
        // not matter.
        ApiServer.Feedback stored = api.feedback.get(api.feedback.size() - 1);
        assertEquals(Arrays.asList("screen is black", "a@b.example", "1", "vm-9"),
                Arrays.asList(stored.content, stored.contactInfo, stored.type, stored.instanceName));

        assertEquals(0, call((ResponseCallback<PSCProto.RefreshedTokenResponse> cb) -> PscRequests.refreshFcmToken(id, "push-1", cb)).status);
        // The token list is kept per pscId, so this account's list holds only the token sent here.
        assertEquals(Arrays.asList("push-1"), api.pushTokens.get(id.pscId));
    }
}
