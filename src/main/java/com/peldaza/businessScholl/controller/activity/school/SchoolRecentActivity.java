/*
 * Shows a paged list from courseApi/lookHistoryList.shtml. Pull-to-refresh reloads page 1, and
 * scrolling to the bottom appends the next page. initData creates the list that initView gives to
 * the adapter, and loadData starts the first load through onRefresh. onRefresh and loadMore share
 * page, totalCount, isLoading and mData: only the refresh response sets totalCount, which loadMore
 * compares with page * pageSize to decide whether another page exists. isLoading keeps a scroll
 * from starting a new load-more while one is pending, and each request's onAfter clears it and
 * stops the spinner.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolRecentAdapter;
import com.peldaza.businessScholl.model.entity.SchoolRecent;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SchoolRecentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "SchoolRecentActivity";

    /**
     * Assigned in initData and used as the Context for the layout manager, adapter, inflater and
     * HTTP requests.
     */
    public SchoolRecentActivity instance;
    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Passed to the adapter in initView and afterwards only cleared or appended to, with
     * notifyDataSetChanged after each change.
     */
    private List<SchoolRecent.SchoolRecentItem> mData;
    private SchoolRecentAdapter adapter;
    private FootViewHolder mFootViewHolder;

    /**
     * Counts from 1. onRefresh resets it, loadMore increments it before requesting, and a failed
     * request that is still current steps it back.
     */
    private int page;//当前页码索引
    private int pageSize = 10;//每页请求的数据条目数
    /**
     * Set only from the refresh response's attributes count. While it is 0, loadMore takes the
     * end-of-list branch.
     */
    private int totalCount = 0;//学习记录总数
    /**
     * Starts true so scrolling cannot trigger load-more before the first refresh completes.
     */
    public boolean isLoading=true;//是否加载中

    @Override
    protected void initData() {
        super.initData();
        // initView relies on instance and mData, so this has to run first.
        instance = this;
        mData = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();

        final LinearLayoutManager manager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        adapter = new SchoolRecentAdapter(instance, mData);

        //上拉加载更多脚布局处理
        View footView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        // Holds the footer TextView that both load paths update.
        mFootViewHolder = new FootViewHolder(footView);
        adapter.addFooterView(footView);

        recyclerView.setAdapter(adapter);

        //下拉刷新处理
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        //上拉监听
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {//加载更多
                // Setting the flag before loadMore blocks further scroll callbacks until a load
                // path clears it.
                if (!isLoading) {//不是正在加载数据
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setListener(new SchoolRecentAdapter.OnClickListener() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent(instance, SchoolDetailActivity.class);
                // pos indexes mData directly. The detail screen receives the item's course id
                // under the key courseId.
                intent.putExtra("courseId", mData.get(pos).getCourse_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load reuses the pull-to-refresh path.
        onRefresh();
    }

    private void initTitle() {
        // Gives the status_bar view the status bar height reported by ScreenUtils, at full width.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("最近学习");
        ivRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked() {
        finish();
    }

    //----------------------------------下拉刷新-----------------------------------------

    @Override
    public void onRefresh() {//下拉刷新，强制刷新第一页数据
        // Clears and redraws before requesting, so stale rows vanish at once. page goes back to 1
        // so later load-more calls follow on from this page.
        mData.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        mFootViewHolder.toast.setText("加载中。。。");

        HttpRequest request = new HttpRequest(instance);
        // Requests page 1 with pageSize items and the token. Unlike the hot list, no sort
        // parameters are sent. loadMore sends the same parameters except pageNo.
        request.setApiPath("courseApi/lookHistoryList.shtml")
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);

        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e(TAG, "获取最近学习：," + result);
                SchoolRecent courseList = new Gson().fromJson(result, SchoolRecent.class);

                // totalCount is taken only here, so the load-more limit depends on the latest
                // refresh.
                totalCount = courseList.getAttributes().getCount();

                List<SchoolRecent.SchoolRecentItem> items = courseList.getObj();
                // A null or empty obj adds nothing, and onAfter then shows the end message.
                if (items != null && items.size() > 0) {
                    mData.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("获取最近学习失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取最近学习报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // If the list is still empty after the request, the footer shows the end message
                // instead of the loading text.
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
                isLoading=false;//设置数据加载结束标志
                onLoad();
            }
        });
    }

    //--------------------------------------上拉加载更多---------------------------------

    public void loadMore() {//上拉加载更多
        // Example with pageSize 10: if totalCount is 10, page 1 gives 10 >= 10, so no second
        // request is made. If totalCount is 15, page 2 is fetched, and then 20 >= 15 stops further
        // requests.
        if (page * pageSize >= totalCount) {//当请求页大于返回的总页数
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");

            page++;//请求页加1
            // Keeps the page number this request asked for, so the callbacks can detect that page
            // has changed, for example through a refresh.
            final int requested = page;

            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("courseApi/lookHistoryList.shtml")
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", token);

            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String result) {
                    // Ignores a response whose page is no longer current, so rows are not appended
                    // to a list that a refresh has rebuilt.
                    if (requested != page) return;
                    Log.e(TAG, "获取：," + result);
                    SchoolRecent courseList = new Gson().fromJson(result, SchoolRecent.class);
                    List<SchoolRecent.SchoolRecentItem> items = courseList.getObj();
                    if (items != null && items.size() > 0) {
                        mData.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // Steps page back so the next scroll retries the same page, unless page has
                    // already moved on.
                    if (requested == page) page--;
                    ToastUtils.toast("请求失败," + result);
                }

                @Override
                public void onException() {
                    super.onException();
                    if (requested == page) page--;
                    ToastUtils.toast("请求报错");
                }

                @Override
                public void onFail(String reason) {
                    super.onFail(reason);
                    if (requested == page) page--;
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Always clears the flag and stops the spinner, so the next scroll can load
                    // again.
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    //完成刷新
    public void onLoad() {
        // Hides the pull-to-refresh spinner. Both load paths and the end-of-list branch call it.
        swipeRefresh.setRefreshing(false);
    }

    // ---------------------------------------------------------------------------------------

    //上拉加载更多提示类
    private class FootViewHolder {
        /**
         * Footer text switched between the loading message and the end message.
         */
        TextView toast;

        FootViewHolder(View view) {
            toast = (TextView) view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_recent;
    }
}
