/*
 * Combines pull-to-refresh and paging in one RecyclerView. onTouchEvent feeds finger movement,
 * halved, into RefreshHeader while the list is at its top. On release it calls onRefresh when the
 * header was pulled past 60dp. onScrolled and onScrollStateChanged call checkLoadMore, which calls
 * onLoadMore once near the end and then waits for loadMoreComplete, noMoreLoading or emptyLoading
 * to clear isLoadingData. A refresh clears isNoMore so paging can start again, and refreshComplete
 * closes the header. The two flags and the header's state are shared by both paths.
 */
package com.peldaza.businessScholl.view.widget.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：支持下拉刷新、上拉加载更多和头部 View 的 RecyclerView
 * <p>
 * setAdapter wraps the given adapter. The rows are always, in this order: the pull-to-refresh
 * header (height 0 unless pulled or refreshing), the views from addHeaderView, the adapter's
 * items, then the load-more footer (height 0 unless loading or at the end). So with one added
 * header an item's getAdapterPosition() is its index + 2. The inner adapter gets its own
 * positions in onBindViewHolder, and its notify calls are passed on shifted by the header rows.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The header grows half as far as the finger moves: a 120 px pull opens it 60 px.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * View types of the wrapper's own rows. Added headers take TYPE_HEADER_BASE plus their index.
     * An inner adapter type equal to one of these values would be served the wrapper's views
     * instead.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final RefreshHeader mRefreshHeader;
    private final LoadingFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    /**
     * -1 means no gesture is being tracked. It is reset on up and cancel.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingFooter(context);
    }

    /**
     * Every item position shifts by one, so the whole wrapper is refreshed when a header is added
     * after setAdapter.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The old inner adapter's observer is removed, so its changes no longer reach the new wrapper.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mWrapAdapter.observer);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(mWrapAdapter.observer);
        super.setAdapter(mWrapAdapter);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Disabling collapses the footer, and checkLoadMore then returns early, so onLoadMore is not
     * called.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setState(LoadingFooter.STATE_COMPLETE);
        }
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshHeader.mProgress.setIndicatorId(style);
        mFootView.mProgress.setIndicatorId(style);
    }

    /**
     * 下拉刷新结束
     */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
    }

    /**
     * 本页加载结束，可以继续加载下一页
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(LoadingFooter.STATE_COMPLETE);
    }

    /**
     * 没有更多数据，不再加载；空列表保持"暂无数据"
     */
    public void noMoreLoading() {
        // The footer keeps "暂无数据" when it already showed it and the inner adapter still has no
        // items. Example: emptyLoading followed by noMoreLoading with 0 items stays empty. In
        // every other case the footer shows "没有更多了".
        isLoadingData = false;
        isNoMore = true;
        boolean empty = mFootView.mState == LoadingFooter.STATE_EMPTY
                && (mWrapAdapter == null || mWrapAdapter.adapter.getItemCount() == 0);
        setFooterState(empty ? LoadingFooter.STATE_EMPTY : LoadingFooter.STATE_NOMORE);
    }

    /**
     * 列表为空：底部显示"暂无数据"，不再加载
     */
    public void emptyLoading() {
        isLoadingData = false;
        isNoMore = true;
        setFooterState(LoadingFooter.STATE_EMPTY);
    }

    /**
     * With load-more off the footer stays collapsed in STATE_COMPLETE, whatever state is asked
     * for.
     */
    private void setFooterState(int state) {
        mFootView.setState(loadingMoreEnabled ? state : LoadingFooter.STATE_COMPLETE);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy == 0 comes after a layout (e.g. scrollToPosition); it only counts when the list is
        // scrolled away from its top, so a short first page does not load the next one.
        if (dy > 0 || (dy == 0 && dx == 0 && !isOnTop())) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !isOnTop()) {
            checkLoadMore();
        }
    }

    /**
     * Calls onLoadMore once when the last item (or the footer) is on screen, until
     * loadMoreComplete or noMoreLoading.
     */
    private void checkLoadMore() {
        // Only one page request runs at a time, none starts while refreshing, and a
        // LinearLayoutManager (or a subclass such as GridLayoutManager) is needed for
        // findLastVisibleItemPosition.
        if (mLoadingListener == null || !loadingMoreEnabled || isLoadingData || isNoMore
                || mRefreshHeader.mState == RefreshHeader.STATE_REFRESHING
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // itemCount counts the wrapper rows too. With no added headers and 10 items, rows are 0
        // header, 1 to 10 items, 11 footer, so itemCount is 12 and the check passes once position
        // 10, the last item, is visible.
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 2) {
            // The flag is set before onLoadMore is called, so scroll callbacks fired while the
            // listener adds items do not request the same page again.
            isLoadingData = true;
            mFootView.setState(LoadingFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * The list shows its top when the refresh header row is laid out at the top edge.
     * (canScrollVertically is not used: the zero-height rows upset its estimate.)
     */
    private boolean isOnTop() {
        // getParent() is checked because the header row leaves the RecyclerView when scrolled off
        // screen, while its stale top could still look like 0.
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When ACTION_DOWN was not seen here, for instance because a child took it and the list
        // intercepted later, the first event seeds mLastY so the first delta is 0.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used so that moving the list content under the finger
                // does not feed back into the delta.
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is open and not refreshing, super is not called, so the
                    // list content does not scroll under the pull.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.mState < RefreshHeader.STATE_REFRESHING) {
                        // The pull moves the header, not the list.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // releaseAction also snaps the header open or shut. It returns true only for a
                // pull past the threshold. A new refresh clears isNoMore and collapses the footer
                // so paging starts over.
                if (pullRefreshEnabled && isOnTop() && mRefreshHeader.releaseAction()) {
                    isNoMore = false;
                    mFootView.setState(LoadingFooter.STATE_COMPLETE);
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Puts the refresh header, the added headers and the footer around the inner adapter's items.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        /**
         * Passes the inner adapter's changes on shifted by headersCount. With one added header, an
         * insert at inner position 0 becomes an insert at wrapper position 2.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headersCount(), toPosition + headersCount());
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Rows before the first item: the refresh header and the added headers.
         */
        int headersCount() {
            // The + 1 is the refresh header row.
            return mHeaderViews.size() + 1;
        }

        @Override
        public int getItemCount() {
            // The last + 1 is the footer, so even an empty inner adapter gives 2 rows.
            return headersCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position < headersCount()) {
                // The header at wrapper position p gets type TYPE_HEADER_BASE + p - 1. Each header
                // then has a type of its own, and its single view is only ever given to one
                // holder.
                return TYPE_HEADER_BASE + position - 1;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headersCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            } else if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < mHeaderViews.size()) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer rows are not bound. Their holders wrap the fixed views, which
            // update themselves through setState.
            int innerPosition = position - headersCount();
            if (innerPosition >= 0 && innerPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, innerPosition);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 下拉刷新头部：下拉刷新 / 释放立即刷新 / 正在刷新...
     * The row's height follows the pull; the content sits at its bottom. Also used by XScrollView.
     */
    static class RefreshHeader extends LinearLayout {
        /**
         * The states are ordered so that mState < STATE_REFRESHING means the header is not
         * refreshing.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        final AVLoadingIndicatorView mProgress;
        private final TextView mStatusView;
        private final int mRefreshHeight;
        /**
         * Starts at -1 so the constructor's setState(STATE_NORMAL) is not skipped by the equality
         * check.
         */
        int mState = -1;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // The row starts 0 high. Bottom gravity keeps the content at the row's lower edge, so
            // the content is revealed from below as the row grows.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            mRefreshHeight = dp(context, 60);
            int size = dp(context, 24);
            // Centres the 24dp indicator in the 60dp row: (60 - 24) / 2 = 18dp above and below.
            int margin = (mRefreshHeight - size) / 2;
            mProgress = new AVLoadingIndicatorView(context);
            mProgress.setIndicatorColor(Color.GRAY);
            LayoutParams progressParams = new LayoutParams(size, size);
            progressParams.setMargins(0, margin, dp(context, 8), margin);
            addView(mProgress, progressParams);
            mStatusView = new TextView(context);
            mStatusView.setTextColor(Color.parseColor("#666666"));
            mStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mStatusView.setGravity(Gravity.CENTER_VERTICAL);
            addView(mStatusView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mRefreshHeight));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            if (state == mState) {
                return;
            }
            mState = state;
            mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    mStatusView.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    mStatusView.setText("正在刷新...");
                    break;
                default:
                    mStatusView.setText("下拉刷新");
                    break;
            }
        }

        /**
         * The visible height is the row's layout height, not its measured height.
         */
        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped at 0, so pushing up past closed leaves the row at 0.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            // A closed header opens only on a downward delta. Upward moves while it is closed do
            // nothing, leaving normal scrolling alone.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (mState < STATE_REFRESHING) {
                    // Past 60dp the text changes to release-to-refresh. While refreshing, the
                    // height still follows the finger but the state is kept.
                    setState(getVisibleHeight() > mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * On release: starts refreshing when pulled past the threshold (returns true), keeps the
         * header open while refreshing, and closes it otherwise.
         */
        boolean releaseAction() {
            boolean start = false;
            if (mState == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                start = true;
            }
            // While refreshing the header snaps to 60dp from any height, e.g. a 150 px pull
            // settles at mRefreshHeight.
            if (mState == STATE_REFRESHING) {
                if (getVisibleHeight() != mRefreshHeight) {
                    setVisibleHeight(mRefreshHeight);
                }
            } else if (getVisibleHeight() != 0) {
                setVisibleHeight(0);
            }
            return start;
        }

        void refreshComplete() {
            setState(STATE_NORMAL);
            setVisibleHeight(0);
        }
    }

    /**
     * 加载更多底部：正在加载... / 没有更多了 / 暂无数据; collapsed to height 0 when idle.
     */
    static class LoadingFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;
        static final int STATE_EMPTY = 3;

        final AVLoadingIndicatorView mProgress;
        private final TextView mTextView;
        /**
         * Starts at -1 so the constructor's setState(STATE_COMPLETE) is applied.
         */
        int mState = -1;

        LoadingFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            int padding = dp(context, 12);
            setPadding(0, padding, 0, padding);
            int size = dp(context, 20);
            mProgress = new AVLoadingIndicatorView(context);
            mProgress.setIndicatorColor(Color.GRAY);
            LayoutParams progressParams = new LayoutParams(size, size);
            progressParams.rightMargin = dp(context, 8);
            addView(mProgress, progressParams);
            mTextView = new TextView(context);
            mTextView.setTextColor(Color.parseColor("#666666"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setState(STATE_COMPLETE);
        }

        void setState(int state) {
            if (state == mState) {
                return;
            }
            mState = state;
            mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            switch (state) {
                case STATE_LOADING:
                    mTextView.setText("正在加载...");
                    break;
                case STATE_NOMORE:
                    mTextView.setText("没有更多了");
                    break;
                case STATE_EMPTY:
                    mTextView.setText("暂无数据");
                    break;
                default:
                    mTextView.setText("");
                    break;
            }
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The idle footer collapses to 0 and takes no space. Every other state wraps its
            // content plus the 12dp padding above and below.
            lp.height = state == STATE_COMPLETE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
    }

    /**
     * onRefresh comes after a pull past the threshold, and onLoadMore when the end of the list
     * shows. The caller ends each one with refreshComplete, or with loadMoreComplete,
     * noMoreLoading or emptyLoading; until then the next request of that kind does not start.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
