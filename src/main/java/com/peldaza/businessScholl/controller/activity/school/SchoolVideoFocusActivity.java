/*
 * Shows the user's followed rooms in a paged list with pull-to-refresh, endless scrolling and a
 * follow toggle on each row. loadData triggers onRefresh, which clears the list and fetches page 1
 * along with the total count. Scrolling near the end calls loadMore, which advances page and
 * appends results until page times pageSize reaches totalCount. The isLoading flag is set by the
 * scroll listener and cleared in each request's onAfter, so the listener cannot start a second
 * load while one is pending. Tapping a row opens the room, and the follow button posts an add or a
 * delete and flips the row's state on success.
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
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolVideoFocusAdapter;
import com.peldaza.businessScholl.model.entity.SchoolRoomFocusList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * SchoolVideoFocusActivity:视频，商学院-关注
 */
public class SchoolVideoFocusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until initData assigns it; it is then the Context for the adapter, inflater, requests
     * and intents, so those uses depend on initData having run first.
     */
    public SchoolVideoFocusActivity instance; // 当前的SchoolVideoFocusActivity实例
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
     * 1-based; reset to 1 by onRefresh and advanced by loadMore, which steps it back if that
     * page's request fails.
     */
    private int page; // 当前页数
    private int pageSize = 10; // 每页条数
    /**
     * Set only from the refresh response; loadMore compares page * pageSize against it to detect
     * the end of the list.
     */
    private int totalCount = 0; // 总条数
    /**
     * Starts true so the scroll listener cannot trigger loadMore before the first refresh has
     * finished.
     */
    public boolean isLoading = true; // 是否正在加载
    private FootViewHolder mFootViewHolder;
    private List<SchoolRoomFocusList.RoomFocus> mData;
    private SchoolVideoFocusAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_video_focus;
    }

    @Override
    protected void initData() {
        super.initData();
        // init variables
        instance = this;
        mData = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        // init views
        initTitle();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new SchoolVideoFocusAdapter(instance, mData);
        // The footer row is inflated with the list as parent but not attached, so the adapter
        // places it; its holder lets refresh and load-more update the status text.
        View view = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(view);
        adapter.addFooterView(view);
        recyclerView.setAdapter(adapter);

        // Places the refresh spinner's end position 24dp down, converted to pixels for the current
        // screen density.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Starts a load only when none is pending; the flag set here is cleared in the
                // request's onAfter.
                if (!SchoolVideoFocusActivity.this.isLoading) {
                    SchoolVideoFocusActivity.this.isLoading = true;
                    SchoolVideoFocusActivity.this.loadMore();
                }
            }
        });
    }

    private void initTitle() {
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("我的关注");
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setListener(new SchoolVideoFocusAdapter.OnClickListener() {

            @Override
            public void onClick(int position) {
                Intent intent = new Intent(instance, SchoolVideoRoomActivity.class);
                // Passes the room owner's user id to the room screen.
                intent.putExtra("userId", mData.get(position).getRoom_user_id());
                startActivity(intent);
            }

            @Override
            public void onFocus(int position) {
                focus(position);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load reuses the pull-to-refresh path, so it also clears the list and resets
        // the footer text.
        onRefresh();
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked() {
        finish();
    }

    /**
     * Clears and redraws before the request so old rows vanish at once; a refresh neither checks
     * nor sets isLoading.
     */
    @Override
    public void onRefresh() {
        // 初始化页数
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        mFootViewHolder.toast.setText("加载中。。。");

        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("roomApi/roomFocusList.shtml")
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String json) {
                Log.e("BaseActivity", "获取我的关注：," + json);
                SchoolRoomFocusList list = new Gson().fromJson(json, SchoolRoomFocusList.class);
                totalCount = list.getAttributes().getCount();
                List<SchoolRoomFocusList.RoomFocus> items = list.getObj();
                // An empty or null page adds nothing but still notifies the adapter.
                if (items != null && items.size() > 0) {
                    mData.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("获取我的关注失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取我的关注报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The end-of-list text appears here only when the first page is empty; otherwise
                // the footer keeps its loading text until loadMore reaches the end.
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
                // Re-enables endless loading and stops the refresh spinner once the request
                // finishes.
                isLoading = false;
                onLoad();
            }
        });
    }

    /**
     * EndLess加载更多回调
     */
    public void loadMore() {
        // With pageSize 10 and totalCount 25: on page 1, 10 < 25, so page 2 is fetched; then 20 <
        // 25 fetches page 3; then 30 >= 25 shows the end text without any request.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");
            page++;
            // Records the page this request is for; if page changes before the reply, for example
            // a refresh resetting it to 1, the reply is ignored and the rollback below is skipped.
            final int requested = page;

            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("roomApi/roomFocusList.shtml")
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", token);
            ServerApi.post(request, new SimpleHttpCallBack() {

                @Override
                public void onNormal(String json) {
                    // Drops a reply that no longer matches the current page, so it is not appended
                    // after a reset.
                    if (requested != page) return;
                    Log.e("BaseActivity", "获取：," + json);
                    SchoolRoomFocusList list = new Gson().fromJson(json, SchoolRoomFocusList.class);
                    List<SchoolRoomFocusList.RoomFocus> items = list.getObj();
                    if (items != null && items.size() > 0) {
                        mData.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // Rolls page back so the next scroll retries the same page, but only if page
                    // has not changed since the request was made.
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
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * 关闭刷新动画
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Wraps the footer's status text view, which starts with a loading message until refresh or
     * loadMore replaces it.
     */
    private class FootViewHolder {
        TextView toast;

        FootViewHolder(View v) {
            toast = (TextView) v.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }

    /**
     * 关注或取消关注
     *
     * @param position 关注position
     */
    private void focus(final int position) {
        String url = "";
        // Follow state 1 means followed, so the call removes the follow; any other value adds one.
        if (mData.get(position).getFollow_state() == 1) {
            url = "roomApi/deleteRoomfollow.shtml";
        } else {
            url = "roomApi/addRoomfollow.shtml";
        }
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath(url)
                .addParams("roomId", mData.get(position).getRoom_id())
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String json) {
                Log.e("BaseActivity", "关注|取消关注：," + json);
                // On success the state is flipped locally instead of reloading, using the position
                // captured at tap time.
                if (mData.get(position).getFollow_state() == 1) {
                    mData.get(position).setFollow_state(0);
                } else {
                    mData.get(position).setFollow_state(1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("关注|取消关注失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("关注|取消关注报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }
}
