/*
 * Shows a paged, pull-to-refresh list of the watch entries for one course and lets the user remove
 * an entry after confirming. initData reads the course id from the intent. initView builds the
 * list with a footer status line and hooks the refresh and scroll listeners, and initListener
 * connects the adapter's remove callback, so it depends on the adapter that initView creates.
 * onRefresh loads page 1 and stores the total from the top level of the reply, and loadMore
 * appends pages while page * pageSize stays below that total. clearGuest deletes one entry on the
 * server before removing it locally. page and isLoading are shared across these callbacks so only
 * one load-more runs at a time.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.mine.adapter.MyAudioManageAdapter;
import com.peldaza.businessScholl.model.entity.AudioWatch;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 人员管理
 */
public class MyAudioManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static handle to the latest created activity, set in initData and used as the Context for
     * views, the adapter, dialogs and requests.
     */
    public static MyAudioManageActivity instance;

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

    private MyAudioManageAdapter adapter;
    private FootViewHolder mFootViewHolder;
    /**
     * List owned here and shared with the adapter; it is edited in place and followed by
     * notifyDataSetChanged.
     */
    private List<AudioWatch.WatckList> mData;
    /**
     * 1-based number of the last page requested; onRefresh resets it to 1 and a failed loadMore
     * takes it back.
     */
    private int page;
    private int pageSize = 10;
    /**
     * Total reported by the last refresh. After an empty refresh it is 0, so page 1 already gives
     * 10 >= 0 and loadMore stops at once.
     */
    private int totalCount = 0;

    /**
     * Starts true, which blocks load-more until the first refresh ends and totalCount is known.
     */
    public boolean isLoading = true;

    private String courseId;

    @Override
    protected void initData() {
        super.initData();
        instance = this;

        mData = new ArrayList<>();
        courseId = getIntent().getStringExtra("courseId");
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();

        LinearLayoutManager manager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        adapter = new MyAudioManageAdapter(instance, mData);
        // Inflated against the RecyclerView without attaching it, so it gets list layout params;
        // the adapter shows it as the footer row.
        final View view = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(view);
        adapter.addFooterView(view);
        recyclerView.setAdapter(adapter);

        int start = 0;
        // 24dp in pixels for the spinner's resting offset, e.g. 72px on a screen of density 3.0.
        int end = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefresh.setProgressViewOffset(false, start, end);
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        // Setting isLoading before loadMore keeps further scroll events from queuing another page
        // until onAfter or the stop branch clears it.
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

    private void initTitle() {
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("人员管理");
        // This screen has no right-hand action, so the icon is hidden.
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setListener(new MyAudioManageAdapter.OnClickListener() {
            @Override
            public void onClear(final int position) {
                // Only the positive button calls clearGuest, with the position captured when the
                // row's remove control was used.
                AlertDialog dialog = new AlertDialog.Builder(instance).setMessage("确认移除？")
                        .setPositiveButton("确定", (di, which) -> {
                            di.dismiss();
                            clearGuest(position);
                        })
                        .setNegativeButton("取消", (di, which) -> di.dismiss())
                        .create();
                dialog.show();
                // The dialog's buttons exist only after show(), so their colours are set
                // afterwards.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style_red));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        onRefresh();
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked() {
        finish();
    }

    /**
     * Empties the list and notifies first so the stale rows disappear at once, then requests page
     * 1. onAfter runs on every outcome: it shows the empty-state text if nothing arrived, clears
     * isLoading and hides the spinner.
     */
    @Override
    public void onRefresh() {
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        mFootViewHolder.toast.setText("加载中。。。");
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("userApi/getWatchList.shtml")
                .addParams("courseId", courseId)
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e(BaseActivity.class.getSimpleName(), "获取我的邀请：," + result);
                Gson gson = new Gson();
                AudioWatch watch = gson.fromJson(result, AudioWatch.class);
                // The entries sit under attributes, but the total comes from the top level of the
                // reply.
                totalCount = watch.getTotalcount();
                List<AudioWatch.WatckList> list = watch.getAttributes().getList();
                if (list != null && list.size() > 0) {
                    mData.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mData.size() == 0) {
                    // With no entries the footer says there is no data instead of end-of-list.
                    mFootViewHolder.toast.setText("暂无数据");
                }
                isLoading = false;
                onLoad();
            }
        });
    }

    public void loadMore() {
        // Ends paging once fetched pages cover the total. With pageSize 10 and totalCount 15, page
        // 1 gives 10 < 15 and fetches page 2, and page 2 gives 20 >= 15 and stops. The stop branch
        // clears the flag and spinner itself, since no request callback follows.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");
            page++;
            // A pull resets the page while this is out; the late reply is then dropped. A failure
            // takes the page back.
            final int requested = page;
            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("userApi/getWatchList.shtml")
                    .addParams("courseId", courseId)
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", token);
            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String result) {
                    if (requested != page) return;
                    Log.e(BaseActivity.class.getSimpleName(), "获取：," + result);
                    Gson gson = new Gson();
                    AudioWatch watch = gson.fromJson(result, AudioWatch.class);
                    List<AudioWatch.WatckList> list = watch.getAttributes().getList();
                    if (list != null && list.size() > 0) {
                        mData.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    if (requested == page) page--;
                }

                @Override
                public void onFail(String e) {
                    super.onFail(e);
                    if (requested == page) page--;
                }

                @Override
                public void onException() {
                    super.onException();
                    if (requested == page) page--;
                }

                // Runs after success or any failure, so a later scroll can try the next page
                // again.
                @Override
                public void onAfter() {
                    super.onAfter();
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * Hides the swipe-refresh spinner; each request path calls it at its end.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Sends the entry's watch id as guestId to the same delete path the guest list uses; the local
     * row at pos is removed only after a normal reply.
     */
    private void clearGuest(final int pos) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("userApi/deleGuest.shtml")
                .addParams("courseId", courseId)
                .addParams("guestId", mData.get(pos).getWatch_id())
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e(BaseActivity.class.getSimpleName(), "移除：," + result);
                mData.remove(pos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                onLoad();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_audio_manage;
    }

    /**
     * Holds the footer's status TextView, which starts with the loading text until a load path
     * rewrites it.
     */
    private class FootViewHolder {
        TextView toast;

        public FootViewHolder(View view) {
            toast = (TextView) view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }
}
