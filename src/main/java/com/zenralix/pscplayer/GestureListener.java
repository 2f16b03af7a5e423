/*
 * Callbacks for the start and end of a touch on the player view.
 */
package com.zenralix.pscplayer;

public interface GestureListener {
    void onTouchUp();

    void onTouchDown();
}
