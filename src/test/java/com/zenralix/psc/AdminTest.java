package com.zenralix.psc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalrania.android.TestEnv;
import com.zenralix.pscadmin.APIResult;
import com.zenralix.pscadmin.ClusterApi;
import com.zenralix.pscadmin.PscClient;
import com.zenralix.pscadmin.ResultFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AdminResponder;

/** The admin corner against the broker on loopback and the responder stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AdminTest {
    private static AdminResponder responder;

    private static AdminResponder responder() throws Exception {
        if (responder == null) {
            TestEnv.servers();
            responder = new AdminResponder("amqp://guest:guest@127.0.0.1:5672").start();
            responder.streamHost = TestEnv.stream.getHost();
            responder.streamPort = TestEnv.stream.getPort();
            responder.addHost("h1");
        }
        return responder;
    }

    /** Fills nothing in: the form's setting points it at the broker on this machine. */
    private static Activity connect() throws Exception {
        responder();
        System.setProperty("psc.amqp.host", "127.0.0.1");
        Activity form = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        form.findViewById(R.id.connect).performClick();
        Intent next = TestEnv.nextStarted(form, 10000);
        assertNotNull("the form did not connect", next);
        assertEquals(ClusterActivity.class.getName(), next.getComponent().getClassName());
        return TestEnv.start(next);
    }

    private static List<String> texts(Activity a, int listId, int textId) {
        RecyclerView list = a.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static MaterialDialog nextDialog(Dialog before) {
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertTrue(ShadowDialog.getLatestDialog() != before);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String field(MaterialDialog d, int id) {
        return ((EditText) d.getCustomView().findViewById(id)).getText().toString();
    }

    private static Activity vmScreen(String vm) throws Exception {
        connect();
        Activity a = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), VMActivity.class)
                .putExtra("host", "h1").putExtra("vm", vm));
        assertTrue(TestEnv.await(() -> ((TextView) a.findViewById(R.id.vm_state)).getText().length() > 0, 10000));
        return a;
    }

    /** The screen's action bar shows its title over the content, and its menu item does its work. */
    private static void fromActionBar(Activity a, String title, int itemId) {
        Toolbar bar = a.findViewById(R.id.action_bar);
        assertTrue(bar != null && bar.isShown());
        assertEquals(title, bar.getTitle().toString());
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        a.findViewById(android.R.id.content).getLocationInWindow(contentAt);
        assertTrue(contentAt[1] >= barAt[1] + bar.getHeight());
        assertTrue(bar.getMenu().findItem(itemId).isVisible());
        assertTrue(bar.getMenu().performIdentifierAction(itemId, 0));
    }

    private static String state(Activity a) {
        return ((TextView) a.findViewById(R.id.vm_state)).getText().toString();
    }

    @Test
    public void formConnectsAndHostsFollowTheirEvents() throws Exception {
        Activity cluster = connect();
        assertTrue(TestEnv.await(() -> texts(cluster, R.id.server_view, R.id.server_name).contains("h1"), 10000));
        responder.addHost("h2");
        assertTrue(TestEnv.await(() -> texts(cluster, R.id.server_view, R.id.server_name).contains("h2"), 10000));
        responder.removeHost("h2");
        assertTrue(TestEnv.await(() -> !texts(cluster, R.id.server_view, R.id.server_name).contains("h2"), 10000));

        RecyclerView list = cluster.findViewById(R.id.server_view);
        list.getChildAt(texts(cluster, R.id.server_view, R.id.server_name).indexOf("h1")).performClick();
        Intent host = TestEnv.nextStarted(cluster, 5000);
        assertEquals(HostActivity.class.getName(), host.getComponent().getClassName());
        assertEquals("h1", host.getStringExtra("host"));
    }

    @Test
    public void hostListsVmsAndACreatedVmAppearsThroughItsEvent() throws Exception {
        responder().addVm("h1", "listed", 1, 1024);
        connect();
        Activity host = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra("host", "h1"));
        assertTrue(TestEnv.await(() -> texts(host, R.id.vm_view, R.id.vm_name).contains("listed"), 10000));
        RecyclerView list = host.findViewById(R.id.vm_view);
        ImageView icon = list.getChildAt(texts(host, R.id.vm_view, R.id.vm_name).indexOf("listed")).findViewById(R.id.vm_icon);
        assertTrue(TestEnv.await(() -> icon.getDrawable() instanceof BitmapDrawable, 10000));

        // Subscriptions start after the icons; wait for both before creating.
        assertTrue(TestEnv.await(() -> subscriptions(host) == 2, 10000));
        Dialog before = ShadowDialog.getLatestDialog();
        host.findViewById(R.id.add_vm).performClick();
        MaterialDialog create = nextDialog(before);
        View form = create.getCustomView();
        ((EditText) form.findViewById(R.id.name)).setText("created");
        ((EditText) form.findViewById(R.id.cpu)).setText("2");
        ((EditText) form.findViewById(R.id.mem)).setText("2048");
        ((EditText) form.findViewById(R.id.ro_product_brand)).setText("brand");
        ((EditText) form.findViewById(R.id.ro_product_model)).setText("model");
        create.getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(TestEnv.await(() -> texts(host, R.id.vm_view, R.id.vm_name).contains("created"), 10000));
        AdminResponder.VmRec vm = responder.vm("created");
        assertEquals(2, vm.cpu);
        assertEquals(2048, vm.mem);
        assertEquals("model", vm.model);
    }

    @Test
    public void hostInfoShowsTheResponderValues() throws Exception {
        connect();
        Activity host = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra("host", "h1"));
        AdminResponder.HostRec rec = responder.host("h1");
        rec.codecBits = 0x05;
        Dialog before = ShadowDialog.getLatestDialog();
        fromActionBar(host, "服务器: h1", R.id.detail);
        MaterialDialog info = nextDialog(before);
        assertEquals("h1", field(info, R.id.hostName));
        assertEquals(rec.address, field(info, R.id.address));
        assertEquals(rec.cpuModel, field(info, R.id.cpuModel));
        assertEquals(rec.gpuModel, field(info, R.id.gpuModel));
        assertEquals(rec.totalMemMB + " MB", field(info, R.id.totalMem));
        assertEquals(Integer.toString(rec.maxInstances), field(info, R.id.maxInstances));
        assertEquals(Integer.toString(rec.maxViewers), field(info, R.id.maxViewers));
        assertEquals("H264 BaseLine\nH264 High", field(info, R.id.videoCodecs));
    }

    @Test
    public void vmDetailsShowTheResponderValues() throws Exception {
        AdminResponder.VmRec rec = responder().addVm("h1", "detailed", 3, 3072);
        Activity vm = vmScreen("detailed");
        Dialog before = ShadowDialog.getLatestDialog();
        vm.findViewById(R.id.vm_detail).performClick();
        MaterialDialog info = nextDialog(before);
        assertEquals("detailed", field(info, R.id.instanceName));
        assertEquals("3", field(info, R.id.cpu));
        assertEquals("3072", field(info, R.id.mem));
        assertEquals(rec.rootPath, field(info, R.id.rootPath));
        assertEquals(rec.dataPath, field(info, R.id.dataPath));
    }

    @Test
    public void viewerStartsTheVmAndOpensThePlayerOnTheStream() throws Exception {
        responder().addVm("h1", "viewed", 2, 2048);
        Activity vm = vmScreen("viewed");
        assertEquals("STOPPED", state(vm));
        Dialog before = ShadowDialog.getLatestDialog();
        vm.findViewById(R.id.vm_start).performClick();
        nextDialog(before).getActionButton(DialogAction.POSITIVE).performClick();

        Intent player = TestEnv.nextStarted(vm, 10000);
        assertNotNull("no player started", player);
        assertEquals(AdminResponder.RUNNING, responder.vm("viewed").state);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        TestEnv.start(player);
        assertTrue(TestEnv.await(() -> TestEnv.stream.logins.contains("viewed"), 10000));
    }

    @Test
    public void vmActionsChangeTheResponderVmAndTheScreenFollows() throws Exception {
        AdminResponder.VmRec rec = responder().addVm("h1", "acted", 2, 2048);
        rec.state = AdminResponder.RUNNING;
        Activity vm = vmScreen("acted");
        assertEquals("RUNNING", state(vm));
        assertTrue(TestEnv.await(() -> subscriptions(vm) == 2, 10000));
        ImageView screen = vm.findViewById(R.id.vm_screen);
        assertTrue(TestEnv.await(() -> screen.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap running = ((BitmapDrawable) screen.getDrawable()).getBitmap();
        assertEquals(0xff2e7d32, running.getPixel(0, 0));

        vm.findViewById(R.id.vm_restart).performClick();
        assertTrue(TestEnv.await(() -> rec.restarts == 1, 10000));

        vm.findViewById(R.id.vm_stop).performClick();
        assertTrue(TestEnv.await(() -> "STOPPED".equals(state(vm)), 10000));
        assertEquals(AdminResponder.STOPPED, rec.state);
        assertTrue(!vm.findViewById(R.id.vm_stop).isEnabled());
        // The screenshot event (host, vm) makes the screen fetch the stopped VM's picture.
        assertTrue(TestEnv.await(() -> ((BitmapDrawable) screen.getDrawable()).getBitmap().getPixel(0, 0) != running.getPixel(0, 0), 10000));

        Dialog before = ShadowDialog.getLatestDialog();
        vm.findViewById(R.id.vm_reset).performClick();
        nextDialog(before).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(TestEnv.await(() -> rec.resets == 1, 10000));

        vm.findViewById(R.id.vm_install).performClick();
        assertTrue(TestEnv.await(() -> rec.installs.size() == 1, 10000));

        before = ShadowDialog.getLatestDialog();
        fromActionBar(vm, "虚拟机:acted", R.id.unregister_vm);
        nextDialog(before).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(TestEnv.await(vm::isFinishing, 10000));
        assertEquals(null, responder.vm("acted"));
    }

    @Test
    public void anErrorReplyClosesTheListScreen() throws Exception {
        connect();
        Activity host = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra("host", "unknown"));
        assertTrue(TestEnv.await(host::isFinishing, 10000));
        assertEquals("无法获取虚拟机列表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedScreenDropsBothItsSubscriptions() throws Exception {
        connect();
        org.robolectric.android.controller.ActivityController<HostActivity> host = org.robolectric.Robolectric.buildActivity(
                HostActivity.class, new Intent().putExtra("host", "h1")).setup();
        assertTrue(TestEnv.await(() -> subscriptions(host.get()) == 2, 10000));
        host.pause().stop().destroy();
        assertTrue(TestEnv.await(() -> subscriptions(host.get()) == 0, 10000));
    }

    @Test
    public void aHostRowBelowARemovedHostOpensItsOwnHost() throws Exception {
        responder().addHost("h3");
        responder.addHost("h4");
        Activity cluster = connect();
        assertTrue(TestEnv.await(() -> texts(cluster, R.id.server_view, R.id.server_name).contains("h4") && subscriptions(cluster) == 1, 10000));
        responder.removeHost("h3");
        RecyclerView list = cluster.findViewById(R.id.server_view);
        assertTrue(TestEnv.await(() -> !texts(cluster, R.id.server_view, R.id.server_name).contains("h3") && !list.isAnimating(), 10000));
        list.getChildAt(texts(cluster, R.id.server_view, R.id.server_name).indexOf("h4")).performClick();
        Intent host = TestEnv.nextStarted(cluster, 5000);
        assertNotNull("no host opened", host);
        assertEquals("h4", host.getStringExtra("host"));
    }

    @Test
    public void aVmRowBelowARemovedVmOpensItsOwnVm() throws Exception {
        responder().addHost("h5");
        responder.addVm("h5", "upper", 1, 1024);
        responder.addVm("h5", "lower", 1, 1024);
        connect();
        Activity host = TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HostActivity.class).putExtra("host", "h5"));
        assertTrue(TestEnv.await(() -> texts(host, R.id.vm_view, R.id.vm_name).contains("lower") && subscriptions(host) == 2, 10000));
        org.msgpack.core.MessageBufferPacker unregister = org.msgpack.core.MessagePack.newDefaultBufferPacker();
        unregister.packInt(1).packString("upper");
        PscClient client = PscClient.getInstance();
        assertEquals(APIResult.SUCCESS, new ResultFuture.NullFuture(client, client.call("psc.rpc.host.h5", unregister.toByteArray())).getStatus());
        RecyclerView list = host.findViewById(R.id.vm_view);
        assertTrue(TestEnv.await(() -> !texts(host, R.id.vm_view, R.id.vm_name).contains("upper") && !list.isAnimating(), 10000));
        list.getChildAt(texts(host, R.id.vm_view, R.id.vm_name).indexOf("lower")).performClick();
        Intent vm = TestEnv.nextStarted(host, 5000);
        assertNotNull("no vm opened", vm);
        assertEquals("lower", vm.getStringExtra("vm"));
    }

    /** Closes the screen at once, waits for its own threads to end, and counts what it left subscribed. */
    private static int subscriptionsLeftByAClosedScreen(Class<? extends Activity> screen, Intent intent) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        org.robolectric.android.controller.ActivityController<? extends Activity> c = org.robolectric.Robolectric.buildActivity(screen, intent).setup();
        c.pause().stop().destroy();
        assertTrue(TestEnv.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Thread-")), 10000));
        return subscriptions(c.get());
    }

    @Test
    public void aListScreenClosedWhileLoadingLeavesNoSubscription() throws Exception {
        responder().addVm("h1", "loading", 1, 1024);
        connect();
        assertEquals(0, subscriptionsLeftByAClosedScreen(HostActivity.class, new Intent().putExtra("host", "h1")));
        assertEquals(0, subscriptionsLeftByAClosedScreen(ClusterActivity.class, new Intent()));
        assertEquals(0, subscriptionsLeftByAClosedScreen(VMActivity.class, new Intent().putExtra("host", "h1").putExtra("vm", "loading")));
    }

    @Test
    public void aCancelledCallThrowsInsteadOfWaiting() throws Exception {
        connect();
        ResultFuture<?> call = new ClusterApi(PscClient.getInstance()).getHost("h1");
        assertTrue(call.cancel(true));
        try {
            Executors.newSingleThreadExecutor().submit(call::getStatus).get(5, TimeUnit.SECONDS);
            fail("a cancelled call returned");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof CancellationException);
        }
    }

    @Test
    public void disconnectWakesACallStillWaitingForItsReply() throws Exception {
        connect();
        PscClient client = PscClient.getInstance();
        // Nothing is bound to this key, so no reply ever comes.
        ResultFuture<?> call = new ResultFuture.NullFuture(client, client.call("psc.unrouted", new byte[]{0}));
        Future<APIResult> waiter = Executors.newSingleThreadExecutor().submit(call::getStatus);
        client.disconnect();
        assertEquals(APIResult.ERROR_NO_SERVER, waiter.get(5, TimeUnit.SECONDS));
    }

    /** How many of PscClient's subscriptions the listener holds (keys are [listener, kind]). */
    private static int subscriptions(Object listener) {
        try {
            java.lang.reflect.Field f = PscClient.class.getDeclaredField("subscriptions");
            f.setAccessible(true);
            int n = 0;
            for (Object key : new ArrayList<>(((Map<?, ?>) f.get(PscClient.getInstance())).keySet())) {
                if (((List<?>) key).get(0) == listener) n++;
            }
            return n;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
