/*
 * Runs a remote playback session as a state machine (DISCONNECTED, CONNECTING, CONNECTED, LOGIN,
 * STREAMING), driven mostly by messages on a main-looper handler. connect starts a background task
 * that opens a NetworkClient, starts its poll thread and sends a login packet on channel 0. The
 * login reply comes back through PacketHandler, which sets up touch and sensor forwarding and then
 * moves the session to LOGIN. Decoders start once both the login reply and a surface exist,
 * whichever comes second; a stream request is then sent and the state becomes STREAMING.
 * disconnectInternal tears all of this down and is reached from surface destruction, a logout
 * reply, or the poll thread ending.
 */
package com.zenralix.pscplayer;

import android.content.Context;
import android.hardware.SensorManager;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.zenralix.psc.log.PscLog;
import com.zenralix.pscplayer.packets.ControlCommand;
import com.zenralix.pscplayer.packets.ControlResponse;
import com.zenralix.pscplayer.packets.LoginCommand;
import com.zenralix.pscplayer.packets.LoginResponse;
import com.zenralix.pscplayer.packets.LogoutCommand;
import com.zenralix.pscplayer.packets.LogoutResponse;
import com.zenralix.pscplayer.packets.Packet;
import com.zenralix.pscplayer.packets.StreamCommand;
import com.zenralix.pscplayer.packets.ViewerTouchEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 负责开关、连接、控制、解码
 */
public final class PSCPlayerController implements SurfaceHolder.Callback {
    /**
     * Runs on the main looper, so the cases below see surfaceReady, surfaceHolder and
     * negotiatedCodec change in the order their messages were posted. The state itself is also
     * written by the connect thread and the network threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CONNECT: {
                    // A connect request is ignored unless configure or setWsServer has run and no
                    // session exists. Setting CONNECTING here stops a second queued connect
                    // message from starting another thread.
                    if (!configured || state != State.DISCONNECTED)
                        return;
                    state = State.CONNECTING;
                    new Thread(connectTask).start();
                    break;
                }
                case MESSAGE_DISCONNECT: {
                    // The surface flags are cleared in every state, so a later login waits for the
                    // next surfaceCreated. Only a STREAMING session is torn down and sent a logout
                    // here.
                    surfaceReady = false;
                    surfaceHolder = null;

                    if (state != State.STREAMING)
                        return;
                    disconnectInternal(true, 0);
                    break;
                }
                case MESSAGE_ON_CONNECTED: {
                    // A login reply is accepted only while CONNECTED; one that arrives after a
                    // disconnect is dropped.
                    if (state != State.CONNECTED)
                        return;

                    state = State.LOGIN;
                    loginResponse = (LoginResponse) msg.obj;
                    // negotiateCodec picks the highest common bit. For example, server 0x1E with
                    // supported 0x03 gives 0x02.
                    negotiatedCodec = negotiateCodec(loginResponse.videoCodecs, supportedCodecs);
                    // Buffering is reported as started here. In this class it is reported false
                    // only on a logout reply whose reason is 5.
                    playerListener.onBufferingChanged(true);

                    // Without a surface, the session waits in LOGIN until MESSAGE_SURFACE_CREATED
                    // starts the decoders.
                    if (surfaceReady) {
                        startDecoders();
                        obtainMessage(MESSAGE_AFTER_LOGIN).sendToTarget();
                    }
                    break;
                }
                case MESSAGE_SURFACE_CREATED: {
                    surfaceReady = true;
                    // The holder is read again from the view because MESSAGE_DISCONNECT may have
                    // set it to null.
                    surfaceHolder = view.getHolder();

                    if (state != State.LOGIN)
                        return;

                    // A decoder failure here is printed and swallowed, which leaves the state at
                    // LOGIN with no stream request sent.
                    try {
                        startDecoders();
                        obtainMessage(MESSAGE_AFTER_LOGIN).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case MESSAGE_AFTER_LOGIN: {
                    // setQuality also posts this message, so it re-sends the stream request while
                    // STREAMING. Before login, or with no common codec (0), it does nothing, and
                    // the stored quality waits for the next request.
                    if (!surfaceReady || negotiatedCodec == 0)
                        return;

                    if (state != State.LOGIN && state != State.STREAMING)
                        return;

                    // streamParams keeps the last request sent. Each value is cast to a byte, so
                    // only its low 8 bits are sent: 200 would go out as -56, while the defaults 11
                    // and 64 pass unchanged.
                    streamParams = new StreamCommand(
                            (byte) negotiatedCodec,
                            (byte) qualityLevel,
                            (byte) audioCodec,
                            (byte) audioBitrate);
                    StreamCommand sc = streamParams;
                    Packet packet = new Packet();
                    packet.channel = 0;
                    // Five bytes: the command byte, then codec, quality, audio object and bitrate,
                    // one byte each. LITTLE_ENDIAN has no effect on single-byte puts.
                    packet.data = new byte[5];
                    ByteBuffer bb = ByteBuffer.wrap(packet.data);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.put(sc.command);
                    bb.put(sc.videoCodec);
                    bb.put(sc.videoQuality);
                    bb.put(sc.aacObject);
                    bb.put(sc.aacBitrate);
                    networkClient.sendPacket(packet, 1);
                    // The state becomes STREAMING as soon as the request is sent, without waiting
                    // for any reply.
                    state = State.STREAMING;
                    break;
                }
                case MESSAGE_HANDLE_LOGIN_RESPONSE: {
                    // Forwarded here so that handleLoginResponse, which touches the view, runs on
                    // the main thread.
                    handleLoginResponse((LoginResponse) msg.obj);
                    break;
                }
            }
        }
    };

    private static final int MESSAGE_SURFACE_CREATED = 0;
    private static final int MESSAGE_DISCONNECT = 1;
    private static final int MESSAGE_CONNECT = 2;
    private static final int MESSAGE_ON_CONNECTED = 3;
    private static final int MESSAGE_AFTER_LOGIN = 4;
    private static final int MESSAGE_HANDLE_LOGIN_RESPONSE = 5;

    /**
     * Runs on its own thread, so the blocking connect call, with 8 channels and a connTimeout of
     * 5000, stays off the main thread.
     */
    private Runnable connectTask = new Runnable() {
        @Override
        public final void run() {
            // Each attempt gets a fresh NetworkClient, whose constructor creates a new transport
            // handle and two handler threads.
            networkClient = new NetworkClient();

            NetworkClient c = networkClient;
            String host = connectParams.host;
            int port = connectParams.port;
            NetworkClient.DisconnectListener listener = disconnectListener;
            // Nothing is polling on a brand-new client, so this call returns at once.
            c.stopPolling();
            boolean success = NetworkClient.nativeConnect(c.nativeHandle, host, port, 8, 5000);
            if (success) {
                // Polling starts, and the channel 0 listener is set, before the login is sent, so
                // the login reply goes straight to PacketHandler.
                c.pollThread = c.new PollThread(listener);
                c.pollThread.start();
            }
            // Called on this background thread; PSCPlayerView reposts it to the UI thread.
            playerListener.onPlayingChanged(success);
            if (success) {
                state = State.CONNECTED;
                networkClient.setChannelListener(0, packetHandler);
                LoginCommand lc = new LoginCommand(connectParams.user, connectParams.password);
                NetworkClient client = networkClient;
                Packet packet = new Packet();
                packet.channel = 0;
                // 69 bytes = 1 command byte + two 2-byte little-endian version shorts + a 32-byte
                // deviceId + a 32-byte accessToken.
                packet.data = new byte[69];
                ByteBuffer bb = ByteBuffer.wrap(packet.data);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(lc.command);
                bb.putShort(lc.verMajor);
                bb.putShort(lc.verMinor);
                // 用户名和密码各占定长 32 字节
                byte[] userBytes = new byte[32];
                // getBytes uses the platform default charset. Longer values are cut to 32 bytes,
                // and shorter ones are zero-padded because a new array starts zeroed; a 40-byte id
                // keeps its first 32 bytes.
                System.arraycopy(lc.deviceId.getBytes(), 0, userBytes, 0, Math.min(lc.deviceId.getBytes().length, 32));
                bb.put(userBytes);
                byte[] passwordBytes = new byte[32];
                System.arraycopy(lc.accessToken.getBytes(), 0, passwordBytes, 0, Math.min(lc.accessToken.getBytes().length, 32));
                bb.put(passwordBytes);
                client.sendPacket(packet, 1);
            } else {
                // The state returns to DISCONNECTED so connect can be called again.
                networkClient = null;
                state = State.DISCONNECTED;
            }
        }
    };

    /**
     * Only stores the parameters and marks the controller ready. Nothing connects until connect is
     * called, and the values are read only when the connect task runs.
     */
    final void configure(String host, int port, String user, String password) {
        ConnectParams cp = new ConnectParams();
        cp.host = host;
        cp.port = port;
        cp.user = user;
        cp.password = password;
        connectParams = cp;
        configured = true;
    }

    /**
     * Returns true when a connect request was queued, not when the connection succeeded. The
     * outcome arrives later through onPlayingChanged.
     */
    public final boolean connect() {
        if (state != State.DISCONNECTED || !configured)
            return false;
        else {
            mainHandler.obtainMessage(MESSAGE_CONNECT).sendToTarget();
            return true;
        }
    }

    /**
     * Only the back key is consumed, and only once login has created the input controller. It is
     * forwarded as a one-key ViewerTouchEvent, with pressed true for any action other than
     * ACTION_UP.
     */
    final boolean dispatchKeyEvent(KeyEvent event) {
        if (inputController != null) {
            TouchHandler handler = inputController;
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ViewerTouchEvent keyEvent = new ViewerTouchEvent(0, 1);
                boolean pressed = event.getAction() != KeyEvent.ACTION_UP;
                keyEvent.keys[0] = new ViewerTouchEvent.Key();
                // 158 为 Linux 输入子系统的 KEY_BACK
                keyEvent.keys[0].code = 158;
                keyEvent.keys[0].pressed = pressed;
                handler.client.sendPacket(keyEvent.toPacket(), 1);
                return true;
            }
            return false;
        } else
            return false;
    }

    /**
     * The values are kept even if the posted request is ignored, so the first stream request after
     * login uses them.
     */
    final void setQuality(int quality, int audioBitrate) {
        qualityLevel = quality;
        this.audioBitrate = audioBitrate;
        mainHandler.obtainMessage(MESSAGE_AFTER_LOGIN).sendToTarget();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        PscLog.info("surfaceCreated() called with: holder = [" + holder + "]");
        // The surface callbacks only post messages, so all surface bookkeeping happens on the main
        // handler, in order with the connect flow.
        mainHandler.obtainMessage(MESSAGE_SURFACE_CREATED).sendToTarget();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PscLog.info("surfaceChanged() called with: holder = [" + holder + "], format = [" + format + "], width = [" + width + "], height = [" + height + "]");
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        PscLog.info("surfaceDestroyed() called with: holder = [" + holder + "]");
        mainHandler.obtainMessage(MESSAGE_DISCONNECT).sendToTarget();
    }

    private PacketHandler packetHandler = new PacketHandler();

    /**
     * Runs on the main thread. Touch and sensor forwarding are set up before the state moves to
     * LOGIN, so input flows even before video starts. MESSAGE_ON_CONNECTED then checks the state
     * and continues the login.
     */
    private void handleLoginResponse(LoginResponse loginResponse) {
        PscLog.info("handleLoginResponse() called with: loginResponse = [" + loginResponse + "]");
        inputController = new TouchHandler(networkClient, httpClients, loginResponse.touchResolution);
        view.setOnTouchListener(inputController);
        inputController.listener = inputListener;
        sensorListener = new SensorForwarder(
                (SensorManager) view.getContext().getSystemService(Context.SENSOR_SERVICE),
                networkClient,
                httpClients);
        mainHandler.obtainMessage(MESSAGE_ON_CONNECTED, loginResponse).sendToTarget();
    }

    /**
     * Runs on the poll thread when its loop ends, and passes 4 as the status reported to the
     * listener.
     */
    private NetworkClient.DisconnectListener disconnectListener = new NetworkClient.DisconnectListener() {
        @Override
        public final void onDisconnected() {
            disconnectInternal(false, 4);

        }
    };

    /**
     * Listener for channel 0, called on the NetworkClient data thread. The command value parsed by
     * ControlResponse selects the kind of reply.
     */
    final class PacketHandler implements NetworkClient.PacketListener {
        private PacketHandler() {
        }

        @Override
        public final void onPacket(Packet packet) {
            ControlResponse command = new ControlResponse(packet);
            if (command.command == 1) {
                // The login reply is parsed on the data thread; only the parsed object is handed
                // to the main thread.
                mainHandler.obtainMessage(MESSAGE_HANDLE_LOGIN_RESPONSE, new LoginResponse(packet)).sendToTarget();
            } else if (command.command == 3 || command.command == -3) {
                LogoutResponse resp = new LogoutResponse(packet);
                if (resp.reason == 5)
                    playerListener.onBufferingChanged(false);
                // Teardown runs here on the data thread rather than on the main handler, and sends
                // no logout request.
                disconnectInternal(false, resp.reason);
            } else if (command.command == 4) {
                ByteBuffer bb = ByteBuffer.wrap(packet.data);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.get();
                byte result = bb.get();
                byte quality = bb.get();
            }
        }
    }

    /**
     * Called from the main handler when the surface goes away, from the data thread on a logout
     * reply, and from the poll thread when its loop ends.
     */
    private void disconnectInternal(boolean sendRequest, int reason) {
        // Once DISCONNECTED, later calls return early unless the reason is 7, so the listener
        // normally receives one status per session.
        if (state == State.DISCONNECTED && reason != 7)
            return;
        PscLog.info("disconnectInternal() called with: sendRequest = [" + sendRequest + "], reason = [" + reason + "]");
        // The state is set before any teardown, so a call that starts after this point returns at
        // the guard above.
        state = State.DISCONNECTED;
        playerListener.onStatus(reason);

        if (sendRequest) {
            // A one-byte logout packet holding only the LogoutCommand's command byte.
            ControlCommand cmd = new LogoutCommand();
            NetworkClient client = networkClient;
            Packet packet = new Packet();
            packet.channel = 0;
            packet.data = new byte[1];
            ByteBuffer bb = ByteBuffer.wrap(packet.data);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(cmd.command);
            client.sendPacket(packet, 1);
        }

        // Decoders are stopped while the network client still exists, so their channel listeners
        // are swapped for the no-op one first.
        stopDecoders();

        if (inputController != null) {
            TouchHandler.detach(view);
            // quitSafely still lets messages that are already due run before the looper stops.
            inputController.handlerThread.quitSafely();
        }
        if (sensorListener != null) {
            SensorForwarder forwarder = sensorListener;
            // The forwarder is detached from the client and unregistered from the SensorManager.
            forwarder.client = null;
            forwarder.sensorManager.unregisterListener(forwarder);
        }

        if (networkClient != null)
            networkClient.disconnect();
        // All session objects are dropped, and negotiatedCodec returns to 0, so
        // MESSAGE_AFTER_LOGIN ignores requests until the next login.
        networkClient = null;
        sensorListener = null;
        inputController = null;
        loginResponse = null;
        streamParams = null;
        negotiatedCodec = 0;
    }

    /**
     * Registers itself as the surface callback right away, so surface events that happen before
     * connect are still tracked in surfaceReady.
     */
    PSCPlayerController(PSCPlayerView v, PlaybackListener pl) {
        this.view = v;
        this.state = State.DISCONNECTED;
        this.connectParams = null;
        this.streamParams = null;
        this.configured = false;
        this.surfaceReady = false;
        this.playerListener = pl;

        this.surfaceHolder = this.view.getHolder();
        this.surfaceHolder.addCallback(this);
    }

    /**
     * Requires loginResponse and networkClient to be set. The video MIME type comes from the same
     * intersection of codec masks but is chosen separately from negotiatedCodec: HEVC if 0x10 is
     * common, otherwise AVC if any of 1, 2, 4 or 8 is. With server 0x1F and the default 0x03, the
     * common mask is 0x03, so AVC is used.
     */
    private void startDecoders() {
        PscLog.info("startDecoders() called begin");
        String videoMime = null;
        int codecs = loginResponse.videoCodecs & supportedCodecs;
        if ((codecs & 0x10) != 0)
            videoMime = "video/hevc";
        else if ((codecs & (8 | 4 | 2 | 1)) != 0)
            videoMime = "video/avc";
        // A channel with no decoder still gets the no-op listener, so its packets are discarded
        // instead of piling up in the client's queue.
        if (videoMime != null && surfaceHolder != null) {
            videoDecoder = new VideoDecoder(networkClient, httpClients, videoMime,
                    loginResponse.width, loginResponse.height, loginResponse.fps);
            videoDecoder.start(surfaceHolder.getSurface());
            // Setting the listener also clears any video packets buffered before the decoder
            // existed.
            networkClient.setChannelListener(1, videoDecoder);
        } else
            networkClient.setChannelListener(1, nullPacketListener);

        String audioMime = null;
        // Audio uses the server's audioCodec bits alone, with no local mask, and bit 1 takes
        // precedence over bit 2.
        if ((loginResponse.audioCodec & 1) != 0)
            audioMime = "audio/mp4a-latm";
        else if ((loginResponse.audioCodec & 2) != 0)
            audioMime = "audio/opus";
        if (audioMime != null) {
            audioDecoder = new AudioDecoder(
                    audioMime,
                    loginResponse.sampleRate,
                    loginResponse.channelCount);
            audioDecoder.start();
            networkClient.setChannelListener(2, audioDecoder);
        } else
            networkClient.setChannelListener(2, nullPacketListener);
        PscLog.info("startDecoders() called with video = " + videoMime + " , audio = " + audioMime);
    }

    private NetworkClient.PacketListener nullPacketListener = new NetworkClient.PacketListener() {
        @Override
        public void onPacket(Packet p) {
        }
    };

    /**
     * Each channel is switched to the no-op listener before its decoder stops. Packets already
     * posted to a handler thread look up the listener at delivery, so they also go to the no-op
     * one.
     */
    private void stopDecoders() {
        PscLog.warn("stopDecoders() called");
        if (networkClient != null)
            networkClient.setChannelListener(1, nullPacketListener);
        if (videoDecoder != null) {
            videoDecoder.stop();
            videoDecoder = null;
        }
        if (networkClient != null)
            networkClient.setChannelListener(2, nullPacketListener);
        if (audioDecoder != null) {
            audioDecoder.stop();
            audioDecoder = null;
        }
    }

    /**
     * Returns the highest bit, from 16 down to 1, that is set in both masks, or 0 when they share
     * none. The byte cast keeps only the low eight bits of the intersection.
     */
    private int negotiateCodec(byte serverCodecs, int supportedCodecs) {
        serverCodecs = (byte) (serverCodecs & supportedCodecs);
        if ((serverCodecs & 16) != 0)
            return 16;
        else if ((serverCodecs & 8) != 0)
            return 8;
        else if ((serverCodecs & 4) != 0)
            return 4;
        else if ((serverCodecs & 2) != 0)
            return 2;
        else if ((serverCodecs & 1) != 0)
            return 1;
        else
            return 0;
    }

    private PlaybackListener playerListener;
    private PSCPlayerView view;
    GestureListener inputListener;

    //decoder 开关状态
    private AudioDecoder audioDecoder;
    private VideoDecoder videoDecoder;

    private HttpClients httpClients;
    private NetworkClient networkClient;

    //输入事件处理
    private TouchHandler inputController;
    private SensorForwarder sensorListener;

    private SurfaceHolder surfaceHolder;

    //状态
    enum State {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        LOGIN,
        STREAMING
    }

    private State state;
    ConnectParams connectParams;
    boolean configured;
    private boolean surfaceReady;

    static final class ConnectParams {
        String user;
        String password;
        String host;
        int port;
        String wsServer;
    }

    private LoginResponse loginResponse;
    private StreamCommand streamParams;
    private int negotiatedCodec = 0;

    /**
     * Sent as the audio object byte of each stream request; PSCPlayerView sets it at init.
     */
    int audioCodec = CodecProfileLevel.AACObjectHE_PS;
    /**
     * Bit mask of video codecs the device can decode, intersected with the server's list.
     * PSCPlayerView replaces this default at init with bits from CodecSupport.
     */
    int supportedCodecs = 2 | 1;
    /**
     * Defaults used in stream requests until setQuality replaces them.
     */
    private int qualityLevel = 11;
    private int audioBitrate = 64;
}
