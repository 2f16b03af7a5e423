/*
 * Turns touches on the player view into ViewerTouchEvent packets for the remote side. onTouch runs
 * on the view's thread: it reads the view size on the first touch, tells the GestureListener about
 * the first pointer down and the last pointer up, and posts a copy of the event to a dedicated
 * HandlerThread. On that thread, EventHandler gives each Android pointer id a stable slot from 0
 * to 9, scales its coordinates to referenceSize and sends the packet through NetworkClient.
 * activePointers is read and written only on the handler thread, so events are handled in the
 * order they were posted.
 */
package com.zenralix.pscplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zenralix.psc.log.PscLog;
import com.zenralix.pscplayer.packets.ViewerTouchEvent;

final class TouchHandler implements View.OnTouchListener {
    /**
     * A slot table: the index is the contact id sent to the remote side, and the value is the
     * Android pointer id, or null when the slot is free.
     */
    private Integer[] activePointers;
    private HttpClients httpClients;
    NetworkClient client;
    private float scaleX;
    private float scaleY;
    private int viewWidth;
    private int viewHeight;
    /**
     * The size of the remote coordinate space on both axes. Positions are mapped from the view's
     * pixels to the range 0 to referenceSize.
     */
    private int referenceSize;
    GestureListener listener;
    private Handler handler;
    HandlerThread handlerThread;

    public TouchHandler(NetworkClient client, HttpClients httpClients, int referenceSize) {
        this.listener = null;
        this.scaleX = -1.0F;
        this.scaleY = -1.0F;
        this.viewWidth = -1;
        this.viewHeight = -1;
        this.client = client;
        this.httpClients = httpClients;
        this.referenceSize = referenceSize;
        this.activePointers = new Integer[10];
        // The thread must be started before the handler is built, because the handler uses the
        // thread's looper.
        this.handlerThread = new HandlerThread("HandlerThread1");
        handlerThread.start();
        handler = new EventHandler(handlerThread);
    }

    public static void detach(PSCPlayerView view) {
        view.setOnTouchListener(null);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A negative value means the size is not set yet. The view size is read on the first touch
        // and then kept, so a later resize is not picked up.
        if (scaleX < 0f) {
            viewWidth = v.getMeasuredWidth();
            scaleX = referenceSize * 1f / viewWidth;
        }
        if (scaleY < 0f) {
            viewHeight = v.getMeasuredHeight();
            scaleY = referenceSize * 1f / viewHeight;
        }
        int action = event.getActionMasked();
        // The listener hears of the first pointer going down and the last one lifting.
        if (action == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onTouchDown();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onTouchUp();
            }
        }
        // The event is recycled after dispatch, so the handler thread gets its own copy
        handler.obtainMessage(action, MotionEvent.obtain(event)).sendToTarget();
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    final class EventHandler extends Handler {
        public EventHandler(HandlerThread thread) {
            super(thread.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                int action = msg.what;
                MotionEvent event = (MotionEvent) msg.obj;
                // On ACTION_UP / ACTION_POINTER_UP the lifted pointer is left out
                int skippedIndex = -1;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    skippedIndex = event.getActionIndex();
                }
                // Counts the contacts still down, capped at 10 to match the slot table. For
                // example, three pointers with one lifting gives 2.
                int maxCountOfContacts = Math.min(event.getPointerCount() - ((skippedIndex >= 0) ? 1 : 0), 10);
                ViewerTouchEvent touchEvent = new ViewerTouchEvent(maxCountOfContacts, 0);
                int numValidContacts = 0;

                for (int i = 0; i < event.getPointerCount(); ++i) {
                    int pointerId = event.getPointerId(i);
                    // Find the slot already tracking this pointer, or the first free one
                    int trackingIndex = -1;
                    // If the pointer already has a slot, that slot wins even when an earlier free
                    // slot was seen. Otherwise the first free slot is used.
                    for (int j = 0; j < activePointers.length; ++j) {
                        if (trackingIndex == -1 && activePointers[j] == null) {
                            trackingIndex = j;
                        }
                        if (activePointers[j] != null && activePointers[j] == pointerId) {
                            trackingIndex = j;
                            break;
                        }
                    }
                    // When all ten slots belong to other pointers, trackingIndex stays -1 and this
                    // pointer is left out.
                    if (trackingIndex >= 0) {
                        if (skippedIndex == i) {
                            // The lifting pointer frees its slot and is not sent, so the remote
                            // side no longer lists it.
                            activePointers[trackingIndex] = null;
                            continue;
                        }

                        float contactSize = event.getAxisValue(MotionEvent.AXIS_SIZE, i);
                        // Example: with referenceSize 4096 and a view 1080 pixels wide, x = 540
                        // maps to 2048.
                        float x = event.getX(i) * referenceSize / viewWidth;
                        float y = event.getY(i) * referenceSize / viewHeight;
                        float pressure = event.getPressure(i);
                        touchEvent.contacts[numValidContacts] = new ViewerTouchEvent.Contact();
                        touchEvent.contacts[numValidContacts].id = (short) trackingIndex;
                        // For example, pressure 0.5 with size 0.25 gives 0.5 * 1024 / 0.25 = 2048.
                        touchEvent.contacts[numValidContacts].pressure = (short) (pressure * 1024 / contactSize);
                        touchEvent.contacts[numValidContacts].x = (short) x;
                        touchEvent.contacts[numValidContacts].y = (short) y;
                        ++numValidContacts;
                        // Storing the id here keeps the same pointer in this slot for later
                        // events.
                        activePointers[trackingIndex] = pointerId;
                    }
                }

                // When the last pointer lifts, every slot is cleared, so the next gesture starts
                // from slot 0.
                if (action == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < activePointers.length; ++i) {
                        if (activePointers[i] != null) {
                            activePointers[i] = null;
                        }
                    }
                }

                client.sendPacket(touchEvent.toPacket(), 1);
            } catch (Exception e) {
                PscLog.error(e);
            } finally {
                ((MotionEvent) msg.obj).recycle();
            }
        }
    }
}
