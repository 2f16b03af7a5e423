// Stands in for the VM stream server that the console's player connects to: plain Java on loopback TCP, framed as LoopbackTransport frames.
package standin;

import com.zenralix.pscplayer.packets.Packet;
import com.zenralix.pscplayer.transport.LoopbackTransport;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Channels: 0 control, 1 video, 2 audio, 3 input, 4 sensor. Control commands from the player: 1
 * login, 2 stream, 3 logout. The login must carry a token minted by {@link #mintToken} for the
 * same VM (the API stand-in mints it for /vm/accessToken); a bad one gets logout reason 5.
 */
public final class StreamServer implements Closeable {
    public static final String HOST = "127.0.0.1";

    // ---- token registry shared with the API stand-in ----
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile StreamServer running;

    /** Mints a fresh 32-char token for vmId; it replaces any earlier one for that VM. */
    public static String mintToken(String vmId) {
        byte[] raw = new byte[16];
        RANDOM.nextBytes(raw);
        StringBuilder sb = new StringBuilder(32);
        for (byte b : raw)
            sb.append(String.format("%02x", b & 0xff));
        String token = sb.toString();
        TOKENS.put(vmId, token);
        return token;
    }

    public static boolean checkToken(String vmId, String token) {
        return vmId != null && token != null && token.equals(TOKENS.get(vmId));
    }

    public static void clearTokens() {
        TOKENS.clear();
    }

    /** The most recently started server that is still open, or null. */
    public static StreamServer running() {
        return running;
    }

    /** Polls cond every 10 ms until it holds or timeoutMs passes; returns its last value. */
    public static boolean await(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() >= end)
                return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return cond.getAsBoolean();
            }
        }
        return true;
    }

    // ---- settings sent in the login response (set before the player logs in) ----
    public volatile int fps = 30;
    public volatile int width = 720;
    public volatile int height = 1280;
    public volatile int videoCodecs = 0x1F;
    public volatile int sampleRate = 44100;
    public volatile int channelCount = 2;
    /** 1 = AAC in ADTS, 2 = Opus. */
    public volatile int audioCodec = 1;
    public volatile int touchResolution = 4096;
    public volatile int rotation = 0;

    // ---- what is sent after the stream command ----
    public volatile int videoFramesPerStream = 5;
    public volatile int audioFramesPerStream = 5;
    /** Sensor config sent once after the first stream command: enable bits and one period (ns) for all. */
    public volatile int sensorMask = 0x01;
    public volatile long sensorPeriodNs = 20_000_000L;
    /** Upper bound on video frames a session gets, refresh answers included. */
    public volatile int maxVideoFramesPerSession = 200;

    // ---- records ----
    /** VM ids whose login was accepted, in order. */
    public final List<String> logins = new CopyOnWriteArrayList<>();
    /** VM ids whose login was refused (bad or unknown token). */
    public final List<String> rejectedLogins = new CopyOnWriteArrayList<>();
    /** Stream command payloads: [2][codec][quality][aac object][audio kbps]. */
    public final List<byte[]> streamCommands = new CopyOnWriteArrayList<>();
    /** Input payloads from channel 3: [nContacts][nKeys] + contacts {slot,x,y,pressure i16} + keys {code i16, down u8}. */
    public final List<byte[]> inputPackets = new CopyOnWriteArrayList<>();
    /** Sensor payloads from channel 4: [index][f32...]. */
    public final List<byte[]> sensorPackets = new CopyOnWriteArrayList<>();
    /** Logout commands received from players. */
    public final AtomicInteger logoutsReceived = new AtomicInteger();
    public final AtomicInteger refreshRequests = new AtomicInteger();
    public final AtomicInteger videoFramesSent = new AtomicInteger();
    public final AtomicInteger audioFramesSent = new AtomicInteger();
    public final AtomicInteger sessionsOpened = new AtomicInteger();

    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public StreamServer() throws IOException {
        this(0);
    }

    public StreamServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 8, InetAddress.getByName(HOST));
        Thread acceptor = new Thread(this::acceptLoop, "StreamServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        running = this;
    }

    public String getHost() {
        return HOST;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Sessions whose login was accepted and that are still open. */
    public int liveSessions() {
        int n = 0;
        for (Session s : sessions)
            if (s.loggedIn && !s.socket.isClosed())
                n++;
        return n;
    }

    /** Sends [3][reason] on channel 0 to every logged-in session (3 = same account elsewhere, 5 = auth failed). */
    public void logout(int reason) {
        for (Session s : sessions)
            if (s.loggedIn)
                s.send(0, new byte[]{3, (byte) reason});
    }

    /** Sends a sensor config to every logged-in session. */
    public void sendSensorConfig(int mask, long periodNs) {
        for (Session s : sessions)
            if (s.loggedIn)
                s.send(4, sensorConfig(mask, periodNs));
    }

    @Override
    public void close() {
        closed = true;
        if (running == this)
            running = null;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions)
            s.close();
        sessions.clear();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Session session = new Session(socket);
                sessions.add(session);
                sessionsOpened.incrementAndGet();
                Thread t = new Thread(session::run, "StreamServer-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (closed)
                    return;
            }
        }
    }

    static byte[] sensorConfig(int mask, long periodNs) {
        ByteBuffer bb = ByteBuffer.allocate(4 + 8 * 8).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(mask);
        for (int i = 0; i < 8; i++)
            bb.putLong(periodNs);
        return bb.array();
    }

    private static String fixedString(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && data[end] != 0)
            end++;
        return new String(data, offset, end - offset, StandardCharsets.UTF_8);
    }

    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private final class Session {
        final Socket socket;
        final Object sendLock = new Object();
        OutputStream out;
        volatile boolean loggedIn;
        boolean streaming;
        int framesSent;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                InputStream in = socket.getInputStream();
                synchronized (sendLock) {
                    out = socket.getOutputStream();
                }
                Packet p;
                while ((p = LoopbackTransport.readFrame(in)) != null)
                    onPacket(p);
            } catch (IOException ignored) {
            } finally {
                close();
                sessions.remove(this);
            }
        }

        void onPacket(Packet p) {
            byte[] d = p.data;
            switch (p.channel) {
                case 0:
                    if (d.length == 0)
                        return;
                    if (d[0] == 1)
                        onLogin(d);
                    else if (d[0] == 2 && loggedIn)
                        onStream(d);
                    else if (d[0] == 3) {
                        logoutsReceived.incrementAndGet();
                        close();
                    }
                    break;
                case 1:
                    if (loggedIn && d.length > 0 && d[0] == 0) {
                        refreshRequests.incrementAndGet();
                        if (streaming)
                            sendVideo(2);
                    }
                    break;
                case 3:
                    if (loggedIn)
                        inputPackets.add(d);
                    break;
                case 4:
                    if (loggedIn)
                        sensorPackets.add(d);
                    break;
                default:
                    break;
            }
        }

        void onLogin(byte[] d) {
            String vmId = d.length >= 69 ? fixedString(d, 5, 32) : "";
            String token = d.length >= 69 ? fixedString(d, 37, 32) : "";
            if (!checkToken(vmId, token)) {
                rejectedLogins.add(vmId);
                send(0, new byte[]{3, 5});
                return;
            }
            loggedIn = true;
            logins.add(vmId);
            ByteBuffer bb = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            bb.put((byte) 1).put((byte) fps).putShort((short) width).putShort((short) height)
                    .put((byte) videoCodecs).putInt(sampleRate).put((byte) channelCount)
                    .put((byte) audioCodec).putShort((short) touchResolution).put((byte) rotation);
            send(0, bb.array());
        }

        void onStream(byte[] d) {
            streamCommands.add(d);
            if (streaming) {
                // A new stream command while streaming changes the quality: answer [4][result 0][quality].
                send(0, new byte[]{4, 0, d.length > 2 ? d[2] : 0});
                sendVideo(2);
                return;
            }
            streaming = true;
            send(4, sensorConfig(sensorMask, sensorPeriodNs));
            for (int i = 0; i < videoFramesPerStream; i++)
                sendVideo(i == 0 ? 2 : 0);
            for (int i = 0; i < audioFramesPerStream; i++)
                sendAudio(i);
        }

        /** One Annex-B access unit behind the frame-type byte (2 = key frame with parameter sets, 0 = P). */
        void sendVideo(int frameType) {
            if (framesSent >= maxVideoFramesPerSession)
                return;
            int n = framesSent++;
            byte[] body = frameType == 2
                    ? new byte[]{(byte) frameType,
                    0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1f, (byte) 0xe9, 0x01, 0x40, 0x7b, 0x20,
                    0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80,
                    0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00, (byte) n}
                    : new byte[]{(byte) frameType, 0, 0, 0, 1, 0x41, (byte) 0x9a, 0x02, 0x00, (byte) n};
            if (send(1, body))
                videoFramesSent.incrementAndGet();
        }

        /** One ADTS frame (AAC LC) with a short payload. */
        void sendAudio(int n) {
            int rateIndex = 4;
            for (int i = 0; i < ADTS_RATES.length; i++)
                if (ADTS_RATES[i] == sampleRate)
                    rateIndex = i;
            byte[] payload = {0x21, 0x10, 0x04, 0x60, (byte) 0x8c, 0x1c, (byte) n};
            int len = 7 + payload.length;
            int ch = channelCount & 7;
            byte[] frame = new byte[len];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xF1;
            frame[2] = (byte) ((1 << 6) | (rateIndex << 2) | (ch >> 2));
            frame[3] = (byte) (((ch & 3) << 6) | (len >> 11));
            frame[4] = (byte) ((len >> 3) & 0xFF);
            frame[5] = (byte) (((len & 7) << 5) | 0x1F);
            frame[6] = (byte) 0xFC;
            System.arraycopy(payload, 0, frame, 7, payload.length);
            if (send(2, frame))
                audioFramesSent.incrementAndGet();
        }

        boolean send(int channel, byte[] data) {
            synchronized (sendLock) {
                if (out == null || socket.isClosed())
                    return false;
                try {
                    LoopbackTransport.writeFrame(out, channel, data);
                    return true;
                } catch (IOException e) {
                    close();
                    return false;
                }
            }
        }

        void close() {
            loggedIn = false;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
