/*
 * Robolectric tests of the feedback form from three entry points: the drawer row,
 * SupportActivity.start with a type and VM name, and Home's help menu opening the FAQ page. Most
 * tests sign in through TestEnv, start the form and call submit(). submit() fills content and
 * email, clears the click throttle, taps Submit and drains the main looper. The tests then check
 * what the server appended to TestEnv.api.feedback and what toastText() reads from the latest
 * toast. The feedback list is shared across tests, so tests read its last entry or compare its
 * size with a count taken before.
 */
package com.dalrania.android.modules.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.modules.drawer.DrawerItem;
import com.dalrania.android.modules.drawer.PscDrawerLayout;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ClickThrottle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Feedback (drawer), Support (console) and FAQ (Home's help menu) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class FeedbackFlowTest {

    /**
     * Application context used to build intents and resolve expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlike the launcher path in HomeScreenTest, this starts HomeActivity directly once the
     * account is signed in.
     */
    private HomeActivity home(String openId) throws Exception {
        TestEnv.signIn(2, openId);
        return (HomeActivity) TestEnv.start(new Intent(app, HomeActivity.class));
    }

    /** Taps the drawer row with this id and returns what it started. */
    public static Intent drawer(HomeActivity home, int id) {
        PscDrawerLayout drawer = home.findViewById(R.id.pscDrawerLayout);
        RecyclerView list = drawer.findViewById(R.id.recyclerView);
        // Rows are matched by DrawerItem.id in the adapter's own list, so the lookup does not
        // depend on labels.
        List<?> items = drawer.adapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (((DrawerItem) items.get(i)).id == id) {
                // The row at that adapter position must already be laid out, since its view holder
                // is used without a null check; every row with the id is clicked.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Null when the tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Fills the form and taps Submit. */
    private static void submit(Activity form, String content, String email) {
        ((EditText) form.findViewById(R.id.contentEt)).setText(content);
        ((EditText) form.findViewById(R.id.userEmailEt)).setText(email);
        // Clearing the recorded tap times lets each call's Submit tap count even when submit runs
        // several times in a row, as in the field-checks test.
        ClickThrottle.getInstance().timestamps.clear();
        form.findViewById(R.id.submitTv).performClick();
        // Running queued main-thread work lets the click's validation and any toast happen before
        // the caller looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null means no toast has been shown at all, which the closed-form test relies on.
        if (toast == null) {
            return null;
        }
        // The toast's text is bound when its window shows, which the host does not do.
        ((ViewDataBinding) DataBindingUtil.getBinding(toast.getView())).executePendingBindings();
        // The text of the first TextView found depth-first in the toast's view.
        return text(toast.getView());
    }

    /**
     * Depth-first; returns the first TextView's text even when it is empty, and null when the tree
     * has none.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The shown view whose text is this, or null. */
    private static View withText(View v, String text) {
        // isShown skips hidden views, so only text the user could see matches.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void feedbackFromDrawerReachesServerAndCloses() throws Exception {
        HomeActivity home = home("feedback");
        // Drawer item id 2 must open FeedbackActivity.
        Intent open = drawer(home, 2);
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        Activity form = TestEnv.start(open);
        // Submit is tapped on the form started from the drawer intent.
        submit(form, "The screen froze", "me@example.com");

        // The form finishes only after the server has answered, so this waits up to 10 s.
        assertTrue(TestEnv.await(form::isFinishing, 10000));
        // Read from the end because the list also holds earlier tests' submissions.
        ApiServer.Feedback sent = TestEnv.api.feedback.get(TestEnv.api.feedback.size() - 1);
        assertEquals("The screen froze", sent.content);
        assertEquals("me@example.com", sent.contactInfo);
        // Opened from the drawer, the form sends type and instance name as empty strings.
        assertEquals("", sent.type);
        assertEquals("", sent.instanceName);
        assertEquals(app.getString(R.string.feedback_result_success), toastText());
    }

    @Test
    public void supportFromConsoleSendsTypeAndVmName() throws Exception {
        TestEnv.signIn(2, "support");
        // As the console's menu does.
        SupportActivity.start(app, "vm_support", "vm-7");
        Activity form = TestEnv.start(shadowOf(app).getNextStartedActivity());
        submit(form, "Cannot type", "me@example.com");

        assertTrue(TestEnv.await(form::isFinishing, 10000));
        ApiServer.Feedback sent = TestEnv.api.feedback.get(TestEnv.api.feedback.size() - 1);
        // The type and VM name given to start() reach the server unchanged.
        assertEquals("vm_support", sent.type);
        assertEquals("vm-7", sent.instanceName);
        assertEquals("Cannot type", sent.content);
    }

    @Test
    public void answerAfterTheFormClosedIsDropped() throws Exception {
        TestEnv.signIn(2, "closed");
        int before = TestEnv.api.feedback.size();
        // Built through a controller so the test can destroy the form while its request is still
        // out.
        ActivityController<FeedbackActivity> form = Robolectric.buildActivity(FeedbackActivity.class).setup();
        ((EditText) form.get().findViewById(R.id.contentEt)).setText("text");
        ((EditText) form.get().findViewById(R.id.userEmailEt)).setText("me@example.com");
        ClickThrottle.getInstance().timestamps.clear();
        form.get().findViewById(R.id.submitTv).performClick();
        // Destroyed right after the tap, before any answer can come back.
        form.pause().stop().destroy();

        // The request still reaches the server.
        assertTrue(TestEnv.await(() -> TestEnv.api.feedback.size() > before, 10000));
        // An always-false condition makes this a plain 1.5 s wait, time for the answer to come
        // back to the destroyed form.
        TestEnv.await(() -> false, 1500);
        // The answer that comes back after destruction shows no toast.
        assertNull(toastText());
    }

    @Test
    public void missingOrBadFieldsShowTheirMessageAndSendNothing() throws Exception {
        TestEnv.signIn(2, "checks");
        int before = TestEnv.api.feedback.size();
        Activity form = TestEnv.start(new Intent(app, FeedbackActivity.class));
        // Each case is checked in turn: both fields empty, content empty, email empty, and an
        // email without a dot after the @.
        submit(form, "", "");
        assertEquals(app.getString(R.string.feedback_no_content_and_email), toastText());
        submit(form, "", "me@example.com");
        assertEquals(app.getString(R.string.feedback_no_content), toastText());
        submit(form, "text", "");
        assertEquals(app.getString(R.string.feedback_no_email), toastText());
        submit(form, "text", "me@example");
        assertEquals(app.getString(R.string.feedback_email_format_error), toastText());
        // None of the four rejected submissions reached the server, and the form stays open.
        assertEquals(before, TestEnv.api.feedback.size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void serverErrorShowsItsMessageAndKeepsTheForm() throws Exception {
        PSCProto.IdentityInfo id = TestEnv.signIn(2, "rejected");
        // The account is changed under the server's lock, as elsewhere in these tests, so its
        // token is taken as expired on the next request.
        synchronized (TestEnv.api) {
            TestEnv.api.users.get(id.pscId).tokenExpired = true;
        }
        Activity form = TestEnv.start(new Intent(app, FeedbackActivity.class));
        submit(form, "text", "me@example.com");
        // Expected toast: the failure text followed by error_info formatted with 2.
        String expected = app.getString(R.string.feedback_result_failed) + app.getString(R.string.error_info, 2);
        assertTrue(TestEnv.await(() -> expected.equals(toastText()), 10000));
        assertFalse(form.isFinishing());
    }

    @Test
    public void backWithTextAsksToDiscardAndBackWhenEmptyCloses() throws Exception {
        TestEnv.signIn(2, "discard");
        Activity empty = TestEnv.start(new Intent(app, FeedbackActivity.class));
        // With nothing typed, Back closes the form without asking.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        Activity form = TestEnv.start(new Intent(app, FeedbackActivity.class));
        ((EditText) form.findViewById(R.id.contentEt)).setText("half written");
        form.onBackPressed();
        // With text typed, Back shows a dialog instead; its decor view is searched for the confirm
        // message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The message is polled for up to 5 s rather than read at once.
        assertTrue(TestEnv.await(() -> withText(root, app.getString(R.string.feedback_exit_confirm_message)) != null, 5000));
        assertFalse(form.isFinishing());
        // Confirming with OK is what closes the form.
        withText(root, app.getString(R.string.ok)).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void mailLinkOpensAChooserForTheFeedbackAddress() throws Exception {
        TestEnv.signIn(2, "mail");
        Activity form = TestEnv.start(new Intent(app, FeedbackActivity.class));
        TextView link = form.findViewById(R.id.feedbackEmailTv);
        Spanned text = (Spanned) link.getText();
        // Calls the first ClickableSpan in the address text directly, the handler a tap on the
        // link would run.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);

        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The wrapped SENDTO intent targets the feedback address as a mailto URI.
        assertEquals("mailto:" + app.getString(R.string.feedback_email), mail.getDataString());
    }

    @Test
    public void faqFromHelpMenuLoadsTheServersFaqPage() throws Exception {
        HomeActivity home = home("faq");
        // Taps Home's help action through the activity shadow.
        shadowOf(home).clickMenuItem(R.id.action_help);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), open.getComponent().getClassName());
        Activity faq = TestEnv.start(open);
        WebView web = faq.findViewById(R.id.wv_content);
        // The FAQ WebView loads /faq from the test server, on the port it listens on.
        assertEquals("http://127.0.0.1:" + TestEnv.api.port() + "/faq", shadowOf(web).getLastLoadedUrl());
    }
}
