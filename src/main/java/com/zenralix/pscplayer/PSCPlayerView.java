/*
 * Hosts the player in a SurfaceView. init creates the PSCPlayerController bound to this view,
 * builds the supported video mask from the hardware, low-latency codecs listed by CodecSupport,
 * and sets the audio codec. The controller's callbacks arrive on background threads and are
 * reposted to the main looper before reaching the app's listener; on the way, they turn focus on
 * when buffering changes and off on any status. The public setters only write into the controller,
 * and connect here only stores the parameters.
 */
package com.zenralix.pscplayer;

import android.content.Context;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceView;

public class PSCPlayerView extends SurfaceView {
    public PSCPlayerController controller;
    private Handler uiHandler;
    private PlaybackListener listener;
    private boolean captureBack;

    /**
     * Every callback is reposted because the controller raises them from the connect thread, the
     * network threads and the main handler.
     */
    private PlaybackListener controllerListener = new PlaybackListener() {
        @Override
        public final void onPlayingChanged(final boolean playing) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onPlayingChanged(playing);
                }
            });
        }

        @Override
        public final void onBufferingChanged(final boolean buffering) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Focus is requested whenever buffering changes, true or false, so key events
                    // reach this view during a session.
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();

                    if (listener != null)
                        listener.onBufferingChanged(buffering);
                }
            });
        }

        @Override
        public final void onStatus(final int status) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any status, which the controller raises from disconnectInternal, gives up
                    // focus.
                    setFocusable(false);
                    setFocusableInTouchMode(false);
                    clearFocus();

                    if (listener != null)
                        listener.onStatus(status);
                }
            });
        }
    };

    private void init() {
        uiHandler = new Handler(Looper.getMainLooper());

        controller = new PSCPlayerController(this, controllerListener);

        captureBack = true;

        // ORs together the codecBit of each qualifying codec; bits 0x01 and 0x10 give 0x11, which
        // lets the controller pick HEVC. If none qualify, the mask is 0, negotiation yields 0, and
        // no stream request is ever sent.
        int videoCodecs = 0;
        for (CodecSupport.CodecInfo codec : CodecSupport.listCodecs(getContext())) {
            if (codec.hwAccelerated && codec.lowLatency)
                videoCodecs |= codec.codecBit;
        }
        setSupportedVideoCodecs(videoCodecs);
        setAudioCodec(CodecProfileLevel.AACObjectHE_PS);
    }

    public void setListener(PlaybackListener pl) {
        this.listener = pl;
    }

    public final void connect(String host, int port, String user, String password) {
        controller.configure(host, port, user, password);
    }

    /**
     * Replaces the connect parameters with a fresh set holding only wsServer, so host, user and
     * password become null and port 0, and marks the controller configured.
     */
    public void setWsServer(String host) {
        controller.connectParams = new PSCPlayerController.ConnectParams();
        controller.connectParams.wsServer = host;
        controller.configured = true;
    }

    public PSCPlayerView(Context context) {
        super(context);
        init();
    }

    public PSCPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PSCPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PSCPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The value is read each time a stream request is built, so it takes effect on the next
     * request.
     */
    public void setAudioCodec(int codec) {
        controller.audioCodec = codec;
    }

    public void setSupportedVideoCodecs(int supportedCodecs) {
        controller.supportedCodecs = supportedCodecs;
    }

    public final void setQuality(int quality, int audioBitrate) {
        controller.setQuality(quality, audioBitrate);
    }

    /**
     * Returns true only when back capture is on and the controller consumed the event, which means
     * a back key after login.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        if (captureBack) {
            return controller.dispatchKeyEvent(event);
        } else {
            return false;
        }
    }

    /**
     * 是否接管后退事件
     *
     * @param is <code>true</code> 接管（调用 {@link #controller 控制器}的 {@link PSCPlayerController#dispatchKeyEvent}）, <code>false</code> 时不处理后退事件
     */
    public void setCaptureBack(boolean is) {
        captureBack = is;
    }

    /**
     * The controller reads this when it builds the TouchHandler at login, so a listener set later
     * applies only from the next login.
     */
    public void setInputControllerListener(GestureListener listener) {
        controller.inputListener = listener;
    }
}
