/*
 * Loading spinner that draws eight dots evenly spaced on a ring and pulses their sizes with a
 * looping one-second animator. The first onDraw measures the view and starts the loop; each later
 * frame copies the animator's value into dotRadius and redraws. Each dot feeds a shifted copy of
 * that value through a triangle wave, so a size peak appears to travel around the ring.
 */
package com.drabeto.vpn.common.more.faq;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fruit.vertex.vpn.R;

public class CircleLoadingView extends View {
    private Paint paint;
    /**
     * Period of the size wave, end value of the animator, and the gap kept between the ring and
     * the view edge.
     */
    private int cycleLength = 22;

    private int centerX;
    private int centerY;
    private float radius;
    private float twoPi;
    private boolean initialized = false;
    private ValueAnimator dotAnimator;
    /**
     * Animated phase fed into triangleWave, not a pixel radius itself; 10 is only used until the
     * animator reports a value.
     */
    private float dotRadius = 10;

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CircleLoadingView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_00D981));
    }

    private void startAnimation() {
        // The animator is built once and then restarted on every pass.
        if (dotAnimator == null) {
            dotAnimator = ValueAnimator.ofFloat(0, cycleLength);
            dotAnimator.setInterpolator(new LinearInterpolator());
            dotAnimator.setDuration(1000);
            dotAnimator.start();
        } else {
            dotAnimator.start();
        }

        // Reposts itself after the animator's duration of 1000 ms, so the 0 to 22 sweep repeats
        // each second with no stop condition in this class.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
                invalidate();
            }
        }, dotAnimator.getDuration());
        invalidate();
    }

    // Maps a value to a dot radius that rises and falls periodically.
    private float triangleWave(float t) {
        int cycle = cycleLength;
        float result = 0;
        // cycle / 2 and 3 * cycle / 2 use integer division, giving 11 and 33. Example: t = 12
        // gives 22 - 12 = 10, and t = 24 gives 24 - 22 = 2. Inputs here run from 0 to 36, so sizes
        // stay between 0 and 11.
        if (t <= (cycle / 2)) {
            result = t;
        } else if (t < cycle) {
            result = cycle - t;
        } else if (t < 3 * cycle / 2) {
            result = t - cycle;
        } else {
            result = 2 * cycle - t;
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are only known after layout, so setup waits for the first draw.
        // startAnimation must run here, or dotAnimator is still null at the isRunning check below.
        if (!initialized) {
            initialized = true;
            startAnimation();
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            twoPi = (float) Math.PI * 2;
            // Leaves 22 px between the ring and the edge, more than the largest dot size of 11.
            radius = centerX - cycleLength;
        }
        // Angle 0 puts the first dot at bottom centre, since y adds radius * cos and screen y
        // grows downward. Each following dot steps one eighth of a turn, reaching the right side
        // at a quarter turn.
        float time = 0;
        canvas.drawCircle((float) (centerX + radius * Math.sin(time)),
                (float) (centerY + radius * Math.cos(time)), triangleWave(time + dotRadius), paint);

        time = twoPi / 8;
        // Each dot adds 2 more to the phase. Example: at dotRadius = 10 the sizes are 10, 10, 8,
        // 6, 4, 2, 0, 2.
        canvas.drawCircle((float) (centerX + radius * Math.sin(time)),
                (float) (centerY + radius * Math.cos(time)), triangleWave(dotRadius + 2), paint);

        time = twoPi / 8 * 2;
        canvas.drawCircle((float) (centerX + radius * Math.sin(time)),
                (float) (centerY + radius * Math.cos(time)), triangleWave(dotRadius + 4), paint);

        time = twoPi / 8 * 3;
        canvas.drawCircle((float) (centerX + radius * Math.sin(time)),
                (float) (centerY + radius * Math.cos(time)), triangleWave(dotRadius + 6), paint);

        time = twoPi / 8 * 4;
        canvas.drawCircle((float) (centerX + radius * Math.sin(time)),
                (float) (centerY + radius * Math.cos(time)), triangleWave(dotRadius + 8), paint);

        time = twoPi / 8 * 5;
        canvas.drawCircle((float) (centerX + radius * Math.sin(time)),
                (float) (centerY + radius * Math.cos(time)), triangleWave(dotRadius + 10), paint);

        time = twoPi / 8 * 6;
        canvas.drawCircle((float) (centerX + radius * Math.sin(time)),
                (float) (centerY + radius * Math.cos(time)), triangleWave(dotRadius + 12), paint);

        time = twoPi / 8 * 7;
        canvas.drawCircle((float) (centerX + radius * Math.sin(time)),
                (float) (centerY + radius * Math.cos(time)), triangleWave(dotRadius + 14), paint);

        // While the animator runs, every frame reads its value and asks for another frame, which
        // drives the animation.
        if (dotAnimator.isRunning()) {
            dotRadius = (float) dotAnimator.getAnimatedValue();
            invalidate();
        }
    }
}
