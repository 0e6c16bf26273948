/*
 * Draws a four-bar signal strength icon whose bars grow taller from left to right and are colored
 * by the level given to setSignal. setSignal only stores the level; the bars reflect it on the
 * next onDraw.
 */
package com.drabeto.vpn.common.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fruit.vertex.vpn.R;

public class SignalView extends View {
    /**
     * 信号等级
     */
    private int signalLevel=0;

    public SignalView(Context context) {
        super(context);
    }

    private Canvas drawSignal(int signalLevel, Canvas canvas) {
            if (canvas == null) {
                canvas = new Canvas();
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            // All geometry uses integer fractions of the view size: a 38 by 50 view gets stroke 6,
            // bars at x 4, 14, 24 and 34, and bar tops at y 30, 20, 10 and 0.
            paint.setStrokeWidth(getWidth() * 3 / 19);
            // 0 代表第一格
            if (signalLevel <= 2) {
                paint.setColor(getResources().getColor(R.color.color_EB983B));
            } else {
                paint.setColor(getResources().getColor(R.color.color_5CD74B));
            }
            canvas.drawLine(getWidth() * 2 / 19, getHeight(), getWidth() * 2 / 19, getHeight() * 3 / 5, paint);
            // 1
            if (signalLevel <= 2 && signalLevel > 1) {
                paint.setColor(getResources().getColor(R.color.color_EB983B));
            } else if (signalLevel > 2) {
                paint.setColor(getResources().getColor(R.color.color_5CD74B));
            } else {
                paint.setColor(getResources().getColor(R.color.color_D8D8D8));

            }
            canvas.drawLine(getWidth() * 7 / 19, getHeight(), getWidth() * 7 / 19, getHeight() * 2 / 5, paint);
            //2
            if (signalLevel <= 2) {
                paint.setColor(getResources().getColor(R.color.color_D8D8D8));
            } else {
                paint.setColor(getResources().getColor(R.color.color_5CD74B));
            }
            canvas.drawLine(getWidth() * 12 / 19, getHeight(), getWidth() * 12 / 19, getHeight() * 1 / 5, paint);
            //3
            if (signalLevel <= 3) {
                paint.setColor(getResources().getColor(R.color.color_D8D8D8));
            } else {
                paint.setColor(getResources().getColor(R.color.color_5CD74B));

            }
            canvas.drawLine(getWidth() * 17 / 19, getHeight(), getWidth() * 17 / 19, 0, paint);
            canvas.save();
            return canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSignal(signalLevel,canvas);
    }

    public void setSignal(int signal) {
        this.signalLevel = signal;
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
