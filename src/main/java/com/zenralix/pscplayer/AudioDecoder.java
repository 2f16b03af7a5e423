/*
 * Decodes a compressed audio stream from the network and plays it. onPacket copies each packet's
 * bytes into MediaCodec input buffers, and a separate output thread drains the decoded PCM into a
 * streaming AudioTrack. start creates the track, then the decoder, then that thread, and sets
 * started only once decoder setup succeeds; onPacket drops packets until then. codec, audioTrack
 * and started are shared by the caller's thread and the output thread. stop interrupts and joins
 * the thread before it releases the codec and the track.
 */
package com.zenralix.pscplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.zenralix.psc.log.PscLog;
import com.zenralix.pscplayer.packets.Packet;

import java.nio.ByteBuffer;

final class AudioDecoder implements NetworkClient.PacketListener {
    private String mimeType;
    private int sampleRate;
    private int channelCount;
    private int pcmEncoding;
    /**
     * Size in bytes of the AudioTrack buffer: 2048 per channel, so 4096 for stereo. It is also the
     * first size of fallbackBuffer.
     */
    private int bufferSize;
    private int channelConfig;
    /**
     * Allocated only below API 21. The output thread replaces it with a larger array when a
     * decoded chunk does not fit.
     */
    byte[] fallbackBuffer;
    /**
     * Written by start, by stop and by the output thread when it exits. onPacket reads it to
     * decide whether to drop packets.
     */
    boolean started;
    AudioTrack audioTrack;
    MediaCodec codec;
    private AudioOutputThread outputThread;

    public AudioDecoder(String mimeType, int sampleRate, int channelCount) {
        this.mimeType = mimeType;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
        this.bufferSize = 2048 * channelCount;
        // Only mono or stereo is accepted.
        if (channelCount == 1) {
            this.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            if (channelCount != 2) {
                throw new RuntimeException("channelcount must be 1 or 2");
            }
            this.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }

        // Before API 21 PCM data has to be copied into a byte array for AudioTrack
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            fallbackBuffer = new byte[bufferSize];
        }
    }

    public boolean start() {
        if (!started) {
            // A new streaming track is built on each start, using 16-bit PCM and the per-channel
            // buffer size set in the constructor.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, pcmEncoding, bufferSize, AudioTrack.MODE_STREAM);
            // If play fails, the error is only logged and the decoder setup below still runs.
            try {
                audioTrack.play();
            } catch (IllegalStateException e) {
                PscLog.error(e);
            }
            try {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, mimeType);
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
                // Declares the input as ADTS-framed, so no separate codec-specific data buffer is
                // queued.
                format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
                codec = MediaCodec.createDecoderByType(mimeType);
                codec.configure(format, null, null, 0);
                codec.start();
                // The thread is started only after codec.start, because its first step reads the
                // running codec's output buffers.
                outputThread = new AudioOutputThread();
                outputThread.start();
                started = true;
                PscLog.info("AudioDecoder start() called");
            } catch (Exception e) {
                PscLog.error(e);
            }
        }
        return started;
    }

    /**
     * Tears down in reverse order of start: the output thread first, so it no longer calls the
     * codec, then the codec, then the track. The output thread also stops and releases the codec
     * when it exits, so these codec calls may throw; their errors are ignored so the later steps
     * still run.
     */
    public void stop() {
        if (outputThread != null) {
            try {
                outputThread.interrupt();
            } catch (Exception e) {}

            try {
                // Can block for up to about one dequeue timeout (one second), because the thread
                // checks for interruption only between dequeues.
                outputThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }

            outputThread = null;
        }
        if (codec != null) {

            try {
                codec.stop();
            } catch (Exception e) {}

            try {
                codec.release();
            } catch (Exception e) {}
        }
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (Exception e) {}
            audioTrack.release();
            audioTrack = null;
        }
        started = false;
    }

    @Override
    public void onPacket(Packet packet) {
        if (!started) {
            return;
        }
        ByteBuffer data = ByteBuffer.wrap(packet.data);
        boolean shouldStop = false;

        while (data.remaining() > 0) {
            int inputBufIndex;
            try {
                // The timeout is in microseconds, so this waits up to one second. A negative index
                // means no buffer was free, and the loop tries again with the same remaining data.
                inputBufIndex = codec.dequeueInputBuffer(1000000L);
            } catch (Exception e) {
                e.printStackTrace();
                shouldStop = true;
                break;
            }

            if (inputBufIndex >= 0) {
                ByteBuffer inputBuf = codec.getInputBuffers()[inputBufIndex];
                inputBuf.clear();
                // Feed at most as much as fits into the codec's input buffer
                if (inputBuf.remaining() < data.remaining()) {
                    // Example: with 5000 bytes left and a 4096-byte input buffer, the limit moves
                    // to position + 4096, so put copies 4096 bytes and 904 bytes remain for the
                    // next pass.
                    data.limit(data.position() + inputBuf.remaining());
                }
                inputBuf.put(data);
                // Restores the limit to the full array length so the next pass sees the rest of
                // the packet.
                data.limit(data.capacity());

                try {
                    // The size is inputBuf.position(), the count of bytes just put. The
                    // presentation time and the flags are both zero.
                    codec.queueInputBuffer(inputBufIndex, 0, inputBuf.position(), 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    shouldStop = true;
                    break;
                }
            }
        }

        if (shouldStop) {
            // After a failure the whole decoder is torn down, and later packets are dropped by the
            // started check until start runs again.
            stop();
        }
    }

    /**
     * Writes each decoded buffer to audioTrack. It loops until it is interrupted, a dequeue throws
     * or an end-of-stream flag appears, and then it stops and releases the codec itself.
     */
    final class AudioOutputThread extends Thread {
        @Override
        public void run() {
            int outputBufIndex = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Cached because the indices returned by dequeueOutputBuffer point into this array. It
            // is refreshed only when the codec reports that its buffers changed.
            ByteBuffer[] buffers = codec.getOutputBuffers();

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
                        buffers = codec.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat format = codec.getOutputFormat();
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    default:
                        // info.offset and info.size mark the valid PCM bytes within the buffer.
                        buffers[outputBufIndex].position(info.offset);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // A blocking write returns only after the track has accepted all
                            // info.size bytes, which paces this thread to playback.
                            audioTrack.write(buffers[outputBufIndex], info.size, AudioTrack.WRITE_BLOCKING);
                        } else {
                            // The copy array only grows, never shrinks.
                            if (info.size > fallbackBuffer.length) {
                                fallbackBuffer = new byte[info.size];
                            }
                            buffers[outputBufIndex].get(fallbackBuffer, 0, info.size);
                            audioTrack.write(fallbackBuffer, 0, info.size);
                        }
                        buffers[outputBufIndex].clear();
                        // render is false because audio buffers are only handed back to the codec,
                        // never drawn to a surface.
                        codec.releaseOutputBuffer(outputBufIndex, false);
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

            // Cleared here as well, so onPacket stops feeding once output has ended even if stop
            // was never called.
            started = false;
        }
    }
}
