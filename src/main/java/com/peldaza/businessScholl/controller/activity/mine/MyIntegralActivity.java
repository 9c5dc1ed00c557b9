/*
 * Shows the signed-in user's points: a header with total, used and available scores, and a paged
 * list of point entries with pull-to-refresh and load-more. The cached user record read in
 * initData supplies the point id that every page request sends, and getUserInfo refreshes both
 * that cache and the header. mCurrentPage is shared state: onRefresh resets it to 1, onLoadMore
 * increments it, and getDataFromServer snapshots it so its callbacks can spot a stale reply. The
 * adapter holds the same list instance as mListData, so a page load only needs to append rows and
 * call notifyDataSetChanged.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.entity.IntegralList;
import com.peldaza.businessScholl.model.entity.UserInfo;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    private ListAdapter mListAdapter;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Page number of the latest request, starting at 1; when every page so far came back full, the
     * list holds page × 20 rows.
     */
    private int mCurrentPage = 1;
    /**
     * Shared by reference with the adapter; change its contents, not the field itself, or the
     * adapter keeps showing the old list.
     */
    private List<IntegralList.Integral> mListData = new ArrayList<>();
    private UserInfo userInfo;
    View header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void initData() {
        super.initData();
        userInfo = new Gson().fromJson(SpCache.loadString("user_info"), UserInfo.class);
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated without a parent and kept in a field so that getUserInfo can find the score
        // views inside it later.
        header = View.inflate(this, R.layout.layout_my_integral_header, null);
        xRecyclerView.addHeaderView(header);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        mListAdapter = new ListAdapter(mListData);
        xRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getUserInfo();
        // Both requests start together; the list request uses the cached user record from
        // initData, not the one getUserInfo is fetching.
        getDataFromServer(false);
    }

    private void getUserInfo(){
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest
                .setApiPath("userApi/getUserInfoByToken.shtml")
                .setOpenDialog(false);
        ServerApi.get(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(final String json) {
                // Stores the raw reply as the new cached user record, then parses it back so that
                // userInfo and the cache agree.
                SpCache.record("user_info", json);
                userInfo = new Gson().fromJson(SpCache.loadString("user_info"), UserInfo.class);
                TextView tvIntegral = header.findViewById(R.id.tvIntegral);
                tvIntegral.setText(userInfo.getAttributes().getAccont().getUser_point_detail_add_up_score());

                TextView tvUsedIntegral = header.findViewById(R.id.tvUsedIntegral);
                tvUsedIntegral.setText(userInfo.getAttributes().getAccont().getUser_point_detail_change_score());

                TextView tvUnusedIntegral = header.findViewById(R.id.tvUnusedIntegral);
                tvUnusedIntegral.setText(userInfo.getAttributes().getAccont().getUser_point_detail_available_score());
            }
        });
    }

    public void getDataFromServer(final boolean isPullToRefresh) {
        // A pull resets the page while a load-more may be out; the late reply is then dropped.
        final int requested = mCurrentPage;
        HttpRequest httpRequest = new HttpRequest(this);
        // The blocking dialog appears only for a non-pull request of page 1, which is the first
        // load; pulls and load-more pages show none.
        httpRequest
                .setApiPath("pointApi/findBoundPointDetail.shtml")
                .setOpenDialog(!isPullToRefresh && mCurrentPage == 1)
                .addParams("bound_point_id", userInfo.getAttributes().getAccont().getUser_point_id())
                .addParams("pageNo", String.valueOf(mCurrentPage))
                .addParams("pageSize", "20");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(final String json) {
                if (requested != mCurrentPage) return;
                // A reply with no items leaves mListData untouched, so a page-1 refresh that
                // returns nothing keeps the rows already shown.
                IntegralList integralList = new Gson().fromJson(json, IntegralList.class);
                if (integralList != null && integralList.getItems() != null && !integralList.getItems().isEmpty()) {
                    // Page 1 replaces the list, whether it came from the first load or from a
                    // pull; later pages append.
                    if (mCurrentPage == 1) {
                        mListData.clear();
                    }
                    mListData.addAll(integralList.getItems());
                    updateListAdapter();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Branches on the requested page rather than mCurrentPage, so the spinner that
                // started this request is the one that stops.
                if (requested == 1) {
                    if (isPullToRefresh) {
                        xRecyclerView.refreshComplete();
                    }
                    // emptyLoading runs only when page 1 left the list with no rows at all.
                    if (mListData.size() == 0) {
                        xRecyclerView.emptyLoading();
                    }
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                // Load-more stops unless the list is exactly full. For example, on page 3 with 20
                // per page, fewer than 60 items ends paging. A dropped late reply leaves that to
                // the pull.
                if (requested == mCurrentPage && mListData.size() != mCurrentPage * 20) {
                    xRecyclerView.noMoreLoading();
                }
            }
        });
    }


    public void updateListAdapter() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The page goes back to 1 before the request so that its reply clears and replaces the
        // list.
        mCurrentPage = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so successive load-mores send pageNo 2, 3 and so on;
        // mCurrentPage keeps the new value whatever the reply.
        mCurrentPage++;
        getDataFromServer(false);
    }

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHold> {
        private List<IntegralList.Integral> data;

        public ListAdapter(List<IntegralList.Integral> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so inflation does not apply the row root's layout params
            // from XML.
            return new ViewHold(View.inflate(MyIntegralActivity.this, R.layout.layout_my_integral_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold hold, int position) {
            IntegralList.Integral integral = data.get(position);
            hold.tvTitle.setText(integral.getPoints_points_detail_course_name());//设置标题
            hold.tvDesc.setText(integral.getPoints_level_remark());//设置描述
            hold.tvDatetime.setText(DateUtils.stampToDate(integral.getUser_points_detail_create_time(), "yyyy-MM-dd HH:mm:ss"));//设置时间
            // State 1 shows a plus sign and any other state shows a minus, followed by the score:
            // state 1 with score 5 gives "+5", and state 2 with score 5 gives "-5".
            hold.tvIntegral.setText((integral.getUser_points_detail_state() == 1 ? "+" : "-") + integral.getUser_points_detail_core());//设置积分
        }


        @Override
        public int getItemCount() {
            // Returns 0 for a null list, although the activity's only construction passes
            // mListData.
            return data != null ? data.size() : 0;
        }

        class ViewHold extends RecyclerView.ViewHolder {
            @BindView(R.id.tvTitle)
            TextView tvTitle;
            @BindView(R.id.tvDesc)
            TextView tvDesc;
            @BindView(R.id.tvDatetime)
            TextView tvDatetime;
            @BindView(R.id.tvIntegral)
            TextView tvIntegral;

            ViewHold(View itemView) {
                super(itemView);
                // ButterKnife fills the four fields through the generated holder binding before
                // onBindViewHolder reads them.
                ButterKnife.bind(this, itemView);
            }
        }
    }


    @OnClick({R.id.ivBack})
    public void onViewClicked(View view) {
        // Only the back icon is routed here, and it closes the screen.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
