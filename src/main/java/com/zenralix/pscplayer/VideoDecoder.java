/*
 * Decodes the video stream straight onto a Surface, and asks the remote side for frames when the
 * stream stalls. onPacket drops the first byte of each packet and feeds the rest into MediaCodec
 * input buffers. VideoOutputThread releases each decoded buffer with rendering on, so frames go
 * directly to the Surface passed to start. A Timer created in the constructor checks every 200 ms
 * whether lastPacketTime is stale and, if it is, sends up to three HWCCommand(0) packets; after
 * the first packet, keepAliveTask sends up to twelve more. Both loops stop sending as soon as
 * started is false or pendingFrames is above zero.
 */
package com.zenralix.pscplayer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import com.zenralix.psc.log.PscLog;
import com.zenralix.pscplayer.packets.HWCCommand;
import com.zenralix.pscplayer.packets.Packet;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

final class VideoDecoder implements NetworkClient.PacketListener {
    private String mimeType;
    private int width;
    private int height;
    int frameRate;
    MediaCodec codec;
    boolean started;
    private VideoOutputThread outputThread;
    private Timer refreshTimer;
    private HttpClients httpClients;
    NetworkClient client;
    /**
     * Wall-clock time in milliseconds of the last packet. It starts at 0, so the timer treats the
     * stream as stale until the first packet arrives.
     */
    long lastPacketTime = 0L;
    /**
     * Reset to 0 by start. Any positive value stops both send loops.
     */
    int pendingFrames;
    /**
     * Counts packets since start; the first one launches keepAliveTask.
     */
    private int packetCount;
    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            // Waits two frame intervals, then sends one command per frame interval, up to 12. At
            // 30 fps that is a 66 ms wait, then one command every 33 ms for about 400 ms.
            // frameRate must be positive, or these divisions throw.
            SystemClock.sleep(2000 / VideoDecoder.this.frameRate);

            for (int i = 0; i < 12; ++i) {
                SystemClock.sleep(1000 / VideoDecoder.this.frameRate);
                if (!VideoDecoder.this.started || VideoDecoder.this.pendingFrames > 0) {
                    break;
                }

                HWCCommand command = new HWCCommand((byte)0);
                VideoDecoder.this.client.sendPacket(command.toPacket(), 1);
            }

        }
    };

    public VideoDecoder(NetworkClient client, HttpClients httpClients, String mimeType, int width, int height, int frameRate) {
        this.client = client;
        this.httpClients = httpClients;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.refreshTimer = new Timer();
        // Ask for fresh frames when no video packet arrived for 200 ms
        this.refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread. The loop below sleeps inside the task, and because
                // the task is scheduled with a fixed delay, the next check waits until this run
                // returns.
                if (System.currentTimeMillis() - VideoDecoder.this.lastPacketTime >= 200L) {
                    try {
                        PscLog.infoTagged("refreshPack", "refresh pack");
                        // Sends up to three commands one frame interval apart, stopping early once
                        // started is false or frames are pending.
                        for (int i = 0; i < 3; ++i) {
                            SystemClock.sleep(1000 / VideoDecoder.this.frameRate);
                            if (!VideoDecoder.this.started || VideoDecoder.this.pendingFrames > 0) {
                                return;
                            }

                            HWCCommand command = new HWCCommand((byte) 0);
                            VideoDecoder.this.client.sendPacket(command.toPacket(), 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                PscLog.infoTagged("refreshPack", "not refresh");
            }
        }, 200L, 200L);
    }

    public boolean start(Surface surface) {
        if (!this.started) {
            this.packetCount = 0;
            // Both counters are reset so that each start launches keepAliveTask again on its first
            // packet.
            this.pendingFrames = 0;
            try {
                this.codec = MediaCodec.createDecoderByType(this.mimeType);
                MediaFormat format = MediaFormat.createVideoFormat(this.mimeType, this.width, this.height);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Sets the operating rate to the largest short value, which asks the codec to
                    // decode as fast as it can instead of at a nominal frame rate.
                    format.setInteger(MediaFormat.KEY_OPERATING_RATE, 32767);
                }

                // Binds the output to the Surface, which is why output buffers are released with
                // render set to true rather than read.
                this.codec.configure(format, surface, null, 0);
                this.codec.start();

                this.outputThread = new VideoOutputThread();
                this.outputThread.start();
                this.started = true;
                PscLog.info("VideoDecoder start() called");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this.started;
    }

    public void stop() {
        // Cleared first so the send loops and onPacket stop before the codec is released.
        this.started = false;
        if (this.outputThread != null) {
            try {
                this.outputThread.interrupt();
            } catch (Exception e) {
            }

            try {
                this.outputThread.join();
            } catch (Exception e) {
            }

            this.outputThread = null;
        }

        if (this.codec != null) {
            try {
                this.codec.stop();
            } catch (Exception e) {
            }

            try {
                this.codec.release();
            } catch (Exception e) {

            }
            this.codec = null;
        }

        // The timer is cancelled for good, and start does not create a new one.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

    }

    @Override
    public void onPacket(Packet packet) {
        if (!this.started) {
            return;
        }
        ++this.packetCount;
        this.lastPacketTime = System.currentTimeMillis();
        // The first byte of the packet is not part of the video stream
        ByteBuffer data = ByteBuffer.wrap(packet.data, 1, packet.data.length - 1);
        boolean shouldStop = false;

        while (data.remaining() > 0) {
            int inputBufIndex;
            try {
                inputBufIndex = this.codec.dequeueInputBuffer(1000000L);
            } catch (Exception e) {
                e.printStackTrace();
                shouldStop = true;
                break;
            }

            if (inputBufIndex >= 0) {
                ByteBuffer inputBuf = this.codec.getInputBuffers()[inputBufIndex];
                inputBuf.clear();
                if (inputBuf.remaining() < data.remaining()) {
                    data.limit(data.position() + inputBuf.remaining());
                }

                inputBuf.put(data);
                // capacity() is the full array length, so the limit covers the rest of the packet
                // while the position stays past byte 0.
                data.limit(data.capacity());

                try {
                    // The size is the count of bytes just copied; the timestamp and flags are
                    // zero.
                    this.codec.queueInputBuffer(inputBufIndex, 0, inputBuf.position(), 0L, 0);
                } catch (Exception e) {
                    PscLog.error(e);
                    shouldStop = true;
                    break;
                }

                // Launches keepAliveTask only once, when the first packet since start has been
                // fully queued.
                if (this.packetCount == 1 && data.remaining() == 0) {
                    (new Thread(this.keepAliveTask)).start();
                }
            }
        }

        if (shouldStop) {
            // A codec failure also cancels the refresh timer for good.
            this.stop();
        }

    }

    /**
     * Renders decoded frames until it is interrupted, a dequeue throws or end of stream is
     * reached, then stops and releases the codec itself.
     */
    final class VideoOutputThread extends Thread {
        private VideoOutputThread() {
        }

        @Override
        public void run() {
            int outputBufIndex = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            while (true) {
                if (this.isInterrupted()) {
                    break;
                }

                try {
                    outputBufIndex = codec.dequeueOutputBuffer(info, 1000000L);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                switch (outputBufIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        // The returned array is not needed, because frames are rendered by index
                        // rather than read.
                        codec.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    default:
                        // render set to true sends the frame to the Surface given to start and
                        // returns the buffer to the codec.
                        codec.releaseOutputBuffer(outputBufIndex, true);
                }

                // End of stream
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }

            try {
                codec.stop();
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared here as well, so onPacket stops feeding once output has ended.
            started = false;
        }
    }
}
