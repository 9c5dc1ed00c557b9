/*
 * Wraps a vertical layout as the scroll view's one child, holding a refresh header first and the
 * content passed to setView after it, so scrolling moves both together. dispatchTouchEvent watches
 * each gesture before the scroll view sees it. While the view is scrolled to the top, a downward
 * move goes to the header, and the scroll view never sees it. On release, the header's
 * releaseAction decides whether onRefresh fires. The header then stays open until the caller calls
 * stopRefresh.
 */
package com.peldaza.businessScholl.view.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 说明：支持下拉刷新的 ScrollView，内容由 setView 传入
 * <p>
 * Its single child is a vertical layout holding the pull-to-refresh header (the same header as
 * XRecyclerView's) above the content. A pull at the top past the threshold calls onRefresh and
 * keeps the header open until stopRefresh.
 */
public class XScrollView extends ScrollView {

    /**
     * The header gets half the finger's travel: a 150 px move down grows it by 75 px.
     */
    private static final float DRAG_RATE = 2f;

    private final LinearLayout mLayout;
    private final XRecyclerView.RefreshHeader mHeader;
    private View mContentView;
    private IXScrollViewListener mListener;
    /**
     * -1 means no gesture is under way. A MOVE that arrives with no DOWN first takes its own
     * position as the start, so its delta is 0.
     */
    private float mLastY = -1;
    /**
     * True from the first move the header takes until the gesture ends, so one cancel goes to the
     * children at each end of the pull.
     */
    private boolean isPulling;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mHeader = new XRecyclerView.RefreshHeader(context);
        mLayout.addView(mHeader);
        // The layout is the only child, as ScrollView requires; setView adds content to it behind
        // the header, so the header always stays at index 0.
        addView(mLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    /**
     * 设置内容 View（替换之前的内容）
     */
    public void setView(View content) {
        // Removing the old content first keeps the layout at the header plus at most one content
        // view.
        if (mContentView != null) {
            mLayout.removeView(mContentView);
        }
        mContentView = content;
        mLayout.addView(content);
    }

    /**
     * 结束刷新，收起头部
     */
    public void stopRefresh() {
        mHeader.refreshComplete();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Takes the move only at the very top and when no refresh is running, and only if
                // the finger moves down or the header is already open. With the header 40 px open,
                // a 20 px move up calls onMove(-10), so the header shrinks before the content
                // scrolls.
                if (getScrollY() == 0 && mHeader.mState != XRecyclerView.RefreshHeader.STATE_REFRESHING
                        && (deltaY > 0 || mHeader.getVisibleHeight() > 0)) {
                    mHeader.onMove(deltaY / DRAG_RATE);
                    if (!isPulling) {
                        // The children get a cancel, so the pull is not taken as a click.
                        isPulling = true;
                        dispatchCancel(ev);
                    }
                    // Returning without calling super keeps the ScrollView from scrolling on this
                    // move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // releaseAction runs on every up or cancel, even without a pull; its result alone
                // decides the refresh, and a missing listener only skips the callback.
                if (mHeader.releaseAction() && mListener != null) {
                    mListener.onRefresh();
                }
                if (isPulling) {
                    isPulling = false;
                    // The children get a cancel in place of the up, and super never sees the up,
                    // so a pull that started on a button does not end as a click.
                    dispatchCancel(ev);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void dispatchCancel(MotionEvent ev) {
        // A copy is changed and recycled, so the caller's event stays as it was.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Calls super, not this class, so the cancel does not pass through the pull logic again.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    public interface IXScrollViewListener {
        void onRefresh();
    }
}
