// Stands in for the PSC API server: plain Java HTTP on loopback, speaking the app's wire format through its own protocal classes and PSCProto.
package standin;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.protocal.Base64Codec;
import com.dalrania.android.protocal.Cipher;
import com.dalrania.android.protocal.ZlibDecompressor;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

/**
 * State: users by (channel, openId) with pscId and token, their VMs with screenshots, used purchase
 * tokens, feedback, push tokens and every action. Status codes are those of log/ServerErrors.
 * The login reply's serverApiInfo points at this server, so the app's later calls come here.
 */
public final class ApiServer implements Closeable {

    /** The seed ApiClient passes to ProtoConverterFactory; both sides key the Cipher from it. */
    private static final double SEED = 8.976251685E06;

    public static final class User {
        public int pscId;
        public int channel;
        public String openId;
        public String token;
        public boolean tokenExpired;
        public boolean trialUsed;
        /** Epoch seconds until which the free trial waits (status 2); 0 = no wait. */
        public int trialWaitUntil;
    }

    public static final class Vm {
        public String name;
        public String displayName;
        public int owner;
        public int state = 2;
        public int purchaseType;
        public int createIn;
        public int expiresIn;
        public int deleteIn;
        public String purchaseToken = "";
        /** When true, /vm/accessToken answers 11 (another session holds the VM). */
        public boolean busy;
        public byte[] image;
    }

    public static final class Feedback {
        public int pscId;
        public String type, content, contactInfo, instanceName;
    }

    public static final class Action {
        public String instanceName;
        public int command, keycode;
        public String displayName;
    }

    // ---- state (read and set by tests; guarded by this) ----
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Vm> vms = new LinkedHashMap<>();
    public final Set<String> usedPurchaseTokens = new HashSet<>();
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    /** pscId -> every push token registered, in order. */
    public final Map<Integer, List<String>> pushTokens = new LinkedHashMap<>();
    public final List<Action> actions = new CopyOnWriteArrayList<>();
    /** Every path called, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The main info template; status, reLogin and the FAQ url are set per reply. */
    public final PSCProto.MainInfoResponse mainInfo = new PSCProto.MainInfoResponse();
    /** Stream address handed out by /vm/accessToken; port 0 = the running StreamServer's. */
    public volatile String streamHost = "127.0.0.1";
    public volatile int streamPort = 0;

    private final HttpServer server;
    private int nextPscId = 1000;
    private int nextVm = 1;
    private int nextFeedback = 1;

    public ApiServer() throws IOException {
        this(0);
    }

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        mainInfo.ttl = 120;
        mainInfo.screenshotRefreshInterval = 20;
        mainInfo.freeTrialDuration = 2.0f;
        mainInfo.notOperateVMDuration = 600;
        mainInfo.automaticExitDuration = 30;
        mainInfo.maxPurchaseCnt = 5;
        mainInfo.suspensionBallDiluteDelay = 3;
        mainInfo.onTrial = new PSCProto.OnTrial();
        mainInfo.onTrial.enable = true;
        mainInfo.onTrial.duration = 2;
        mainInfo.inviteCode = new PSCProto.InviteCode();
        mainInfo.freeTrialDescription = "Try a cloud phone for free";
        mainInfo.freeTrialGetButton = "Get";
        mainInfo.freeTrialSuccessText = "Your free cloud phone is ready";
        mainInfo.purchaseSuccessText = "Your cloud phone is ready";
        mainInfo.instanceExpiredText = "%s expired %s ago";
        mainInfo.instanceRenewButton = "Renew";
        mainInfo.iabSkus = new PSCProto.IabSku[]{sku("vm_sub_month", "subs", 30, 1), sku("vm_week", "inapp", 7, 2)};
    }

    private static PSCProto.IabSku sku(String id, String type, int days, int priority) {
        PSCProto.IabSku s = new PSCProto.IabSku();
        s.sku = id;
        s.type = type;
        s.days = days;
        s.priority = priority;
        s.isActive = true;
        s.title = days + " days";
        return s;
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's "psc.login.url" system property. */
    public String loginUrl() {
        return "http://127.0.0.1:" + port() + "/psc/login";
    }

    @Override
    public void close() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    // ---- state helpers for tests ----

    public synchronized User user(int channel, String openId) {
        for (User u : users.values()) {
            if (u.channel == channel && u.openId.equals(openId)) {
                return u;
            }
        }
        return null;
    }

    /** Adds a VM for the user that expires after days (negative: already expired). */
    public synchronized Vm addVm(int pscId, String displayName, int purchaseType, int days) {
        int now = now();
        Vm vm = new Vm();
        vm.name = "vm-" + nextVm++;
        vm.displayName = displayName;
        vm.owner = pscId;
        vm.purchaseType = purchaseType;
        vm.createIn = now;
        vm.expiresIn = now + days * 86400;
        vm.deleteIn = vm.expiresIn + 7 * 86400;
        vm.image = png(vm.name.hashCode());
        vms.put(vm.name, vm);
        return vm;
    }

    public synchronized Vm vm(String name) {
        return vms.get(name);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    // ---- wire format ----

    private static byte[] decode(byte[] body) throws IOException {
        Cipher cipher = new Cipher();
        cipher.setKey(Cipher.makeKey(Long.toHexString(Double.doubleToLongBits(SEED))));
        return ZlibDecompressor.inflate(Base64Codec.convert(cipher.process(body)));
    }

    private static byte[] encode(MessageNano reply) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(output)) {
            deflater.write(MessageNano.toByteArray(reply));
        }
        Cipher cipher = new Cipher();
        cipher.setKey(Cipher.makeKey(Long.toHexString(Double.doubleToLongBits(SEED))));
        return cipher.process(Base64Codec.convert(output.toByteArray()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        try {
            if (path.equals("/faq")) {
                reply(exchange, 200, "text/html", "<html><body><h1>FAQ</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] in = decode(readAll(exchange.getRequestBody()));
            MessageNano out;
            synchronized (this) {
                out = answer(path, in);
            }
            if (out == null) {
                reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                reply(exchange, 200, "application/octet-stream", encode(out));
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** 0 when the identity is good, else 1 (bad token) or 2 (expired). */
    private int check(PSCProto.IdentityInfo id) {
        User u = id == null ? null : users.get(id.pscId);
        if (u == null || u.token == null || !u.token.equals(id.pscToken)) {
            return 1;
        }
        return u.tokenExpired ? 2 : 0;
    }

    private MessageNano answer(String path, byte[] in) throws IOException {
        switch (path) {
            case "/psc/login": {
                PSCProto.LoginRequest rq = PSCProto.LoginRequest.parseFrom(in);
                PSCProto.LoginResponse rs = new PSCProto.LoginResponse();
                if (rq.loginInfo == null || rq.loginInfo.openId.isEmpty()) {
                    rs.status = 4;
                    return rs;
                }
                User u = user(rq.loginInfo.channel, rq.loginInfo.openId);
                if (u == null) {
                    u = new User();
                    u.pscId = nextPscId++;
                    u.channel = rq.loginInfo.channel;
                    u.openId = rq.loginInfo.openId;
                    users.put(u.pscId, u);
                }
                u.token = UUID.randomUUID().toString().replace("-", "");
                u.tokenExpired = false;
                rs.identityInfo = new PSCProto.IdentityInfo();
                rs.identityInfo.pscId = u.pscId;
                rs.identityInfo.pscToken = u.token;
                rs.serverApiInfo = new PSCProto.ServerApiInfo();
                rs.serverApiInfo.protocol = "http";
                rs.serverApiInfo.domain = "127.0.0.1";
                rs.serverApiInfo.port = port();
                return rs;
            }
            case "/psc/mainInfo": {
                PSCProto.MainInfoRequest rq = PSCProto.MainInfoRequest.parseFrom(in);
                PSCProto.MainInfoResponse rs = PSCProto.MainInfoResponse.parseFrom(MessageNano.toByteArray(mainInfo));
                rs.status = 0;
                rs.reLogin = mainInfo.reLogin || check(rq.identityInfo) != 0;
                if (rs.faqPageUrl.isEmpty()) {
                    rs.faqPageUrl = "http://127.0.0.1:" + port() + "/faq";
                }
                return rs;
            }
            case "/psc/logout": {
                PSCProto.LogoutRequest rq = PSCProto.LogoutRequest.parseFrom(in);
                PSCProto.LogoutResponse rs = new PSCProto.LogoutResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status == 0) {
                    users.get(rq.identityInfo.pscId).token = null;
                }
                return rs;
            }
            case "/vm/enumerate": {
                PSCProto.ListAllRequest rq = PSCProto.ListAllRequest.parseFrom(in);
                PSCProto.ListAllResponse rs = new PSCProto.ListAllResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status == 0) {
                    List<PSCProto.InstanceInfo> infos = new ArrayList<>();
                    for (Vm vm : vms.values()) {
                        if (vm.owner == rq.identityInfo.pscId) {
                            infos.add(info(vm));
                        }
                    }
                    rs.instanceInfos = infos.toArray(new PSCProto.InstanceInfo[0]);
                    rs.freeTrial = trial(users.get(rq.identityInfo.pscId));
                }
                return rs;
            }
            case "/vm/info": {
                PSCProto.ListOneRequest rq = PSCProto.ListOneRequest.parseFrom(in);
                PSCProto.ListOneResponse rs = new PSCProto.ListOneResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status == 0) {
                    Vm vm = owned(rq.identityInfo, rq.instanceName);
                    rs.status = vm == null ? 10 : 0;
                    rs.instanceInfo = vm == null ? null : info(vm);
                }
                return rs;
            }
            case "/vm/create": {
                PSCProto.PurchaseRequest rq = PSCProto.PurchaseRequest.parseFrom(in);
                PSCProto.PurchaseResponse rs = new PSCProto.PurchaseResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status != 0) {
                    return rs;
                }
                User u = users.get(rq.identityInfo.pscId);
                PSCProto.PurchaseInfo p = rq.purchaseInfo == null ? new PSCProto.PurchaseInfo() : rq.purchaseInfo;
                Vm vm;
                if (p.purchaseType == 1 && p.sku.isEmpty()) {
                    if (u.trialUsed || u.trialWaitUntil > now()) {
                        rs.status = 23;
                        rs.freeTrial = trial(u);
                        return rs;
                    }
                    u.trialUsed = true;
                    vm = addVm(u.pscId, "Free phone", 2, 0);
                    vm.expiresIn = vm.createIn + (int) (mainInfo.freeTrialDuration * 3600);
                    vm.deleteIn = vm.expiresIn + 7 * 86400;
                } else {
                    PSCProto.IabSku sku = findSku(p.sku);
                    rs.status = sku == null ? 5 : tokenStatus(p.purchaseToken);
                    if (rs.status != 0) {
                        return rs;
                    }
                    usedPurchaseTokens.add(p.purchaseToken);
                    vm = addVm(u.pscId, "Phone " + nextVm, "subs".equals(sku.type) ? 1 : 0, sku.days);
                    vm.purchaseToken = p.purchaseToken;
                }
                rs.instanceInfos = new PSCProto.InstanceInfo[]{info(vm)};
                rs.freeTrial = trial(u);
                return rs;
            }
            case "/vm/renew": {
                PSCProto.RenewRequest rq = PSCProto.RenewRequest.parseFrom(in);
                PSCProto.RenewResponse rs = new PSCProto.RenewResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status != 0) {
                    return rs;
                }
                Vm vm = owned(rq.identityInfo, rq.instanceName);
                PSCProto.PurchaseInfo p = rq.purchaseInfo == null ? new PSCProto.PurchaseInfo() : rq.purchaseInfo;
                PSCProto.IabSku sku = findSku(p.sku);
                rs.status = vm == null ? 10 : sku == null ? 5 : tokenStatus(p.purchaseToken);
                if (rs.status != 0) {
                    return rs;
                }
                usedPurchaseTokens.add(p.purchaseToken);
                vm.expiresIn = Math.max(vm.expiresIn, now()) + sku.days * 86400;
                vm.deleteIn = vm.expiresIn + 7 * 86400;
                vm.purchaseToken = p.purchaseToken;
                if (vm.purchaseType == 2) {
                    vm.purchaseType = "subs".equals(sku.type) ? 1 : 0;
                }
                rs.instanceInfos = new PSCProto.InstanceInfo[]{info(vm)};
                return rs;
            }
            case "/vm/action": {
                PSCProto.ActionRequest rq = PSCProto.ActionRequest.parseFrom(in);
                PSCProto.ActionResponse rs = new PSCProto.ActionResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status != 0) {
                    return rs;
                }
                Vm vm = owned(rq.identityInfo, rq.instanceName);
                if (vm == null) {
                    rs.status = 10;
                    return rs;
                }
                Action a = new Action();
                a.instanceName = rq.instanceName;
                a.command = rq.command;
                a.keycode = rq.keycode;
                a.displayName = rq.displayName;
                actions.add(a);
                boolean active = vm.expiresIn > now();
                switch (rq.command) {
                    case 0:
                    case 5:
                    case 7:
                        rs.status = active && vm.state == 2 ? 0 : 11;
                        break;
                    case 2:
                    case 3:
                        rs.status = active ? 0 : 11;
                        if (active) {
                            vm.state = 2;
                        }
                        break;
                    case 8:
                        int len = rq.displayName.length();
                        rs.status = len < 3 || len > 30 ? 5 : 0;
                        if (rs.status == 0) {
                            vm.displayName = rq.displayName;
                        }
                        break;
                    default:
                        rs.status = 11;
                }
                return rs;
            }
            case "/vm/accessToken": {
                PSCProto.AccessTokenRequest rq = PSCProto.AccessTokenRequest.parseFrom(in);
                PSCProto.AccessTokenResponse rs = new PSCProto.AccessTokenResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status != 0) {
                    return rs;
                }
                Vm vm = owned(rq.identityInfo, rq.instanceName);
                rs.status = vm == null ? 10 : vm.busy || vm.state != 2 || vm.expiresIn <= now() ? 11 : 0;
                if (rs.status == 0) {
                    StreamServer stream = StreamServer.running();
                    rs.host = streamPort == 0 && stream != null ? stream.getHost() : streamHost;
                    rs.port = streamPort == 0 && stream != null ? stream.getPort() : streamPort;
                    rs.accessToken = StreamServer.mintToken(vm.name);
                }
                return rs;
            }
            case "/vm/screenshot": {
                PSCProto.ScreenshotRequest rq = PSCProto.ScreenshotRequest.parseFrom(in);
                PSCProto.ScreenshotResponse rs = new PSCProto.ScreenshotResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status == 0) {
                    List<PSCProto.ScreenshotInfo> infos = new ArrayList<>();
                    for (String name : rq.instanceNames) {
                        Vm vm = owned(rq.identityInfo, name);
                        if (vm != null && vm.image != null) {
                            PSCProto.ScreenshotInfo info = new PSCProto.ScreenshotInfo();
                            info.instanceName = vm.name;
                            info.image = vm.image;
                            infos.add(info);
                        }
                    }
                    rs.screenshotInfos = infos.toArray(new PSCProto.ScreenshotInfo[0]);
                }
                return rs;
            }
            case "/psc/feedback": {
                PSCProto.FeedbackRequest rq = PSCProto.FeedbackRequest.parseFrom(in);
                PSCProto.FeedbackResponse rs = new PSCProto.FeedbackResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status == 0 && rq.content.isEmpty()) {
                    rs.status = 5;
                }
                if (rs.status == 0) {
                    Feedback f = new Feedback();
                    f.pscId = rq.identityInfo.pscId;
                    f.type = rq.type;
                    f.content = rq.content;
                    f.contactInfo = rq.contactInfo;
                    f.instanceName = rq.instanceName;
                    feedback.add(f);
                    rs.feedbackId = "fb-" + nextFeedback++;
                }
                return rs;
            }
            case "/psc/firebase/refreshedToken": {
                PSCProto.RefreshedTokenRequest rq = PSCProto.RefreshedTokenRequest.parseFrom(in);
                PSCProto.RefreshedTokenResponse rs = new PSCProto.RefreshedTokenResponse();
                rs.status = check(rq.identityInfo);
                if (rs.status == 0 && rq.registrationToken.isEmpty()) {
                    rs.status = 16;
                }
                if (rs.status == 0) {
                    pushTokens.computeIfAbsent(rq.identityInfo.pscId, k -> new ArrayList<>()).add(rq.registrationToken);
                }
                return rs;
            }
            default:
                return null;
        }
    }

    private Vm owned(PSCProto.IdentityInfo id, String name) {
        Vm vm = vms.get(name);
        return vm != null && vm.owner == id.pscId ? vm : null;
    }

    private PSCProto.IabSku findSku(String id) {
        for (PSCProto.IabSku s : mainInfo.iabSkus) {
            if (s.sku.equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** 7 for an empty store token, 8 for one used before, else 0. */
    private int tokenStatus(String token) {
        return token.isEmpty() ? 7 : usedPurchaseTokens.contains(token) ? 8 : 0;
    }

    private static PSCProto.InstanceInfo info(Vm vm) {
        int now = now();
        PSCProto.InstanceInfo info = new PSCProto.InstanceInfo();
        info.instanceName = vm.name;
        info.displayName = vm.displayName;
        info.subchaseToken = vm.purchaseToken;
        info.state = vm.state;
        info.purchaseType = vm.purchaseType;
        info.createIn = vm.createIn;
        info.expiresIn = vm.expiresIn;
        info.deleteIn = vm.deleteIn;
        info.serverIn = now;
        info.status = vm.expiresIn <= now ? 1 : 0;
        return info;
    }

    /** 2 = wait (until trialWaitUntil), 1 = invite (trial unused), 0 = nothing to offer. */
    private static PSCProto.FreeTrialStatus trial(User u) {
        PSCProto.FreeTrialStatus t = new PSCProto.FreeTrialStatus();
        t.serverIn = now();
        if (u.trialWaitUntil > t.serverIn) {
            t.status = 2;
            t.timeToWait = u.trialWaitUntil;
        } else {
            t.status = u.trialUsed ? 0 : 1;
        }
        return t;
    }

    /** A small solid PNG as the VM's screenshot. */
    private static byte[] png(int seed) {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 90; x++) {
                image.setRGB(x, y, 0x203040 + (seed & 0x3f3f3f) + (y / 10) * 0x10);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Runs as a process: args [apiPort [streamPort]] (0 or absent = any free port). A StreamServer
     * is started in the same process, so the stream tokens minted here are the ones it checks.
     * Prints the login url for the app's "psc.login.url" system property.
     */
    public static void main(String[] args) throws Exception {
        int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int streamPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StreamServer stream = new StreamServer(streamPort);
        ApiServer api = new ApiServer(apiPort).start();
        System.out.println("psc.login.url=" + api.loginUrl());
        System.out.println("stream=" + stream.getHost() + ":" + stream.getPort());
        Thread.currentThread().join();
    }
}
