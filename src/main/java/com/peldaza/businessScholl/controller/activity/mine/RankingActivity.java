/*
 * Shows a paged ranking of users' points in a pull-to-refresh list. loadData() fetches page 1. A
 * pull resets mCurrentPage to 1, and reaching the end of the list increments it. Each fetch posts
 * the current page number with a page size of 20 and fixed sort parameters naming the accumulated
 * score field and descending order. Items from a reply go into mListData, the one list the adapter
 * reads directly; page 1 replaces the content and later pages append. After each reply the
 * matching spinner is stopped, and a short page turns off loading more.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.entity.RankingList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;

    /**
     * Created on the first non-empty reply, not in initView, so the list has no adapter until data
     * arrives.
     */
    private ListAdapter mListAdapter;

    /**
     * One-based page number; onRefresh and onLoadMore change it before the request is built, and
     * the callbacks compare against it to spot stale replies.
     */
    private int mCurrentPage = 1;

    /**
     * Owned by the activity and handed to the adapter by reference, so clearing or appending here
     * changes what the adapter shows once it is notified.
     */
    private List<RankingList.Ranking> mListData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void initView() {
        super.initView();

        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        // This activity receives both gestures: onRefresh for a pull and onLoadMore at the end of
        // the list.
        xRecyclerView.setLoadingListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
    }

    @Override
    protected void loadData() {
        // The first load passes false, so it shows the request dialog (page 1, not a pull), and
        // when it completes no refresh header is stopped.
        super.loadData();

        getDataFromServer(false);
    }

    /**
     * Builds the request from mCurrentPage as it is at call time, so callers must set the page
     * first.
     */
    public void getDataFromServer(final boolean isPullToRefresh) {
        // A pull resets the page while a load-more may be out; the late reply is then dropped.
        final int requested = mCurrentPage;
        HttpRequest request = new HttpRequest(this);
        // The blocking dialog appears only for page 1 of a non-pull load, that is, the initial
        // load; pulls and load-more pages never show it.
        request.setApiPath("userApi/selectUserBoundPointByCondition.shtml")
                .setOpenDialog(!isPullToRefresh && mCurrentPage == 1)
                .addParams("pageNo", String.valueOf(mCurrentPage))
                .addParams("pageSize", "20")
                .addParams("orderName", "desc")
                .addParams("sortName", "user_point_detail_add_up_score");
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                if (requested != mCurrentPage) return;
                RankingList ranking = new Gson().fromJson(result, RankingList.class);
                // An empty or missing item list leaves the data untouched, so a refresh that
                // returns nothing keeps the old rows on screen.
                if (ranking != null && ranking.getItems() != null && !ranking.getItems().isEmpty()) {
                    // Page 1 replaces the old rows rather than appending to them, and the clearing
                    // happens only once new items are in hand.
                    if (mCurrentPage == 1) {
                        mListData.clear();
                    }
                    mListData.addAll(ranking.getItems());
                    updateListAdapter();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Stops the indicator that belongs to the page this request asked for: a pull
                // stops the refresh header, and any later page stops the load-more footer.
                if (requested == 1) {
                    if (isPullToRefresh) {
                        xRecyclerView.refreshComplete();
                    }
                } else {
                    xRecyclerView.loadMoreComplete();
                }

                // Every full page so far means exactly page × 20 rows, and any other count means
                // the last page came back short. For example, page 2 with 35 rows gives 35 ≠ 40,
                // so loading more is switched off. A dropped late reply leaves that to the pull.
                if (requested == mCurrentPage && mListData.size() != mCurrentPage * 20) {
                    xRecyclerView.noMoreLoading();
                }
            }
        });
    }

    public void updateListAdapter() {
        // The first call creates the adapter over the shared list and attaches it; later calls
        // only notify, since the adapter already holds that same list.
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(mListData);
            xRecyclerView.setAdapter(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, so getDataFromServer posts the next page and the callbacks
        // can tell its reply from an older one.
        mCurrentPage += 1;
        getDataFromServer(false);
    }

    @OnClick({R.id.ivBack})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHold> {

        private List<RankingList.Ranking> data;

        public ListAdapter(List<RankingList.Ranking> data) {
            this.data = data;
        }

        @Override
        @NonNull
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row root's layout parameters from the XML are not
            // applied; onBindViewHolder sets them instead.
            return new ViewHold(View.inflate(RankingActivity.this, R.layout.layout_ranking_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, int position) {
            RankingList.Ranking item = data.get(position);
            // Full width, with the height taken from the content.
            holder.layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Falls back to a fixed placeholder name when the user name is null or empty.
            holder.tvName.setText(!TextUtils.isEmpty(item.getUser_name()) ? item.getUser_name() : "用户未命名");
            holder.tvAll.setText(String.valueOf(item.getUser_point_detail_add_up_score()));
            holder.tvCanUse.setText(String.valueOf(item.getUser_point_detail_available_score()));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return data != null ? data.size() : 0;
        }

        class ViewHold extends RecyclerView.ViewHolder {
            @BindView(R.id.layout)
            View layout;
            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.tvAll)
            TextView tvAll;
            @BindView(R.id.tvCanUse)
            TextView tvCanUse;

            /**
             * Binds the row's fields once per holder, so recycled holders reuse the views already
             * looked up.
             */
            ViewHold(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
