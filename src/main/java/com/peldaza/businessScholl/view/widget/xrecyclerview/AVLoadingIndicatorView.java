package com.peldaza.businessScholl.view.widget.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 说明：加载中的转圈指示器
 * <p>
 * One style for every indicator id: eight dots on a circle whose brightness turns round. Each
 * frame asks for the next one only while the view is shown, so a hidden indicator costs nothing.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final long FRAME_MS = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dot = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(cx, cy) - dot;
        int head = (int) (SystemClock.uptimeMillis() / FRAME_MS % DOTS);
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // The dot at head is brightest; those behind it fade out.
            int age = (head - i + DOTS) % DOTS;
            mPaint.setAlpha(255 - age * 200 / DOTS);
            canvas.drawCircle(cx + (float) (radius * Math.sin(angle)),
                    cy - (float) (radius * Math.cos(angle)),
                    dot * (1f - age * 0.5f / DOTS), mPaint);
        }
        mPaint.setAlpha(alpha);
        if (isShown()) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
