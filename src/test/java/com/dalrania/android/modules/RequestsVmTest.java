package com.dalrania.android.modules;

import static com.dalrania.android.modules.RequestsAccountTest.call;
import static com.dalrania.android.modules.RequestsAccountTest.identity;
import static com.dalrania.android.modules.RequestsAccountTest.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrania.android.TestEnv;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.home.HomeRequests;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import standin.ApiServer;
import standin.StreamServer;

/** The VM calls: list, one, screenshots, create (trial and paid), renew, actions and the stream token. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class RequestsVmTest {

    /**
     * Logs in with login type 1 and stores the identity in UserInfoCache, because the HomeRequests
     * calls below take no identity argument of their own.
     */
    private static PSCProto.IdentityInfo signIn(String openId) throws Exception {
        TestEnv.servers();
        PSCProto.IdentityInfo id = login(1, openId);
        UserInfoCache.getInstance().setIdentityInfo(id);
        return id;
    }

    @Test
    public void listOneAndScreenshot() throws Exception {
        ApiServer api = TestEnv.servers();
        PSCProto.IdentityInfo id = signIn("list-user");
        ApiServer.Vm vm = api.addVm(id.pscId, "My phone", 0, 30);

        // the list with the main info: both are recorded, the unused trial shows as an invite (1)
        UserInfoCache.getInstance().freeTrialStatus = null;
        AtomicReference<Object[]> all = new AtomicReference<>();
        // The callback gets the list, the main info and an error, kept as one array so the test
        // can wait until it is set and then read all three.
        HomeRequests.subscribeAll((list, main, e) -> all.set(new Object[]{list, main, e}));
        // Waits up to 10 s for the callback, since the request runs off the test thread.
        assertTrue(TestEnv.await(() -> all.get() != null, 10000));
        PSCProto.ListAllResponse list = (PSCProto.ListAllResponse) all.get()[0];
        assertNull(all.get()[2]);
        assertEquals(vm.name, list.instanceInfos[0].instanceName);
        assertEquals("My phone", list.instanceInfos[0].displayName);
        assertEquals(1, UserInfoCache.getInstance().freeTrialStatus.status);
        assertEquals(((PSCProto.MainInfoResponse) all.get()[1]).faqPageUrl, UserInfoCache.getInstance().getMainInfo().faqPageUrl);

        // the list alone records the trial status too
        UserInfoCache.getInstance().freeTrialStatus = null;
        assertEquals(1, call((ResponseCallback<PSCProto.ListAllResponse> cb) -> HomeRequests.subscribeList(cb)).instanceInfos.length);
        assertEquals(1, UserInfoCache.getInstance().freeTrialStatus.status);

        PSCProto.ListOneResponse one = call(cb -> HomeRequests.subscribeOne(vm.name, cb));
        assertEquals(vm.expiresIn, one.instanceInfo.expiresIn);
        // A name ApiServer does not hold gives status 10 rather than an error.
        assertEquals(10, call((ResponseCallback<PSCProto.ListOneResponse> cb) -> HomeRequests.subscribeOne("vm-none", cb)).status);

        PSCProto.ScreenshotResponse shot = call(cb -> HomeRequests.subscribeScreenshot(vm.name, cb));
        assertArrayEquals(vm.image, shot.screenshotInfos[0].image);
    }

    @Test
    public void listedPayStates() throws Exception {
        ApiServer api = TestEnv.servers();
        PSCProto.IdentityInfo id = signIn("state-user");
        api.addVm(id.pscId, "paid", 1, 30);
        api.addVm(id.pscId, "trial", 2, 1);
        api.addVm(id.pscId, "expired", 0, -1);
        api.addVm(id.pscId, "gone", 2, -8);
        // The four VMs differ only in the two numbers passed to addVm; the expected states below
        // follow their order: (1, 30) Subscribed, (2, 1) Free, (0, -1) SubscribedOvertime, (2, -8)
        // Deleted.
        PSCProto.ListAllResponse list = call(cb -> HomeRequests.subscribeList(cb));
        List<InstancePayState> states = new ArrayList<>();
        // parseInstances keeps the response's order, so the states line up with the addVm calls
        // above.
        for (VMInstance vm : InstanceCache.getInstance().parseInstances(list.instanceInfos)) {
            states.add(vm.payState);
        }
        assertEquals(Arrays.asList(InstancePayState.Subscribed, InstancePayState.Free,
                InstancePayState.SubscribedOvertime, InstancePayState.Deleted), states);
    }

    @Test
    public void createAndRenew() throws Exception {
        ApiServer api = TestEnv.servers();
        PSCProto.IdentityInfo id = signIn("buy-user");
        // free trial: type 1, no sku; once only (23)
        PSCProto.PurchaseResponse trial = call(cb -> PscRequests.purchase(id, "", "", 1, cb));
        assertEquals(0, trial.status);
        // The trial VM comes back with purchase type 2, though it was bought with type 1.
        assertEquals(2, trial.instanceInfos[0].purchaseType);
        assertEquals(23, call((ResponseCallback<PSCProto.PurchaseResponse> cb) -> PscRequests.purchase(id, "", "", 1, cb)).status);

        PSCProto.PurchaseResponse paid = call(cb -> PscRequests.purchase(id, "vm_sub_month", "store-1", 0, cb));
        assertEquals(0, paid.status);
        String name = paid.instanceInfos[0].instanceName;
        // The new VM is recorded on the server under the buyer's pscId.
        assertEquals(id.pscId, api.vm(name).owner);
        // a store token counts once (8); a new one extends the VM by the sku's days
        assertEquals(8, call((ResponseCallback<PSCProto.RenewResponse> cb) -> PscRequests.renew(name, id, "vm_week", "store-1", 0, cb)).status);
        PSCProto.RenewResponse renew = call(cb -> PscRequests.renew(name, id, "vm_week", "store-2", 0, cb));
        assertEquals(0, renew.status);
        // vm_week adds 7 days of 86400 s, so expiresIn grows by 604800 over the value the paid
        // purchase returned.
        assertEquals(paid.instanceInfos[0].expiresIn + 7 * 86400, renew.instanceInfos[0].expiresIn);
    }

    @Test
    public void actionsAndConnect() throws Exception {
        ApiServer api = TestEnv.servers();
        PSCProto.IdentityInfo id = signIn("act-user");
        ApiServer.Vm vm = api.addVm(id.pscId, "Old name", 0, 30);
        // Action 8 with a text argument renames the VM; the server's stored displayName shows that
        // the text arrived.
        assertEquals(0, call((ResponseCallback<PSCProto.ActionResponse> cb) -> PscRequests.performAction(8, vm.name, id, "New name", cb)).status);
        assertEquals("New name", api.vm(vm.name).displayName);
        // Action 2 takes no text; only its status is checked.
        assertEquals(0, call((ResponseCallback<PSCProto.ActionResponse> cb) -> PscRequests.performAction(2, vm.name, id, "", cb)).status);
        // the console's back key
        assertEquals(0, call((ResponseCallback<PSCProto.ActionResponse> cb) -> RxHelper.subscribeAsync(
                PscRequests.actionRequest(7, vm.name, id.pscId, id.pscToken, 4, ""),
                new ActionSuccessListener(cb), new ActionErrorListener(cb))).status);
        // The last recorded action is the one just sent, so its command and keycode can be checked
        // directly.
        ApiServer.Action key = api.actions.get(api.actions.size() - 1);
        assertEquals(7, key.command);
        assertEquals(4, key.keycode);

        // connect: the stream token zipped with action 0, as the VM card does
        PSCProto.AccessTokenResponse token = connect(id, vm.name);
        assertEquals(0, token.status);
        assertEquals(TestEnv.stream.getPort(), token.port);
        assertTrue(StreamServer.checkToken(vm.name, token.accessToken));
        // another session holds the VM: 11
        vm.busy = true;
        assertEquals(11, connect(id, vm.name).status);
    }

    /**
     * Zips the access-token request from the api package's PscRequests with a command-0 action, so
     * the token is delivered only once both have answered, as the VM card does. Both the success
     * and error callbacks fill the same array; the asserts require no error and a non-null action
     * response, and the token is element 0.
     */
    private static PSCProto.AccessTokenResponse connect(PSCProto.IdentityInfo id, String name) {
        AtomicReference<Object[]> out = new AtomicReference<>();
        Observable.zip(com.dalrania.android.api.PscRequests.accessToken(identity(id).put("instanceName", name)),
                PscRequests.actionRequest(0, name, id.pscId, id.pscToken, 0, ""), new ResultZipper())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSuccessCallback((a, b, e) -> out.set(new Object[]{a, b, e})),
                        new ResultErrorCallback((a, b, e) -> out.set(new Object[]{a, b, e})));
        // Work runs on the io scheduler and the result on the main thread, so the test polls for
        // up to 10 s.
        assertTrue(TestEnv.await(() -> out.get() != null, 10000));
        assertNull(out.get()[2]);
        assertNotNull(out.get()[1]);
        return (PSCProto.AccessTokenResponse) out.get()[0];
    }
}
