// Stand-in for the PSC admin server: answers the admin corner's AMQP requests from hosts and VMs kept in memory.
package standin;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Declares the psc.rpc and psc.pub topic exchanges, consumes every psc.rpc.# request and answers it
 * on the request's replyTo queue with the same correlationId: an int status (APIResult ordinal),
 * then the records the client reads. State and screenshot changes are published on psc.pub.
 * Runs in-process (new AdminResponder(uri).start()) or as a process (main).
 */
public final class AdminResponder implements AutoCloseable {
    /**
     * Each reply starts with one of these statuses. An unknown routing key or code gives
     * ERROR_INVALID_ARGUMENT, and any exception while handling gives ERROR_GENERIC.
     */
    public static final int SUCCESS = 0, ERROR_GENERIC = 1, ERROR_INVALID_ARGUMENT = 2, ERROR_DUPLICATE = 3,
            ERROR_NOT_FOUND = 4, ERROR_CAPACITY_REACHED = 5, ERROR_INSTANCE_STATE = 8;
    /** Instance.State ordinals. */
    public static final int STOPPED = 0, STARTING = 1, RUNNING = 2, STOPPING = 3;

    /**
     * Public, mutable defaults that a test can change before a client asks. packHost sends them in
     * the order declared here. Only maxInstances is checked by the responder, when a VM is
     * registered with code 0.
     */
    public static final class HostRec {
        public final String name;
        public String address = "127.0.0.1";
        public String cpuModel = "Stand-in CPU";
        public String gpuModel = "Stand-in GPU";
        public int totalMemMB = 8192;
        public int maxInstances = 8;
        public int maxViewers = 4;
        public int codecBits = 0x1f;

        HostRec(String name) {
            this.name = name;
        }
    }

    /**
     * State, counters and token are volatile so that other threads can read them without the
     * responder's lock. The counters only move the bar in the screenshot, installs keeps the URLs
     * from code 10, and token is set anew by each connect-info request.
     */
    public static final class VmRec {
        public final String host;
        public final String name;
        public int cpu;
        public int mem;
        public String brand;
        public String model;
        public String rootPath;
        public String dataPath;
        public volatile int state = STOPPED;
        public volatile int restarts;
        public volatile int resets;
        public volatile String token;
        public final List<String> installs = Collections.synchronizedList(new ArrayList<String>());

        VmRec(String host, String name) {
            this.host = host;
            this.name = name;
            // Example: host "node1" and VM "vm1" give "/data/psc/node1/vm1/root" and ".../data".
            this.rootPath = "/data/psc/" + host + "/" + name + "/root";
            this.dataPath = "/data/psc/" + host + "/" + name + "/data";
        }
    }

    private final String uri;
    private Connection connection;
    private Channel channel;
    /**
     * LinkedHashMap keeps registration order, so host and VM lists come back in the order they
     * were added. VMs are keyed by name alone, so a VM name is unique across all hosts.
     */
    private final Map<String, HostRec> hosts = new LinkedHashMap<>();
    private final Map<String, VmRec> vms = new LinkedHashMap<>();
    /**
     * Pairs of routing key and msgpack body. Changes queue them here, and flushEvents publishes
     * them only after the reply has gone out. A failed request clears them, so a half-done change
     * announces nothing.
     */
    private final List<Object[]> pendingEvents = new ArrayList<>();
    /** "routingKey code" of every request, in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Connect info (code 2) points the player here, with a token the stream stand-in accepts for the VM. */
    public volatile String streamHost = "127.0.0.1";
    /**
     * Stays 0 until set, and is sent as-is in connect info.
     */
    public volatile int streamPort;

    /** @param uri amqp URI of the broker, or null for the client library's defaults */
    public AdminResponder(String uri) {
        this.uri = uri;
    }

    /**
     * Must run before requests can arrive. queueDeclare() with no arguments makes a server-named,
     * exclusive, auto-delete queue, and the psc.rpc.# binding catches every key under psc.rpc.
     * autoAck is true, so a request is acknowledged on delivery and a failing handler does not get
     * it again.
     */
    public synchronized AdminResponder start() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        if (uri != null) factory.setUri(uri);
        connection = factory.newConnection();
        channel = connection.createChannel();
        channel.exchangeDeclare("psc.rpc", "topic");
        channel.exchangeDeclare("psc.pub", "topic");
        String queue = channel.queueDeclare().getQueue();
        channel.queueBind(queue, "psc.rpc", "psc.rpc.#");
        // The client library calls handleDelivery on its own consumer thread. onRequest is
        // synchronized, so requests run one at a time and never overlap with addHost, removeHost
        // or addVm.
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties props, byte[] body) throws IOException {
                onRequest(envelope.getRoutingKey(), props, body);
            }
        });
        return this;
    }

    @Override
    public synchronized void close() {
        try {
            // Closing the connection also closes the channel opened on it.
            if (connection != null) connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection = null;
    }

    /**
     * A host of the same name is replaced, and it is still announced as state 0. When called
     * before start, the event is dropped, because flushEvents has no channel.
     */
    public synchronized HostRec addHost(String name) throws IOException {
        HostRec host = new HostRec(name);
        hosts.put(name, host);
        hostEvent(name, 0);
        flushEvents();
        return host;
    }

    public synchronized void removeHost(String name) throws IOException {
        if (hosts.remove(name) == null) return;
        // Iterates over a copy because VMs are removed from the map inside the loop. Each removed
        // VM is announced before the host's own state-1 event.
        for (VmRec vm : new ArrayList<>(vms.values())) {
            if (vm.host.equals(name)) {
                vms.remove(vm.name);
                vmEvent(vm, false, true);
            }
        }
        hostEvent(name, 1);
        flushEvents();
    }

    /**
     * Unlike the code-0 request, this checks neither the host, duplicates nor capacity. A VM of
     * the same name is replaced.
     */
    public synchronized VmRec addVm(String host, String name, int cpu, int mem) throws IOException {
        VmRec vm = new VmRec(host, name);
        vm.cpu = cpu;
        vm.mem = mem;
        vms.put(name, vm);
        vmEvent(vm, true, false);
        flushEvents();
        return vm;
    }

    public synchronized HostRec host(String name) {
        return hosts.get(name);
    }

    public synchronized VmRec vm(String name) {
        return vms.get(name);
    }

    synchronized void onRequest(String key, AMQP.BasicProperties props, byte[] body) throws IOException {
        MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
        try {
            MessageUnpacker in = MessagePack.newDefaultUnpacker(body);
            // The first msgpack value of every body is the operation code. A body whose code
            // cannot be read fails here, before it is added to requests.
            int code = in.unpackInt();
            requests.add(key + " " + code);
            // Example: key "psc.rpc.host.node1" with code 8 calls host("node1", 8, ...).
            if (key.equals("psc.rpc.cluster")) {
                cluster(code, in, out);
            } else if (key.startsWith("psc.rpc.host.")) {
                host(key.substring("psc.rpc.host.".length()), code, in, out);
            } else if (key.startsWith("psc.rpc.instance.")) {
                instance(key.substring("psc.rpc.instance.".length()), code, in, out);
            } else {
                out.packInt(ERROR_INVALID_ARGUMENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pendingEvents.clear();
            // A fresh packer drops any partial answer, so the reply holds ERROR_GENERIC alone.
            out = MessagePack.newDefaultBufferPacker();
            out.packInt(ERROR_GENERIC);
        }
        // The reply goes through the default exchange "", which routes by queue name to replyTo.
        // It carries the request's correlationId so the caller can match it. With no replyTo, the
        // work is still done but no answer is sent.
        if (props.getReplyTo() != null) {
            AMQP.BasicProperties replyProps = new AMQP.BasicProperties.Builder()
                    .correlationId(props.getCorrelationId()).build();
            channel.basicPublish("", props.getReplyTo(), replyProps, out.toByteArray());
        }
        // Events are published after the reply, so a caller sees its answer before the state
        // events it caused.
        flushEvents();
    }

    private void cluster(int code, MessageUnpacker in, MessageBufferPacker out) throws IOException {
        // Code 0 answers with a count followed by each host. Code 1 reads a host name and answers
        // with that one host.
        if (code == 0) {
            out.packInt(SUCCESS);
            out.packInt(hosts.size());
            for (HostRec host : hosts.values()) packHost(out, host);
        } else if (code == 1) {
            HostRec host = hosts.get(in.unpackString());
            if (host == null) {
                out.packInt(ERROR_NOT_FOUND);
            } else {
                out.packInt(SUCCESS);
                packHost(out, host);
            }
        } else {
            out.packInt(ERROR_INVALID_ARGUMENT);
        }
    }

    private void host(String hostName, int code, MessageUnpacker in, MessageBufferPacker out) throws IOException {
        // The host is checked first, so any code sent to an unknown host gives ERROR_NOT_FOUND,
        // even a code that does not exist.
        HostRec host = hosts.get(hostName);
        if (host == null) {
            out.packInt(ERROR_NOT_FOUND);
            return;
        }
        if (code == 8) {
            List<VmRec> list = vmsOf(hostName);
            out.packInt(SUCCESS);
            out.packInt(list.size());
            for (VmRec vm : list) packVm(out, vm);
            return;
        }
        // Register reads name, cpu, mem as a long, brand and model, in that order. The checks run
        // in turn: invalid, duplicate across all hosts, then capacity. Example: with maxInstances
        // 8 and 8 VMs already on the host, the answer is ERROR_CAPACITY_REACHED.
        if (code == 0) {
            String name = in.unpackString();
            int cpu = in.unpackInt();
            long mem = in.unpackLong();
            String brand = in.unpackString();
            String model = in.unpackString();
            if (name.isEmpty() || cpu <= 0 || mem <= 0 || mem > Integer.MAX_VALUE) {
                out.packInt(ERROR_INVALID_ARGUMENT);
            } else if (vms.containsKey(name)) {
                out.packInt(ERROR_DUPLICATE);
            } else if (vmsOf(hostName).size() >= host.maxInstances) {
                out.packInt(ERROR_CAPACITY_REACHED);
            } else {
                VmRec vm = new VmRec(hostName, name);
                vm.cpu = cpu;
                // The earlier bound on mem makes this cast exact.
                vm.mem = (int) mem;
                vm.brand = brand;
                vm.model = model;
                vms.put(name, vm);
                vmEvent(vm, true, false);
                out.packInt(SUCCESS);
            }
            return;
        }
        // Every remaining code reads a VM name next. A VM that exists but belongs to another host
        // answers ERROR_NOT_FOUND.
        VmRec vm = vms.get(in.unpackString());
        if (vm == null || !vm.host.equals(hostName)) {
            out.packInt(ERROR_NOT_FOUND);
            return;
        }
        switch (code) {
            case 1: // unregister
                vms.remove(vm.name);
                vmEvent(vm, false, true);
                out.packInt(SUCCESS);
                break;
            case 2: // connect info: host, port, token
                if (vm.state != RUNNING) {
                    out.packInt(ERROR_INSTANCE_STATE);
                    break;
                }
                // Each call mints a new token and overwrites the stored one.
                vm.token = StreamServer.mintToken(vm.name);
                out.packInt(SUCCESS);
                out.packString(streamHost);
                out.packInt(streamPort);
                out.packString(vm.token);
                break;
            case 3: // start
                if (vm.state != STOPPED) {
                    out.packInt(ERROR_INSTANCE_STATE);
                    break;
                }
                // Passing through STARTING publishes both state events. The whole change finishes
                // inside this one request.
                setState(vm, STARTING);
                setState(vm, RUNNING);
                screenshotEvent(vm);
                out.packInt(SUCCESS);
                break;
            case 4: // restart
                if (vm.state != RUNNING) {
                    out.packInt(ERROR_INSTANCE_STATE);
                    break;
                }
                // restarts feeds the bar position in screenshot, so the picture changes after each
                // restart.
                vm.restarts++;
                setState(vm, STOPPING);
                setState(vm, STARTING);
                setState(vm, RUNNING);
                screenshotEvent(vm);
                out.packInt(SUCCESS);
                break;
            case 5: // stop
                if (vm.state != RUNNING) {
                    out.packInt(ERROR_INSTANCE_STATE);
                    break;
                }
                setState(vm, STOPPING);
                setState(vm, STOPPED);
                screenshotEvent(vm);
                out.packInt(SUCCESS);
                break;
            case 6: // reset to factory state
                if (vm.state != STOPPED && vm.state != RUNNING) {
                    out.packInt(ERROR_INSTANCE_STATE);
                    break;
                }
                vm.resets++;
                vm.installs.clear();
                // The state stays the same; setting it again only publishes a state event so that
                // subscribers refresh.
                setState(vm, vm.state);
                screenshotEvent(vm);
                out.packInt(SUCCESS);
                break;
            case 7: // screenshot as bin
                byte[] png = screenshot(vm);
                out.packInt(SUCCESS);
                // Sent as a msgpack bin: a header with the length, then the raw PNG bytes.
                out.packBinaryHeader(png.length);
                out.writePayload(png);
                break;
            case 9: // one instance
                out.packInt(SUCCESS);
                packVm(out, vm);
                break;
            default:
                out.packInt(ERROR_INVALID_ARGUMENT);
        }
    }

    /**
     * The last routing-key segment is taken as the VM name. Only code 10 is handled, and it reads
     * one string.
     */
    private void instance(String vmName, int code, MessageUnpacker in, MessageBufferPacker out) throws IOException {
        VmRec vm = vms.get(vmName);
        if (vm == null) {
            out.packInt(ERROR_NOT_FOUND);
        } else if (code == 10) {
            // The URL is only recorded, never fetched.
            vm.installs.add(in.unpackString());
            out.packInt(SUCCESS);
        } else {
            out.packInt(ERROR_INVALID_ARGUMENT);
        }
    }

    /**
     * Scans all VMs, so the list keeps registration order. Its size is what the capacity check
     * compares with maxInstances.
     */
    private List<VmRec> vmsOf(String hostName) {
        List<VmRec> list = new ArrayList<>();
        for (VmRec vm : vms.values()) {
            if (vm.host.equals(hostName)) list.add(vm);
        }
        return list;
    }

    /**
     * The field order must match the order in which the client reads a host.
     */
    private static void packHost(MessageBufferPacker out, HostRec host) throws IOException {
        out.packString(host.name);
        out.packString(host.address);
        out.packString(host.cpuModel);
        out.packString(host.gpuModel);
        out.packInt(host.totalMemMB);
        out.packInt(host.maxInstances);
        out.packInt(host.maxViewers);
        out.packInt(host.codecBits);
    }

    /**
     * brand, model, token and the counters are not sent; only these six values are.
     */
    private static void packVm(MessageBufferPacker out, VmRec vm) throws IOException {
        out.packString(vm.name);
        out.packInt(vm.cpu);
        out.packInt(vm.mem);
        out.packString(vm.rootPath);
        out.packString(vm.dataPath);
        out.packInt(vm.state);
    }

    /** A small PNG whose colour tells the state: green running, grey otherwise. */
    private static byte[] screenshot(VmRec vm) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(vm.state == RUNNING ? new Color(0x2e7d32) : new Color(0x9e9e9e));
        g.fillRect(0, 0, 90, 160);
        g.setColor(Color.WHITE);
        // Bar top = 10 + (resets*7 + restarts*13) % 120. Example: 1 reset and 2 restarts give
        // 7+26=33, so the top is at 43. The bar therefore ends by 149, inside the 160-pixel
        // height.
        g.fillRect(10, 10 + (vm.resets * 7 + vm.restarts * 13) % 120, 70, 20);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /**
     * Every state change publishes an event with added and removed both false.
     */
    private void setState(VmRec vm, int state) throws IOException {
        vm.state = state;
        vmEvent(vm, false, false);
    }

    private void hostEvent(String name, int state) throws IOException {
        MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
        out.packString(name);
        out.packInt(state);
        // Host events go only to the global topic. Code 0 marks a host added and code 1 marks it
        // removed.
        pendingEvents.add(new Object[]{"psc.pub.host.state.global", out.toByteArray()});
    }

    private void vmEvent(VmRec vm, boolean added, boolean removed) throws IOException {
        MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
        out.packString(vm.host);
        out.packString(vm.name);
        out.packBoolean(added);
        out.packBoolean(removed);
        out.packInt(vm.state);
        // The body carries host, name, added, removed and the current state.
        toAllTopics("psc.pub.vm.state.", vm, out.toByteArray());
    }

    private void screenshotEvent(VmRec vm) throws IOException {
        MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
        out.packString(vm.host);
        out.packString(vm.name);
        toAllTopics("psc.pub.vm.screenshot.", vm, out.toByteArray());
    }

    /**
     * Puts the same body under three keys. Example: prefix "psc.pub.vm.state.", host node1 and VM
     * vm1 give ...global, ...byhost.node1 and ...byvm.vm1.
     */
    private void toAllTopics(String prefix, VmRec vm, byte[] body) {
        pendingEvents.add(new Object[]{prefix + "global", body});
        pendingEvents.add(new Object[]{prefix + "byhost." + vm.host, body});
        pendingEvents.add(new Object[]{prefix + "byvm." + vm.name, body});
    }

    private void flushEvents() throws IOException {
        // Before start there is no channel, so queued events are discarded rather than kept for
        // later.
        if (channel == null) {
            pendingEvents.clear();
            return;
        }
        for (Object[] event : pendingEvents) {
            // Published in queue order with no message properties.
            channel.basicPublish("psc.pub", (String) event[0], null, (byte[]) event[1]);
        }
        pendingEvents.clear();
    }

    /**
     * Usage: AdminResponder [amqpUri [host...]]. The URI defaults to $PSC_AMQP_URI, else the client
     * library's defaults; hosts default to "node1". -Dpsc.stream.host / -Dpsc.stream.port set the
     * connect info.
     */
    public static void main(String[] args) throws Exception {
        // A command-line URI wins over the environment variable; with neither set, uri is null.
        String uri = args.length > 0 ? args[0] : System.getenv("PSC_AMQP_URI");
        final AdminResponder responder = new AdminResponder(uri);
        responder.streamHost = System.getProperty("psc.stream.host", responder.streamHost);
        // Integer.getInteger gives 0 when the property is missing or not a number.
        responder.streamPort = Integer.getInteger("psc.stream.port", 0);
        // Hosts are added after start, so their events reach the broker.
        responder.start();
        if (args.length > 1) {
            for (int i = 1; i < args.length; i++) responder.addHost(args[i]);
        } else {
            responder.addHost("node1");
        }
        // The hook closes the broker connection when the process exits.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                responder.close();
            }
        }));
        System.out.println("AdminResponder ready");
        // Keeps the main thread alive; all the work happens on the client library's consumer
        // thread.
        Thread.sleep(Long.MAX_VALUE);
    }
}
