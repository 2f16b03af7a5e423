/*
 * Holds what the tests share: one API server and one stream server per JVM in static fields, and a
 * wait that pumps Robolectric's main looper. The wait lets answers from background threads that
 * are posted to the main thread arrive. signIn drives the app's own login and main-info calls.
 * launch chains start and nextStarted so it ends on the last activity opened, and savePng draws
 * that activity's window to a PNG file.
 */
package com.dalrania.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.StreamServer;

/** What the tests share: the stand-in servers, the wait on the main looper, sign-in and the launcher. */
public final class TestEnv {
    /**
     * Both fields stay null until servers() first runs; tests then read recorded state from api,
     * such as calls, users and pushTokens.
     */
    public static ApiServer api;
    public static StreamServer stream;

    private TestEnv() {
    }

    /** Starts the API and stream stand-ins once per JVM and points the login address at the API one. */
    public static synchronized ApiServer servers() throws Exception {
        // The check and the creation run under the class lock, so concurrent callers still create
        // only one pair. The stream server is made first so its host and port can be handed to the
        // API server.
        if (api == null) {
            stream = new StreamServer();
            api = new ApiServer().start();
            api.streamHost = stream.getHost();
            api.streamPort = stream.getPort();
        }
        // The login URL property is set on every call, also when the servers already exist.
        System.setProperty("psc.login.url", api.loginUrl());
        return api;
    }

    /** Runs the main looper until the condition holds; false when it does not within the time. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // true even with a timeout of 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each round moves the looper's clock 50 ms ahead and runs the tasks that become due,
            // then sleeps 20 ms of real time for the worker threads. A 10000 ms timeout therefore
            // means about 10 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception instead of a false
                // result.
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** Signs in through the app's own login and main-info requests, as LoginFragment does. */
    public static PSCProto.IdentityInfo signIn(int channel, String openId) throws Exception {
        servers();
        AtomicReference<PSCProto.LoginResponse> login = new AtomicReference<>();
        PscRequests.login(channel, openId, "token-" + openId, (r, e) -> login.set(r));
        // If the wait times out, the || skips the status read, and the error message shows a null
        // answer.
        if (!await(() -> login.get() != null, 10000) || login.get().status != 0) {
            throw new AssertionError("login failed: " + login.get());
        }
        // requestMainInfo is given no identity, so the cache is filled and marked ready before it
        // is called.
        UserInfoCache.getInstance().setIdentityInfo(login.get().identityInfo);
        UserInfoCache.getInstance().notifyReady();
        AtomicReference<PSCProto.MainInfoResponse> main = new AtomicReference<>();
        UserInfoCache.getInstance().requestMainInfo((r, e) -> main.set(r));
        if (!await(() -> main.get() != null, 10000) || main.get().status != 0) {
            throw new AssertionError("main info failed: " + main.get());
        }
        return login.get().identityInfo;
    }

    /** Starts the manifest's LAUNCHER activity and follows each activity it starts. */
    public static Activity launch(long waitMs) throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = start(intent);
        // The chain ends at the first activity that starts nothing within waitMs. For example, a
        // splash that opens a login screen costs one wait that finds it and a last wait that runs
        // out after waitMs.
        for (Intent next; (next = nextStarted(current, waitMs)) != null; ) {
            current = start(next);
        }
        return current;
    }

    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component whose class extends Activity; otherwise
        // getComponent is null or asSubclass throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the create, start and resume steps; the idle that follows runs whatever they
        // posted to the main looper.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next intent the activity started within the wait, or null. */
    public static Intent nextStarted(Activity activity, long waitMs) {
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity consumes the intent it returns, so updateAndGet keeps the first
        // non-null one rather than polling it away.
        await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null, waitMs);
        return next.get();
    }

    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap fails for a zero width or height, so the decor view must already be laid
        // out, as setup does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
