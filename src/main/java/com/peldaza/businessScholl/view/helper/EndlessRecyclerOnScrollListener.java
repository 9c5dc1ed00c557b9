package com.peldaza.businessScholl.view.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 说明：RecyclerView 上拉加载更多监听，滑到最后一条时回调 onLoadMore
 * <p>
 * It fires on every scroll that ends with the last row visible, so callers keep their own
 * isLoading flag to run one request at a time.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy == 0 comes after a layout (e.g. scrollToPosition); it only counts when the list is
        // scrolled away from its top, so a short first page does not load the next one.
        if (dy > 0 || (dy == 0 && dx == 0 && recyclerView.canScrollVertically(-1))) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(-1)) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        int itemCount = mLinearLayoutManager.getItemCount();
        if (itemCount > 0 && mLinearLayoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            onLoadMore();
        }
    }

    /**
     * 加载更多
     */
    public abstract void onLoadMore();
}
