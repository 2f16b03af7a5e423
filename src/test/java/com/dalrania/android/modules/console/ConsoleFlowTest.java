package com.dalrania.android.modules.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.feedback.SupportActivity;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.modules.home.HomePagerAdapter;
import com.dalrania.android.modules.home.VMObject;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.DeviceInfo;
import com.zenralix.pscplayer.PSCPlayerView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Console: opened from a running VM card's connect against the API and stream stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class ConsoleFlowTest {
    /** What the video and audio decoders were fed. */
    static final List<byte[]> video = new CopyOnWriteArrayList<>();
    /**
     * Both lists are written from decoder callbacks while the test thread reads them, hence
     * copy-on-write lists.
     */
    static final List<byte[]> audio = new CopyOnWriteArrayList<>();

    @Before
    public void decoders() {
        // The lists are static, so they are emptied before each test.
        video.clear();
        audio.clear();
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> video.add(bytes(in))));
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> audio.add(bytes(in))));
    }

    /**
     * Copies the buffer's bytes from its position to its limit, moving its position to the limit.
     */
    static byte[] bytes(ByteBuffer in) {
        byte[] b = new byte[in.remaining()];
        in.get(b);
        return b;
    }

    /** The first shown view with the id that acts on a click (Home's pager holds a card per page). */
    static View visible(View root, int id) {
        return visible(root, id, null);
    }

    /** With a type: the first view of that type (id and state not checked). */
    static View visible(View root, int id, Class<?> type) {
        // Given a type, only that type is tested and id, visibility and click listener are
        // ignored; otherwise all three must hold. Either way the root itself is tested first, then
        // its children depth first, and the first match wins.
        if (type != null ? type.isInstance(root) : root.getId() == id && root.isShown() && root.hasOnClickListeners()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = visible(((ViewGroup) root).getChildAt(i), id, type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Signs in, adds a running VM, taps its card's connect on Home and starts the console Home asks for, its surface ready. */
    static ConsoleActivity open(String openId) throws Exception {
        // The VM is added with the numbers (0, 5), which RequestsVmTest's pay-state list maps to
        // Subscribed.
        int pscId = TestEnv.signIn(1, openId).pscId;
        ApiServer.Vm vm = TestEnv.api.addVm(pscId, "Phone " + openId, 0, 5);
        HomeActivity home = (HomeActivity) TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View root = home.getWindow().getDecorView();
        // Waits up to 10 s until Home has loaded the VM into InstanceCache and some connect button
        // is shown.
        assertTrue("card", TestEnv.await(() -> InstanceCache.getInstance().instancesByName.containsKey(vm.name)
                && visible(root, R.id.slideConnect) != null, 10000));
        // The user swipes to the card, making its VM the current one, and taps its connect.
        List<VMObject> pages = HomePagerAdapter.getInstances();
        // Setting the pager's item to the VM's page makes it the current instance, which the next
        // assert checks before connect is tapped.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) instanceof VMInstance && vm.name.equals(((VMInstance) pages.get(i)).name)) {
                ((ViewPager) visible(root, 0, ViewPager.class)).setCurrentItem(i);
            }
        }
        assertEquals(vm.name, InstanceCache.getInstance().currentInstance.name);
        visible(root, R.id.slideConnect).performClick();
        // Connect starts the console only after its requests answer, so the test waits up to 10 s
        // for the started intent.
        Intent started = TestEnv.nextStarted(home, 10000);
        assertNotNull("console not started", started);
        assertEquals(ConsoleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(vm.name, started.getStringExtra("vmId"));
        ConsoleActivity console = start(started);
        assertTrue("no login", TestEnv.await(() -> TestEnv.stream.logins.contains(vm.name), 10000));
        return console;
    }

    /** Starts the console and makes its video surface ready, as the platform does once the window shows. */
    static ConsoleActivity start(Intent intent) throws Exception {
        ConsoleActivity console = (ConsoleActivity) TestEnv.start(intent);
        // The surface's callbacks are fired by hand with the fake holder, as no real surface is
        // created here.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(console.findViewById(R.id.videoView))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        return console;
    }

    static void key(Activity activity, int action, int code) {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
        // Running the main looper's pending work lets what the key posts happen before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> events() {
        List<String> all = new ArrayList<>();
        // Each logged event reads as its name, a space and its arguments in brackets, as the
        // assertions below expect.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CommonEvent")) all.add(item.msg);
        return all;
    }

    /**
     * Dispatches one event at view-local x and y with the current time and recycles it afterwards.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void connectStreamsToDecodersTouchReachesServerBackExits() throws Exception {
        // Counts the stream commands so far, so only the one this console sends is checked.
        int streams = TestEnv.stream.streamCommands.size();
        ConsoleActivity console = open("console-flow");
        assertTrue("stream command", TestEnv.await(() -> TestEnv.stream.streamCommands.size() > streams, 10000));
        // auto: AVC baseline, quality 8, AAC object 29, 32 kbps
        assertEquals("[2, 1, 8, 29, 32]", Arrays.toString(TestEnv.stream.streamCommands.get(streams)));
        assertTrue("video", TestEnv.await(() -> video.size() >= 5, 10000));
        // The frame-type byte is dropped: the decoder gets the Annex-B stream as sent.
        for (byte[] frame : video) assertEquals("[0, 0, 0, 1]", Arrays.toString(Arrays.copyOf(frame, 4)));
        assertTrue("audio", TestEnv.await(() -> audio.size() >= 5, 10000));
        for (byte[] frame : audio) assertEquals((byte) 0xFF, frame[0]);

        PSCPlayerView player = console.findViewById(R.id.videoView);
        int before = TestEnv.stream.inputPackets.size();
        // A tap at half the width and a quarter of the height becomes two input packets, down and
        // then up.
        touch(player, MotionEvent.ACTION_DOWN, player.getWidth() / 2f, player.getHeight() / 4f);
        touch(player, MotionEvent.ACTION_UP, player.getWidth() / 2f, player.getHeight() / 4f);
        assertTrue("input", TestEnv.await(() -> TestEnv.stream.inputPackets.size() >= before + 2, 5000));
        ByteBuffer down = ByteBuffer.wrap(TestEnv.stream.inputPackets.get(before)).order(ByteOrder.LITTLE_ENDIAN);
        // The down packet, read little-endian, holds one contact and no keys, then slot 0 and x
        // 2048 for the midpoint of the width.
        assertEquals("contacts, keys", "1 0", down.get() + " " + down.get());
        assertEquals("slot, x", "0 2048", down.getShort() + " " + down.getShort());
        assertEquals("all up", "[0, 0]", Arrays.toString(TestEnv.stream.inputPackets.get(before + 1)));

        // Back (not taken by the player here) leaves the console with 2306.
        key(console, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        key(console, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertTrue(console.isFinishing());
        assertEquals(2306, shadowOf(console).getResultCode());
    }

    @Test
    public void ballDragsSnapsToNearestSideAndDims() throws Exception {
        ConsoleActivity console = open("console-ball");
        View ball = console.findViewById(R.id.shrinkView);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ball.getLayoutParams();
        // maxRight is the largest right margin that keeps the ball on screen.
        int maxRight = DeviceInfo.getScreenWidth() - ball.getWidth();
        // Dragged 300 px left of the right side: nearer the right side, so it snaps back there.
        touch(ball, MotionEvent.ACTION_DOWN, 700, 700);
        touch(ball, MotionEvent.ACTION_MOVE, 400, 700);
        assertEquals(300, lp.rightMargin);
        touch(ball, MotionEvent.ACTION_UP, 400, 700);
        assertEquals(0, lp.rightMargin);
        // Dragged near the left side: it snaps to the left.
        touch(ball, MotionEvent.ACTION_DOWN, 700, 700);
        // The drag reaches maxRight - 20 from the right, 20 px short of the left side, so on
        // release it snaps left to a margin of maxRight.
        touch(ball, MotionEvent.ACTION_MOVE, 700 - maxRight + 20, 700);
        touch(ball, MotionEvent.ACTION_UP, 700 - maxRight + 20, 700);
        assertEquals(maxRight, lp.rightMargin);
        assertEquals("a drag is no tap", View.GONE, console.findViewById(R.id.expandView).getVisibility());
        // The ball is at full alpha after the drop and dims to 0.3 within 6 s.
        assertEquals(1f, ball.getAlpha(), 0f);
        assertTrue("dims", TestEnv.await(() -> ball.getAlpha() == 0.3f, 6000));
    }

    /** Opens the floating ball's menu and taps an item in it. */
    static void menu(ConsoleActivity console, int item) {
        // Emptying the throttle's stored times keeps earlier clicks from holding back this call's
        // clicks.
        ClickThrottle.getInstance().timestamps.clear();
        // A click on the ball shows the expanded menu, which must be visible before its item is
        // tapped.
        console.findViewById(R.id.shrinkView).performClick();
        assertEquals(View.VISIBLE, console.findViewById(R.id.expandView).getVisibility());
        console.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when ApiServer has recorded an action for this VM with exactly this command and
     * keycode.
     */
    static boolean acted(String vm, int command, int keycode) {
        for (ApiServer.Action a : TestEnv.api.actions) {
            if (a.instanceName.equals(vm) && a.command == command && a.keycode == keycode) return true;
        }
        return false;
    }

    @Test
    public void menuItemsSendActionsOpenSupportAndExit() throws Exception {
        ConsoleActivity console = open("console-menu");
        String vm = console.getIntent().getStringExtra("vmId");
        menu(console, R.id.backLayout);
        menu(console, R.id.homeLayout);
        menu(console, R.id.recentLayout);
        menu(console, R.id.openNotificationBarLayout);
        // Each menu item leaves its own action on the server: command 7 with keycodes 4, 3 and
        // 187, and command 5 with keycode 0.
        assertTrue(TestEnv.await(() -> acted(vm, 7, 4) && acted(vm, 7, 3) && acted(vm, 7, 187) && acted(vm, 5, 0), 10000));
        // After a menu item is used, the expanded menu is hidden again.
        assertEquals(View.GONE, console.findViewById(R.id.expandView).getVisibility());

        menu(console, R.id.m_close_expand);
        assertEquals(View.GONE, console.findViewById(R.id.expandView).getVisibility());
        assertEquals(View.VISIBLE, console.findViewById(R.id.shrinkView).getVisibility());

        // Support opens SupportActivity for this VM with the type "vm_support".
        menu(console, R.id.openSupport);
        Intent support = shadowOf(console).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());
        assertEquals("vm_support", support.getStringExtra("type"));
        assertEquals(vm, support.getStringExtra("instanceName"));

        // Exit finishes the console with result 2306, as Back does.
        menu(console, R.id.exitLayout);
        assertTrue(console.isFinishing());
        assertEquals(2306, shadowOf(console).getResultCode());
    }

    @Test
    public void serverLogoutClosesConsoleWithItsReason() throws Exception {
        int streams = TestEnv.stream.streamCommands.size();
        ConsoleActivity kicked = open("console-kicked");
        String vm = kicked.getIntent().getStringExtra("vmId");
        assertTrue("streaming", TestEnv.await(() -> TestEnv.stream.streamCommands.size() > streams, 10000));
        // A logout with reason 3 from the stream server closes the console and logs
        // Duplicate_Login for the VM.
        TestEnv.stream.logout(3);
        assertTrue("kicked", TestEnv.await(kicked::isFinishing, 10000));
        assertTrue(events().contains("VM_Lose_Connect [" + vm + ", Duplicate_Login]"));
        View toast = ShadowToast.getLatestToast().getView();
        // The toast's view is bound through data binding, so the binding runs before its text is
        // read.
        DataBindingUtil.getBinding(toast).executePendingBindings();
        assertEquals(kicked.getString(R.string.console_kick_off_by_same_account), ((TextView) visible(toast, 0, TextView.class)).getText().toString());

        // A token the server did not mint: the server logs the player out with reason 5.
        Intent intent = new Intent(kicked.getIntent()).putExtra("accessToken", "0123456789abcdef0123456789abcdef");
        ConsoleActivity refused = start(intent);
        assertTrue("refused", TestEnv.await(refused::isFinishing, 10000));
        assertTrue(TestEnv.await(() -> events().contains("VM_Lose_Connect [" + vm + ", Auth_Fail]"), 5000));
    }
}
