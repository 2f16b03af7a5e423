/*
 * Reads the launching intent's extras into the player and then connects it; a missing int extra
 * becomes 0 and a missing captureBack becomes false. Every setting is applied before connect is
 * called, and controller.connect follows last. Key events go to the player first.
 */
package com.zenralix.psc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.zenralix.pscplayer.PSCPlayerView;

/**
 * Viewer of one VM: configures the player from the extras VMActivity puts (device, host, port,
 * accessToken, videoCodec, audioCodec, videoQuality, audioBitrate, captureBack) and connects it.
 */
public class PlayerActivity extends AppCompatActivity {
    private PSCPlayerView playerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = (PSCPlayerView) findViewById(R.id.videoView);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("device"));
        playerView.setSupportedVideoCodecs(intent.getIntExtra("videoCodec", 0));
        playerView.setAudioCodec(intent.getIntExtra("audioCodec", 0));
        playerView.setQuality(intent.getIntExtra("videoQuality", 0), intent.getIntExtra("audioBitrate", 0));
        playerView.setCaptureBack(intent.getBooleanExtra("captureBack", false));
        // A missing port extra gives 0, and a missing host, device or token gives null.
        playerView.connect(intent.getStringExtra("host"), intent.getIntExtra("port", 0),
                intent.getStringExtra("device"), intent.getStringExtra("accessToken"));
        playerView.controller.connect();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The || short-circuits, so the default dispatch runs only for keys the player reports as
        // unhandled.
        return playerView.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
