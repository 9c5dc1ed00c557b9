/*
 * Shows one child centred. setView removes every child before adding the new one. onMeasure asks
 * for the first child's size plus padding within the parent's limits, and onLayout centres that
 * child in the space left inside the padding.
 */
package com.peldaza.businessScholl.view.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 说明：只显示一个子 View 的容器，setView 替换当前的子 View
 * <p>
 * It takes the size of its child plus padding and centres the child in the space it gets.
 */
public class SimpleViewSwithcer extends ViewGroup {

    public SimpleViewSwithcer(Context context) {
        super(context);
    }

    public SimpleViewSwithcer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // measureChild hands the child the parent's specs less this view's padding, read
            // against the child's own layout params.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width += child.getMeasuredWidth();
            height += child.getMeasuredHeight();
        }
        // resolveSize takes an EXACTLY size as given, caps the wanted size at an AT_MOST limit,
        // and uses it as is when UNSPECIFIED.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Example: width 200, padding 10 on each side, child 100 wide gives left = 10 + (200 -
            // 20 - 100) / 2 = 50. A child wider than the space gets a negative offset and spills
            // over both sides equally.
            int left = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight() - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + (b - t - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
