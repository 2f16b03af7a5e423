/*
 * Holds a video player view and a ConsoleCoverLayout from one layout as public final fields,
 * assigned once by the subclass constructor. No bindable variables are declared, so callers reach
 * both views only through these references.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalrania.android.modules.console.ConsoleCoverLayout;
import com.zenralix.pscplayer.PSCPlayerView;

public abstract class VideoPlayerBinding extends ViewDataBinding {

    @NonNull
    public final ConsoleCoverLayout coverLayout;
    @NonNull
    public final PSCPlayerView videoView;

    protected VideoPlayerBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, ConsoleCoverLayout coverLayout, PSCPlayerView videoView) {
        super(bindingComponent, root, localFieldCount);
        this.coverLayout = coverLayout;
        this.videoView = videoView;
    }

}
