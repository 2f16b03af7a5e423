/*
 * Runs a PSCPlayerView in a Robolectric activity against a local StreamServer, checking what
 * reaches the server (input and sensor packets, logins, stream commands) and what the player
 * reports to its PlaybackListener. setUp registers a fake video/avc decoder that copies each input
 * buffer into video, and records each listener callback as a string in events, which tests poll
 * with TestEnv.await. The player tests keep one order: fire surfaceCreated through the fake
 * holder, then connect, which waits for "buffering true" as the sign of a finished login. The last
 * two tests drive AudioDecoder and NetworkClient directly, without the view.
 */
package com.zenralix.pscplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dalrania.android.TestEnv;

import com.zenralix.pscplayer.packets.Packet;
import com.zenralix.pscplayer.transport.LoopbackTransport;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.StreamServer;

/** The player on its own (as the admin corner's player uses it): capture of Back on, its own stream stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class PSCPlayerTest {
    private StreamServer server;
    private PSCPlayerView player;
    private ShadowSurfaceView.FakeSurfaceHolder holder;
    /**
     * Listener and decoder callbacks may add to these off the test thread while the test thread
     * polls them, and copy-on-write lists allow both without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<byte[]> video = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StreamServer();
        // The two 4096s are the fake codec's input and output buffer sizes. The codec only copies
        // each queued input buffer into video and writes no output, so a test can count the frames
        // the player fed the decoder.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            byte[] b = new byte[in.remaining()];
            in.get(b);
            video.add(b);
        }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new PSCPlayerView(activity);
        activity.setContentView(player);
        player.setSupportedVideoCodecs(1);
        player.setListener(new PlaybackListener() {
            @Override
            public void onPlayingChanged(boolean playing) {
                events.add("playing " + playing);
            }

            @Override
            public void onBufferingChanged(boolean buffering) {
                events.add("buffering " + buffering);
            }

            @Override
            public void onStatus(int status) {
                events.add("status " + status);
            }
        });
        holder = ((ShadowSurfaceView) Shadow.extract(player)).getFakeSurfaceHolder();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Calls surfaceCreated or surfaceDestroyed on every callback the view registered, as the
     * platform would, because Robolectric gives the view no real surface; surfaceChanged is never
     * sent.
     */
    private void surface(boolean created) {
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            if (created) c.surfaceCreated(holder);
            else c.surfaceDestroyed(holder);
        }
    }

    private void connect() {
        player.connect(server.getHost(), server.getPort(), "vm-player", StreamServer.mintToken("vm-player"));
        assertTrue(player.controller.connect());
        assertTrue("login", TestEnv.await(() -> events.contains("buffering true"), 10000));
    }

    private void touch(int action, float x, float y, float pressure) {
        long t = SystemClock.uptimeMillis();
        // The event has one pointer with the given pressure, size 1, no meta state, precision 1,
        // device 0 and no edge flags. It comes from a pool, so it is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, pressure, 1f, 0, 1f, 1f, 0, 0);
        player.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void touchGoesOutWithItsPressureAndBackAsKey158() throws Exception {
        surface(true);
        connect();
        // A quarter of the width arrives as 1024 and half the height as 2048, so both axes scale
        // to 4096. Pressure 0.5 arrives as 512, a scale of 1024.
        touch(MotionEvent.ACTION_DOWN, player.getWidth() / 4f, player.getHeight() / 2f, 0.5f);
        assertTrue(TestEnv.await(() -> server.inputPackets.size() == 1, 5000));
        ByteBuffer down = ByteBuffer.wrap(server.inputPackets.get(0)).order(ByteOrder.LITTLE_ENDIAN);
        // The packet opens with one byte of contact count and one of key count, then little-endian
        // shorts for the contact's slot, x, y and pressure.
        assertEquals("contacts, keys", "1 0", down.get() + " " + down.get());
        assertEquals("slot, x, y, pressure", "0 1024 2048 512", down.getShort() + " " + down.getShort() + " " + down.getShort() + " " + down.getShort());

        assertTrue(player.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(player.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Back is consumed on both down and up, while Home returns false and is not handled by the
        // player.
        assertFalse(player.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertTrue(TestEnv.await(() -> server.inputPackets.size() == 3, 5000));
        // The packet holds zero contacts and one key, then 158 as a little-endian short (bytes -98
        // and 0, since -98 read unsigned is 158), then 1 for down; the up packet ends in 0.
        assertEquals("[0, 1, -98, 0, 1]", Arrays.toString(server.inputPackets.get(1)));
        assertEquals("[0, 1, -98, 0, 0]", Arrays.toString(server.inputPackets.get(2)));
    }

    /**
     * Live threads are matched by name only, so a test takes a snapshot before connecting and
     * subtracts it to find the thread its own player started.
     */
    private static Set<Thread> pollThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("PollThread")).collect(Collectors.toSet());
    }

    @Test
    public void sensorConfigFromServerTurnsOnSensorWhoseReadingsGoBack() throws Exception {
        SensorManager manager = (SensorManager) player.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(accel);
        surface(true);
        connect();
        // The server's config (sent after the stream command) enables index 0, the accelerometer.
        assertTrue("listener", TestEnv.await(() -> shadowOf(manager).getListeners().size() == 1, 10000));
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{1f, 2f, 3f}).build());
        assertTrue(TestEnv.await(() -> server.sensorPackets.size() == 1, 5000));
        ByteBuffer b = ByteBuffer.wrap(server.sensorPackets.get(0)).order(ByteOrder.LITTLE_ENDIAN);
        // A sensor packet is one byte of sensor index followed by the three readings as
        // little-endian floats.
        assertEquals("0 1.0 2.0 3.0", b.get() + " " + b.getFloat() + " " + b.getFloat() + " " + b.getFloat());
    }

    @Test
    public void droppedLinkReportsStatus4AndEndsThePollThread() throws Exception {
        Set<Thread> before = pollThreads();
        surface(true);
        connect();
        Set<Thread> mine = pollThreads();
        mine.removeAll(before);
        assertEquals(1, mine.size());
        server.close();
        assertTrue(TestEnv.await(() -> events.contains("status 4"), 10000));
        assertTrue("poll thread still running", TestEnv.await(() -> !mine.iterator().next().isAlive(), 5000));
    }

    @Test
    public void surfaceRecreatedBeforeConnectStillGetsVideo() throws Exception {
        surface(true);
        surface(false);
        // The surface is created, destroyed and created again before connecting; one stream
        // command is still awaited, and video must still reach the decoder from setUp.
        surface(true);
        connect();
        assertTrue("stream", TestEnv.await(() -> server.streamCommands.size() == 1, 10000));
        assertTrue("video", TestEnv.await(() -> video.size() >= server.videoFramesPerStream, 10000));
    }

    @Test
    public void aUserNameOfMultiByteCharactersLogsInWhole() throws Exception {
        surface(true);
        // The name holds non-ASCII characters, so its length in chars and its length in encoded
        // bytes differ; the server must record it whole.
        player.connect(server.getHost(), server.getPort(), "vm-播放", StreamServer.mintToken("vm-播放"));
        assertTrue(player.controller.connect());
        assertTrue(TestEnv.await(() -> server.logins.contains("vm-播放"), 10000));
    }

    @Test
    public void aStoppedAudioDecoderReleasesItsTrack() {
        AudioDecoder decoder = new AudioDecoder("audio/mp4a-latm", 44100, 2);
        decoder.start();
        AudioTrack track = decoder.audioTrack;
        assertEquals(AudioTrack.STATE_INITIALIZED, track.getState());
        decoder.stop();
        // stop must release the track, because AudioTrack.release sets its state to
        // STATE_UNINITIALIZED and a plain AudioTrack.stop does not.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    @Test
    public void packetsQueuedForAListenerSetToNullAreDroppedAndTheChannelGoesOn() throws Exception {
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NetworkClient client = new NetworkClient();
            assertTrue(NetworkClient.nativeConnect(client.nativeHandle, "127.0.0.1", ss.getLocalPort(), 8, 5000));
            Socket s = ss.accept();
            OutputStream out = s.getOutputStream();
            CountDownLatch first = new CountDownLatch(1);
            CountDownLatch release = new CountDownLatch(1);
            // The listener signals the first packet, then blocks until release, holding the
            // channel's thread so the second packet has to wait in its queue.
            client.setChannelListener(2, p -> {
                first.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            });
            // No connect flow runs here, so the poll thread is built and started by hand with a
            // no-op Runnable.
            client.pollThread = client.new PollThread(() -> { });
            client.pollThread.start();
            // The second packet is handed to the channel's thread while the first is still handled.
            LoopbackTransport.writeFrame(out, 2, new byte[]{1});
            LoopbackTransport.writeFrame(out, 2, new byte[]{2});
            assertTrue(first.await(5, TimeUnit.SECONDS));
            // No event can be awaited for the second packet reaching the channel, so a short sleep
            // gives the poll thread time to queue it before the listener is cleared.
            Thread.sleep(200);
            // The listener is cleared while packet 2 is queued; once released, that packet must be
            // dropped without stopping the channel.
            client.setChannelListener(2, null);
            release.countDown();
            Thread.sleep(200);
            List<Packet> later = new CopyOnWriteArrayList<>();
            client.setChannelListener(2, later::add);
            LoopbackTransport.writeFrame(out, 2, new byte[]{3});
            // Only packet 3 reaches the new listener, which shows that packet 2 was dropped and
            // the channel still delivers.
            assertTrue(TestEnv.await(() -> later.size() == 1 && later.get(0).data[0] == 3, 5000));
            client.disconnect();
            s.close();
        }
    }
}
