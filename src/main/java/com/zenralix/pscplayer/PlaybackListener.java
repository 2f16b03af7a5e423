/*
 * Callbacks for changes in buffering and playing state, plus an integer status code.
 */
package com.zenralix.pscplayer;

public interface PlaybackListener {
    void onBufferingChanged(boolean buffering);

    void onPlayingChanged(boolean playing);

    void onStatus(int status);
}
