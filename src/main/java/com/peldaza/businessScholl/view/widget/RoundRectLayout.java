/*
 * Clips its children to a rectangle with 8dp corners. The path is rebuilt on every size change and
 * applied only around dispatchDraw, so the layout's own background is drawn unclipped.
 */
package com.peldaza.businessScholl.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 说明：圆角容器，子 View（如轮播图）按 8dp 圆角裁剪
 */
public class RoundRectLayout extends RelativeLayout {

    private final Path mClipPath = new Path();
    private final float mRadius;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius in pixels: 8dp times density, e.g. 24 px at density 3.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restoreToCount keep the clip to the children only, so drawing done later on
        // this canvas is not cut.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
