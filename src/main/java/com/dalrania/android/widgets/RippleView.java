/*
 * Draws concentric circles that grow from the view's centre. A new one is spawned whenever the
 * newest has grown past the spacing, and each is dropped once its radius passes half the width.
 * Ripple objects in a shared list carry each circle's radius and alpha; onDraw both paints and
 * advances them, then calls postInvalidate so the animation runs frame after frame. onMeasure
 * supplies the width and height that the centre and the removal limit depend on.
 */
package com.dalrania.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalrania.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link View} that displays an animated pulsating ripple.
 */

public class RippleView extends View {

    private float       viewHeight;
    private float       viewWidth;
    private Paint       paint;
    private int         color;
    /**
     * Pixels added to each ripple's radius per drawn frame; defaults to 1.
     */
    private int         speed;
    /**
     * Read in dp (default 10) and converted with DensityUtils.dpToPx later in the constructor, so
     * from then on it holds the pixel radius a ripple must exceed before the next one starts.
     */
    private int         spacing;
    private boolean     fill;
    private boolean     fade;
    private Context     context;
    private List<Ripple> ripples;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        color = typedArray.getColor(R.styleable.RippleView_rv_color, Color.BLUE);
        speed = typedArray.getInt(R.styleable.RippleView_rv_speed, 1);
        spacing = typedArray.getInt(R.styleable.RippleView_rv_distance, 10);
        fill = typedArray.getBoolean(R.styleable.RippleView_rv_fill, false);
        fade = typedArray.getBoolean(R.styleable.RippleView_rv_fade, false);
        typedArray.recycle();

        this.context = getContext();

        paint = new Paint();
        paint.setColor(color);
        // Besides setting the outline width in STROKE mode, this value is subtracted from every
        // drawn radius in onDraw.
        paint.setStrokeWidth(DensityUtils.dpToPx(this.context, 1.0F));
        if (fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        ripples = new ArrayList<>();
        // The list starts with one ripple at radius 0 and full alpha, so the first frame has
        // something to draw.
        ripples.add(new Ripple(0, 255));

        spacing = DensityUtils.dpToPx(this.context, spacing);

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        for (int i = 0; i < ripples.size(); i++) {
            Ripple ripple = ripples.get(i);
            paint.setAlpha(ripple.alpha);
            // Subtracting the stroke width draws each circle slightly inside its nominal radius.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, ripple.radius - paint.getStrokeWidth(), paint);

            if (ripple.radius > viewWidth / 2) {
                ripples.remove(i);
            } else {
                if (fade) {
                    // Alpha falls linearly from 255 at the centre to 0 at half the width. Example:
                    // width 200px and radius 50 give 255 - 50 * 2.55 = 127.5, truncated to 127.
                    int opacity = (int) (255.0 - ripple.radius * (255.0 / (viewWidth / 2.0)));
                    ripple.alpha = opacity;
                }
                ripple.radius += speed;
            }
        }

        // A new ripple is added only once the newest has travelled past spacing. With speed 1 and
        // spacing 30px, that happens about every 31 frames.
        if (ripples.size() > 0 && ripples.get(ripples.size() - 1).radius > this.spacing) {
            ripples.add(new Ripple(0, 255));
        }

        // Refills the list if removals emptied it, so the animation never stops.
        if (ripples.size() == 0) {
            ripples.add(new Ripple(0, 255));
        }
        canvas.restore();
        // Requests another draw at once, which keeps the animation running for as long as the view
        // is drawn.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Only an EXACTLY spec is honoured; AT_MOST and UNSPECIFIED both fall back to 120dp.
        if (measureWidthMode == MeasureSpec.EXACTLY) {
            viewWidth = measureWidth;
        } else {
            viewWidth = DensityUtils.dpToPx(context, 120.0F);
        }
        if (measuredHeightMode == MeasureSpec.EXACTLY) {
            viewHeight = measureHeight;
        } else {
            viewHeight = DensityUtils.dpToPx(context, 120.0F);
        }
        this.setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    final class Ripple {

        /**
         * Radius is in pixels from the centre; alpha is 0 to 255 and is passed to Paint.setAlpha.
         */
        int radius;
        int alpha;

        Ripple(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
