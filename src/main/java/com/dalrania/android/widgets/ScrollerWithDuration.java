package com.dalrania.android.widgets;

import android.content.Context;
import android.widget.Scroller;

/**
 * A {@link Scroller} with {@code startScroll()} methods that overrides duration
 * with a defined scroll duration.
 */

public final class ScrollerWithDuration extends Scroller {

    /**
     * Only constructor sets this, so the 400 ms default never reaches startScroll.
     */
    private int duration = 400;

    /**
     * Creates a Scroller with the defined duration.
     */
    public ScrollerWithDuration(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    /**
     * The caller's duration is ignored; both overloads use the fixed one.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
