package com.peldaza.businessScholl.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 说明：可左滑显示右侧按钮（修改、删除）的列表条目
 * <p>
 * The only child holds the content (as wide as the screen) followed by the buttons; the part of
 * the child wider than this view is the menu.
 */
public class SlideRecyclerItemView extends HorizontalScrollView {

    private onSlidingButtonListener mListener;
    private int mMenuWidth;

    public SlideRecyclerItemView(Context context) {
        this(context, null);
    }

    public SlideRecyclerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(onSlidingButtonListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            mMenuWidth = Math.max(0, getChildAt(0).getWidth() - getWidth());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag ends as a cancel, so no fling runs; then it snaps open when dragged past
                // half the menu, else closes.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (mMenuWidth > 0 && getScrollX() >= mMenuWidth / 2) {
                    smoothScrollTo(mMenuWidth, 0);
                    if (mListener != null) {
                        mListener.onMenuIsOpen(this);
                    }
                } else {
                    smoothScrollTo(0, 0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface onSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlideRecyclerItemView slideRecyclerItemView);
    }
}
