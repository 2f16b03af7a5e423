/*
 * Drives the app's launch and sign-in screens under Robolectric against TestEnv's ApiServer and
 * checks where each path ends. setUp starts the servers and clears the cached identity and main
 * info, so a test is signed out unless it calls TestEnv.signIn. tearDown turns the static
 * AboutFragment.debugMode back off after the debug-id tests set it. Route tests compare the class
 * of the activity that TestEnv.launch returns. Sign-in tests click a provider button, answer the
 * activity request through the shadow, and leave the final screen and the stored identity to
 * assertHomeFor. toastText and text read a toast's message out of its bound view.
 */
package com.dalrania.android.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.modules.about.AboutFragment;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.FileCache;
import com.google.protobuf.nano.MessageNano;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Start and sign-in from the launcher against the API stand-in: Splash routes, both providers, the test ids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LoginFlowTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.servers();
        // Both cache entries are cleared so tests that skip signIn reach the login screen on
        // launch and find its buttons.
        UserInfoCache.getInstance().setIdentityInfo(null);
        UserInfoCache.getInstance().setMainInfo(null);
    }

    @After
    public void tearDown() {
        // debugMode is a static field set by the two debug-id tests, so it is reset here to keep
        // it from carrying into later tests in the same process.
        AboutFragment.debugMode = false;
    }

    @Test
    public void returningUserGoesStraightHome() throws Exception {
        // A signed-in account with a valid token passes the launch check, and the first screen
        // within 5000 ms must be Home.
        TestEnv.signIn(2, "returning");
        assertEquals(HomeActivity.class, TestEnv.launch(5000).getClass());
    }

    @Test
    public void serverAskingReLoginSendsUserToLogin() throws Exception {
        PSCProto.IdentityInfo id = TestEnv.signIn(2, "expired");
        synchronized (TestEnv.api) {
            // The account's token is flagged expired on the server, so the launch check asks for a
            // new login and the route ends at LoginActivity.
            TestEnv.api.users.get(id.pscId).tokenExpired = true;
        }
        assertEquals(LoginActivity.class, TestEnv.launch(5000).getClass());
    }

    @Test
    public void failedCheckGoesHomeOnlyWithCachedMainInfo() throws Exception {
        TestEnv.signIn(2, "offline");
        // The stored login reply names the API address of every later call: point it at a closed port.
        PSCProto.LoginResponse login = new PSCProto.LoginResponse();
        login.identityInfo = UserInfoCache.getInstance().getIdentityInfo();
        login.serverApiInfo = new PSCProto.ServerApiInfo();
        login.serverApiInfo.protocol = "http";
        login.serverApiInfo.domain = "127.0.0.1";
        login.serverApiInfo.port = 1;
        FileCache.getInstance().save("control_psc_response", MessageNano.toByteArray(login));
        assertEquals(HomeActivity.class, TestEnv.launch(5000).getClass());

        // With main info cleared, the same failed check has nothing to fall back on and the launch
        // lands on LoginActivity.
        UserInfoCache.getInstance().setMainInfo(null);
        assertEquals(LoginActivity.class, TestEnv.launch(5000).getClass());
    }

    @Test
    public void providerGSignsInToHome() throws Exception {
        Activity login = TestEnv.launch(3000);
        login.findViewById(R.id.googleBtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The provider start is also recorded as a plain started activity, and taking it here
        // keeps a later read of started screens from returning it instead of Home's intent.
        shadowOf(login).getNextStartedActivity();
        // The login screen must use request code 10 for this provider, and the reply below is sent
        // with the same request intent.
        assertEquals(10, request.requestCode);
        // RESULT_OK is returned with the request intent itself as the data.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        assertHomeFor(login, 1, "local-google-account");
    }

    @Test
    public void providerFSignsInToHomeAndCancelSaysCanceled() throws Exception {
        Activity login = TestEnv.launch(3000);
        login.findViewById(R.id.facebookBtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        // A canceled result with no data must show the sign_in_canceled toast, which toastText
        // reads.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.sign_in_canceled), toastText());

        TestEnv.await(() -> false, 600); // past the tap throttle
        // The second tap makes a new request, so it is read and drained again before the OK result
        // is sent.
        login.findViewById(R.id.facebookBtn).performClick();
        request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        // Provider F signs in on channel 1, so the server user is looked up under wire channel 0.
        assertHomeFor(login, 0, "local-facebook-account");
    }

    @Test
    public void debugTestIdSignsInOnChannel2() throws Exception {
        AboutFragment.debugMode = true;
        // The static debugMode and the stored debug_flag preference are both set before launch,
        // and with both set fixIdBtn must be visible.
        ConfigPreferences.getInstance().putBoolean("debug_flag", true);
        Activity login = TestEnv.launch(3000);
        View fixId = login.findViewById(R.id.fixIdBtn);
        assertEquals(View.VISIBLE, fixId.getVisibility());
        fixId.performClick();
        // The test id signs in on channel 2, which the server records under wire channel 1.
        assertHomeFor(login, 1, "fixidfortest123456");
    }

    @Test
    public void signInFinishingAfterTheScreenClosedIsDropped() throws Exception {
        AboutFragment.debugMode = true;
        ConfigPreferences.getInstance().putBoolean("debug_flag", true);
        // An ActivityController is used instead of TestEnv.launch so the test can pause, stop and
        // destroy the screen right after the tap.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.fixIdBtn).performClick();
        // The screen closes while the sign-in is still under way.
        login.pause().stop().destroy();

        // Main info appearing shows that the sign-in still finished in the background after the
        // screen was gone.
        assertTrue(TestEnv.await(() -> UserInfoCache.getInstance().getMainInfo() != null, 10000));
        // An extra half second gives a late callback time to start Home or show a toast before the
        // two nulls are checked.
        TestEnv.await(() -> false, 500);
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirUrls() throws Exception {
        Activity login = TestEnv.launch(3000);
        TextView terms = login.findViewById(R.id.login_tearms_and_policy);
        // The terms text must carry exactly two URLSpans, terms first and policy second.
        URLSpan[] spans = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), URLSpan.class);
        assertEquals(2, spans.length);
        for (URLSpan span : spans) {
            // Clicking a span must start an ACTION_VIEW intent whose data string equals that
            // span's URL.
            span.onClick(terms);
            Intent view = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(span.getURL(), view.getDataString());
        }
        assertEquals(login.getString(R.string.terms_url), spans[0].getURL());
        assertEquals(login.getString(R.string.policy_url), spans[1].getURL());
    }

    /** Login started Home, and the identity the server gave the account is stored; the wire sends channel 2 as 1, 1 as 0. */
    private static void assertHomeFor(Activity login, int wireChannel, String openId) throws Exception {
        // Waits up to 10000 ms for the next started intent, because the sign-in ends
        // asynchronously.
        Intent home = TestEnv.nextStarted(login, 10000);
        assertNotNull("no screen after sign-in", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The server user is found by wire channel and open id, and its pscId and token must match
        // what the app cached.
        ApiServer.User user = TestEnv.api.user(wireChannel, openId);
        assertNotNull(user);
        assertEquals(user.pscId, UserInfoCache.getInstance().getIdentityInfo().pscId);
        assertEquals(user.token, UserInfoCache.getInstance().getIdentityInfo().pscToken);
        assertNotNull(UserInfoCache.getInstance().getMainInfo());
        // The login screen must finish itself once Home is started.
        assertTrue(login.isFinishing());
    }

    static String toastText() {
        // Waits up to 2000 ms for a toast, and returns null when none appears instead of failing
        // here.
        TestEnv.await(() -> ShadowToast.getLatestToast() != null, 2000);
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // The toast's view is never attached here, so its binding is run by hand.
        DataBindingUtil.getBinding(ShadowToast.getLatestToast().getView()).executePendingBindings();
        return text(ShadowToast.getLatestToast().getView());
    }

    /**
     * Searches depth first for the first TextView and returns its text; an empty text still ends
     * the search, and null comes back only when the tree has no TextView.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
