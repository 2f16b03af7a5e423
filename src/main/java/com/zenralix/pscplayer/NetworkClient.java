/*
 * Wraps a LoopbackTransport handle in a client that sends packets directly and receives them on a
 * polling thread. The PollThread repeatedly asks the transport for a batch of packets and routes
 * each one by channel. Channel 1 goes to the video handler thread, other channels that have a
 * listener go to the data handler thread, and channels with no listener are buffered in that
 * channel's queue. The listener array is read both when routing and again at delivery, so it is
 * shared by the poll thread and both handler threads. Connecting and starting a PollThread are
 * left to the caller, through nativeConnect and the pollThread field.
 */
package com.zenralix.pscplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.zenralix.pscplayer.packets.Packet;
import com.zenralix.pscplayer.transport.LoopbackTransport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class NetworkClient {
    /**
     * One queue per channel index 0 to 7. Packets land here only while their channel has no
     * listener, and they are removed only by clear in setChannelListener or disconnect.
     */
    private LinkedBlockingQueue<Packet> channelQueues[] = new LinkedBlockingQueue[8];
    /**
     * Indexed by channel. It is written by the caller, read by the poll thread when routing, and
     * read again by the handler threads when delivering.
     */
    private PacketListener channelListeners[];

    /**
     * Handle returned by LoopbackTransport.init and passed to every native* wrapper. The
     * controller also reads it directly to connect.
     */
    long nativeHandle;
    /**
     * Set and started by the caller after a successful connect. stopPolling interrupts it, joins
     * it and clears it.
     */
    PollThread pollThread;

    public NetworkClient() {
        for (int i = 0; i < channelQueues.length; i++)
            channelQueues[i] = new LinkedBlockingQueue<>();
        channelListeners = new PacketListener[8];
        // The handle is created before any connect and is released only in finalize.
        nativeHandle = nativeInit(0, 0, 0);

        // With two looper threads, channel 1 work never queues behind packets of the other
        // channels. Each thread must be started before its Looper can be fetched in the
        // ChannelHandler constructor.
        videoThread = new HandlerThread("HandlerThread1");
        videoThread.start();
        dataThread = new HandlerThread("HandlerThread12");
        dataThread.start();
        videoHandler = new ChannelHandler(videoThread);
        dataHandler = new ChannelHandler(dataThread);
    }

    /**
     * 设置频道监听器, 监听器非空时清空该频道已缓存的数据包.
     *
     * @param channel  频道
     * @param listener 监听器
     */
    public final void setChannelListener(int channel, PacketListener listener) {
        // Channels outside 0..7 are silently ignored, matching the eight queues and listeners.
        if (channel < 0 || channel >= 8)
            return;
        channelListeners[channel] = listener;
        // Installing a listener discards anything buffered while the channel had none, so those
        // packets are never delivered. Setting null keeps the queue, and later packets buffer
        // again.
        if (listener != null)
            channelQueues[channel].clear();
    }

    @Override
    protected void finalize() throws Throwable {
        // Polling stops and the transport disconnects before the handle is released.
        disconnect();
        nativeFinalize(nativeHandle);
    }

    final class ChannelHandler extends Handler {
        public ChannelHandler(HandlerThread thread) {
            super(thread.getLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // msg.what carries the channel number. The listener is read at delivery time, so if it
            // was replaced after the packet was posted, the new listener receives it, and if it
            // was cleared, nobody does.
            PacketListener listener = channelListeners[msg.what];
            if (listener != null)
                listener.onPacket((Packet) msg.obj);
        }
    }

    private HandlerThread videoThread;
    private HandlerThread dataThread;
    private ChannelHandler videoHandler;
    private ChannelHandler dataHandler;

    /**
     * Runs until interrupted or until the transport reports failure, and reports either ending
     * through the DisconnectListener.
     */
    public final class PollThread extends Thread {
        private Object lock = new Object();
        private List<Packet> pending = new LinkedList<>();
        private DisconnectListener callback;

        public PollThread(DisconnectListener callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            setName("PollThread");
            // Buffer handed to nativeProcess on every pass and then iterated.
            List<Packet> packets = new ArrayList<>();
            while (!isInterrupted()) {
                long loopBegin = SystemClock.elapsedRealtime();
                // A false return ends the loop, just as an interrupt does, and still runs the
                // disconnect callback.
                if (nativeProcess(nativeHandle, packets)) {
                    for (Packet p : packets) {
                        if (p.channel < 0 || p.channel >= 8)
                            continue;
                        if (channelListeners[p.channel] != null) {
                            // Channel 1 is posted to the video thread and every other channel to
                            // the shared data thread, so packets keep their order within each
                            // thread.
                            if (p.channel == 1) {
                                videoHandler.obtainMessage(p.channel, p).sendToTarget();
                            } else {
                                dataHandler.obtainMessage(p.channel, p).sendToTarget();
                            }
                        } else
                            channelQueues[p.channel].offer(p);
                    }
                } else {
                    break;
                }

                // Paces the loop to at most one pass per 10 ms. A pass that took 3 ms sleeps 7 ms,
                // and one that took 10 ms or more does not sleep. SystemClock.sleep is not cut
                // short by an interrupt, but it keeps the interrupt flag, so the while check still
                // stops the loop.
                long loopUsed = SystemClock.elapsedRealtime() - loopBegin;
                if (loopUsed < 10) {
                    SystemClock.sleep(10 - loopUsed);
                }
            }
            // Runs on the poll thread, both after a transport failure and after stopPolling
            // interrupts the thread.
            callback.onDisconnected();
        }
    }

    /**
     * The poll thread is joined first, so it no longer calls nativeProcess while the handle is
     * disconnected. The queues are cleared last, so packets queued on the final pass are dropped
     * too.
     */
    public final void disconnect() {
        stopPolling();
        nativeDisconnect(nativeHandle);
        for (int i = 0; i < channelQueues.length; i++)
            channelQueues[i].clear();
    }

    public final void sendPacket(Packet packet, int flags) {
        nativeSendPacket(nativeHandle, packet, flags);
    }

    /**
     * Synchronized, so two callers cannot both interrupt and join the same thread or race on
     * clearing the field.
     */
    public final synchronized void stopPolling() {
        if (pollThread != null) {
            pollThread.interrupt();
            try {
                pollThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pollThread = null;
        }
    }

    /**
     * 网络数据包监听接口
     */
    public interface PacketListener {
        /**
         * 由于有队列缓存, 不能依赖这个函数来释放资源.
         * 队列在channel因故断开前是可能积累很多内容的,
         * 可能因内存不足而崩溃.
         *
         * @param p packet
         */
        void onPacket(Packet p);
    }

    /**
     * Receives one call per PollThread, on that thread, when its loop ends.
     */
    public interface DisconnectListener {
        void onDisconnected();
    }

    /**
     * Each wrapper delegates to LoopbackTransport. All but nativeSendPacket are static
     * synchronized, so init, connect, process, disconnect and release never overlap, while sends
     * may run alongside them.
     */
    private static synchronized long nativeInit(int recvBuf, int sendBuf, int maxQueueLen) { return LoopbackTransport.init(recvBuf, sendBuf, maxQueueLen); }

    private static synchronized void nativeFinalize(long handle) { LoopbackTransport.release(handle); }

    static synchronized boolean nativeConnect(long handle, String host, int port, int channelCount, int connTimeout) { return LoopbackTransport.connect(handle, host, port, channelCount, connTimeout); }

    private static synchronized void nativeDisconnect(long handle) { LoopbackTransport.disconnect(handle); }

    private static synchronized boolean nativeProcess(long handle, List<Packet> outPackets) { return LoopbackTransport.process(handle, outPackets); }

    private static void nativeSendPacket(long handle, Packet packet, int flags) { LoopbackTransport.send(handle, packet, flags); }
}
