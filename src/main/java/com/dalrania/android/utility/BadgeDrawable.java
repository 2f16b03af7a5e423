/*
 * Wraps another drawable and, when the public visible flag is set, paints a small red dot near its
 * top-right corner on top of it. Drawing, alpha, color filter, opacity, intrinsic size and bounds
 * are forwarded to the wrapped drawable, so the wrapper lays out exactly like it and only adds the
 * dot.
 */
package com.dalrania.android.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;

public final class  BadgeDrawable extends Drawable {
    /**
     * Only read in draw to shift the dot. With CENTER neither axis test below matches, so the dot
     * sits exactly on the top-right corner of the bounds.
     */
    public int gravity = Gravity.CENTER;
    private Drawable drawable;
    private int radius;
    private Paint paint;
    public boolean visible;

    public BadgeDrawable(Context context, Drawable drawable) {
        this.drawable = drawable;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.paint.setColor(0xffff0000);

        // Three dp converted to pixels and truncated; at density 2.0 the radius is 6 px.
        this.radius = (int) DeviceInfo.dipToPixelsFloat(context, 3);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        drawable.draw(canvas);

        if (visible) {
            int cx = getBounds().right;
            int cy = getBounds().top;

            // Full-mask comparison is needed because CENTER shares bits with LEFT. With right=100,
            // radius 6 and RIGHT, cx becomes 106.
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                cx -= radius;
            } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                cx += radius;
            }

            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                cy -= radius;
            } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                cy += radius;
            }

            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        // Both bounds must change together: draw reads this drawable's bounds for the dot while
        // the wrapped drawable paints in its own.
        super.setBounds(bounds);

        drawable.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        drawable.setBounds(left, top, right, bottom);
    }
}
