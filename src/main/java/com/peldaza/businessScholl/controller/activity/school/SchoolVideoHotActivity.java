/*
 * Shows a pull-to-refresh, endlessly scrolling list of recordings sorted by recording_times in
 * descending order, fetched page by page from recordingApi/selectRecordingByCondition.shtml.
 * initData creates the row list, initView builds the adapter, footer and listeners, and loadData
 * starts the first refresh. onRefresh clears the list, fetches page 1 and stores the server's
 * total count. Scrolling calls loadMore, which fetches the next page until page times pageSize
 * reaches that total. Both paths share the isLoading flag, the page counter and the footer text,
 * and tapping a row opens SchoolVideoDetailActivity with that recording's fields.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.content.Intent;
import android.os.Bundle;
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
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolVideoHotAdapter;
import com.peldaza.businessScholl.model.entity.SchoolVideo;
import com.peldaza.businessScholl.model.entity.SchoolVideoHot;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SchoolVideoHotActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Set to this in initData and used as the Context for views, requests and intents, so initView
     * and initListener need initData to have run first.
     */
    public SchoolVideoHotActivity instance;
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

    private SchoolVideoHotAdapter adapter;
    /**
     * Rows shown by the adapter, handed to it in initView; each add or clear is followed by
     * notifyDataSetChanged, and click positions index into it.
     */
    private List<SchoolVideo> mData;

    private FootViewHolder mFootViewHolder;

    /**
     * One-based number of the last page requested: onRefresh resets it to 1, loadMore raises it,
     * and a failed load-more lowers it again.
     */
    private int page;
    private int pageSize = 10;

    /**
     * Total row count the server reports, taken only from the refresh response; loadMore compares
     * it with page * pageSize.
     */
    private int totalCount = 0;
    /**
     * Starts true so scroll-triggered loads stay blocked until the first refresh's onAfter clears
     * it; onLoadMore sets it before calling loadMore so a repeat scroll event cannot start a
     * parallel request.
     */
    public boolean isLoading = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_video_hot;
    }

    @Override
    protected void initData() {
        super.initData();

        instance = this;

        mData = new ArrayList<>();

    }

    @Override
    protected void initView() {
        super.initView();

        initTitle();

        LinearLayoutManager manager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new SchoolVideoHotAdapter(instance, mData);
        // The footer is inflated against recyclerView without being attached, so it gets the
        // list's layout params; the holder keeps its text view for the loading and end-of-list
        // messages.
        View footView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(footView);
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);
        //下拉刷新
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner offset set above ends 24dp below the top, and applyDimension turns that into
        // pixels, e.g. 72 px at a display density of 3.
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        // When EndlessRecyclerOnScrollListener calls onLoadMore, the isLoading check drops the
        // call if a request is still out.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    isLoading = true;
                    loadMore();
                }
            }
        });

    }

    /**
     * Sizes the status bar spacer to the height ScreenUtils.getStatusHeight reports, sets the
     * screen title and hides the right-hand icon.
     */
    private void initTitle() {

        //激活状态栏
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getStatusHeight(instance)));

        tvTitle.setText("热门课程");
        ivRight.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        super.initListener();

        // Needs the adapter built in initView. The clicked position indexes mData, and the creator
        // id, recording id, URL and title go to the detail screen under those keys.
        adapter.setListener(new SchoolVideoHotAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(instance, SchoolVideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("recording_create_userid", mData.get(position).getRecording_create_userid());
                bundle.putString("recording_id", mData.get(position).getRecording_id());
                bundle.putString("recording_url", mData.get(position).getRecording_url());
                bundle.putString("recording_title", mData.get(position).getRecording_title());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first page loads through the same path as a pull-to-refresh.
        onRefresh();

    }

    /**
     * Clears the list and notifies the adapter before sending the request, so old rows vanish at
     * once, then asks for page 1 with the given sort parameters and an empty token.
     */
    @Override
    public void onRefresh() {

        //页数
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        mFootViewHolder.toast.setText("加载中。。。");

        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("sortName", "recording_times")
                .addParams("orderName", "desc")
                .addParams("token", "");
        ServerApi.post(request, new SimpleHttpCallBack() {


            @Override
            public void onNormal(String result) {
                Log.e("BaseActivity", "获取热门课程：," + result);

                Gson gson = new Gson();
                SchoolVideoHot schoolVideoHot = gson.fromJson(result, SchoolVideoHot.class);

                // Only this response sets totalCount, so the end check in loadMore uses the total
                // from the latest refresh.
                totalCount = schoolVideoHot.getTotalcount();

                List<SchoolVideo> list = schoolVideoHot.getItems();

                // A null or empty items list leaves mData unchanged, but the adapter is still
                // notified.
                if (list != null && list.size() > 0) {
                    mData.addAll(list);
                }
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("获取热门课程失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取热门课程报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // With no rows, the footer switches to the end-of-list text; otherwise it keeps
                // the loading text.
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }

                // Clearing isLoading here re-enables load-more, and onLoad stops the
                // pull-to-refresh spinner.
                isLoading = false;
                onLoad();
            }
        });


    }


    public void loadMore() {

        // Stops once the pages requested cover the total. With totalCount 25 and pageSize 10, page
        // 1 gives 10 < 25 and page 2 gives 20 < 25, so pages 2 and 3 load; at page 3, 30 >= 25
        // ends it. This branch clears isLoading itself because no request callback will run.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");
            page++;
            // Captures the page this request is for, so the callbacks can tell whether a refresh
            // has reset page since.
            final int requested = page;

            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("sortName", "recording_times")
                    .addParams("orderName", "desc")
                    .addParams("token", "");
            ServerApi.post(request, new SimpleHttpCallBack() {

                @Override
                public void onNormal(String result) {
                    // If page has changed since the request, e.g. a refresh reset it to 1 while
                    // page 2 was loading, the stale rows are dropped instead of being appended to
                    // the new list.
                    if (requested != page) return;
                    Log.e("BaseActivity", "获取：," + result);

                    Gson gson = new Gson();
                    SchoolVideoHot schoolVideoHot = gson.fromJson(result, SchoolVideoHot.class);

                    List<SchoolVideo> list = schoolVideoHot.getItems();

                    if (list != null && list.size() > 0) {
                        mData.addAll(list);
                    }
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // Rolling page back makes the next load-more ask for the same page again; it
                    // is skipped if a refresh has already moved page.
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

                    // Runs whichever way the request ended, so load-more is re-enabled and the
                    // spinner stopped.
                    isLoading = false;
                    onLoad();
                }
            });


        }

    }

    /**
     * Stops the refresh spinner; it is called from each request's onAfter and when loadMore finds
     * no more pages.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }


    /**
     * 脚布局ViewHolder
     */
    private class FootViewHolder {

        /**
         * Footer text view that onRefresh, loadMore and their callbacks switch between the loading
         * and end-of-list messages.
         */
        TextView toast;

        FootViewHolder(View view) {
            toast = view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }


    /**
     * Bound to the back icon; closes the screen.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
