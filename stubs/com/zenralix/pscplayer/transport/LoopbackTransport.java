// Stands in for the player's native transport library (libpscplayer): channelled packets over plain TCP, each framed as [u8 channel][u32 LE length][payload].
package com.zenralix.pscplayer.transport;

import com.zenralix.pscplayer.packets.Packet;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class LoopbackTransport {
    /** Largest payload a frame may carry; a longer length field means a broken link. */
    public static final int MAX_PAYLOAD = 4 << 20;
    /** How long one process() call waits for the first packet, in real milliseconds. */
    private static final long POLL_WAIT_MS = 10;

    private static final Map<Long, LoopbackTransport> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private final LinkedBlockingQueue<Packet> inbox = new LinkedBlockingQueue<>();
    private final Object sendLock = new Object();
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile boolean linkUp;

    private LoopbackTransport() {
    }

    public static long init(int recvBuf, int sendBuf, int maxQueueLen) {
        long handle = NEXT_HANDLE.getAndIncrement();
        HANDLES.put(handle, new LoopbackTransport());
        return handle;
    }

    public static void release(long handle) {
        LoopbackTransport t = HANDLES.remove(handle);
        if (t != null)
            t.close();
    }

    /** Opens the link; channelCount is accepted as given (the frames carry their channel). */
    public static boolean connect(long handle, String host, int port, int channelCount, int timeoutMs) {
        LoopbackTransport t = HANDLES.get(handle);
        if (t == null || host == null)
            return false;
        t.close();
        t.inbox.clear();
        Socket s = new Socket();
        try {
            s.setTcpNoDelay(true);
            s.connect(new InetSocketAddress(host, port), timeoutMs);
            t.socket = s;
            t.out = s.getOutputStream();
            t.linkUp = true;
            Thread reader = new Thread(() -> t.readLoop(s), "LoopbackTransport-" + handle);
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    public static void disconnect(long handle) {
        LoopbackTransport t = HANDLES.get(handle);
        if (t != null)
            t.close();
    }

    /**
     * Replaces the content of outPackets with what arrived since the last call, waiting briefly
     * for the first one. Returns false once the link is down and everything received was handed
     * out.
     */
    public static boolean process(long handle, List<Packet> outPackets) {
        outPackets.clear();
        LoopbackTransport t = HANDLES.get(handle);
        if (t == null)
            return false;
        try {
            Packet first = t.inbox.poll(POLL_WAIT_MS, TimeUnit.MILLISECONDS);
            if (first != null) {
                outPackets.add(first);
                t.inbox.drainTo(outPackets);
                return true;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return true;
        }
        return t.linkUp;
    }

    public static void send(long handle, Packet packet, int flags) {
        LoopbackTransport t = HANDLES.get(handle);
        if (t == null || packet == null)
            return;
        synchronized (t.sendLock) {
            OutputStream o = t.out;
            if (o == null || !t.linkUp)
                return;
            try {
                writeFrame(o, packet.channel, packet.data);
            } catch (IOException e) {
                t.close();
            }
        }
    }

    /** Writes one frame; shared with the stream server stand-in. */
    public static void writeFrame(OutputStream o, int channel, byte[] data) throws IOException {
        byte[] payload = data == null ? new byte[0] : data;
        ByteBuffer header = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) channel).putInt(payload.length);
        o.write(header.array());
        o.write(payload);
        o.flush();
    }

    /** Reads one frame, or returns null at a clean end of stream. */
    public static Packet readFrame(InputStream in) throws IOException {
        DataInputStream din = in instanceof DataInputStream ? (DataInputStream) in : new DataInputStream(in);
        int channel = din.read();
        if (channel < 0)
            return null;
        byte[] len = new byte[4];
        din.readFully(len);
        int length = ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (length < 0 || length > MAX_PAYLOAD)
            throw new IOException("bad frame length " + length);
        Packet p = new Packet();
        p.channel = channel;
        p.data = new byte[length];
        din.readFully(p.data);
        return p;
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            Packet p;
            while ((p = readFrame(in)) != null)
                inbox.offer(p);
        } catch (EOFException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (socket == s)
                linkUp = false;
        }
    }

    private void close() {
        linkUp = false;
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
