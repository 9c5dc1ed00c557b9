/*
 * Lists the rooms the user follows, a page at a time, with pull-to-refresh, endless scroll and a
 * follow toggle on each row. onRefresh clears mData and fetches page 1 along with the total count;
 * scrolling near the end calls loadMore, which fetches the next page unless page times pageSize
 * already covers totalCount. mData is shared with the adapter, so each change is followed by
 * notifyDataSetChanged. isLoading, set by the scroll listener and cleared in each list request's
 * onAfter, lets only one scroll load run at a time. A row tap opens that room's user in
 * SchoolRoomActivity, and the follow button calls focus, which flips the row's state once the
 * server accepts.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolFocusAdapter;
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
 * 我的关注
 */
public class SchoolFocusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public final static String TAG = SchoolFocusActivity.class.getSimpleName();

    /**
     * Set in initData and used as the Context everywhere; initView needs it, so initData must run
     * first.
     */
    public SchoolFocusActivity instance;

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

    private SchoolFocusAdapter adapter;
    /**
     * Passed to the adapter at construction and only changed in place here, by clear, addAll and
     * row state updates, each followed by notifyDataSetChanged.
     */
    private List<SchoolRoomFocusList.RoomFocus> mData;

    /**
     * The last page requested, starting at 1 after onRefresh; loadMore raises it before its
     * request and rolls it back on failure.
     */
    private int page;
    private int pageSize = 10;
    /**
     * The server's item count, updated only by onRefresh, so loadMore stops at the count as of the
     * last refresh.
     */
    private int totalCount = 0;
    private FootViewHolder mFootViewHolder;
    /**
     * Starts true so scrolling cannot trigger loadMore before the first refresh finishes; only the
     * scroll listener sets it back to true.
     */
    public boolean isLoading = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_focus;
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

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new SchoolFocusAdapter(instance, mData);
        // Inflated with the RecyclerView as parent but not attached, leaving its placement to the
        // adapter as a footer; its text switches between loading and end-of-list messages.
        View view = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(view);

        adapter.addFooterView(view);
        recyclerView.setAdapter(adapter);

        // Sets the spinner's end offset to 24dp converted to pixels for this screen, e.g. 72 px at
        // a density of 3.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        // Checking and setting isLoading here means repeated scroll callbacks while a page is
        // loading start only one request.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        adapter.setListener(new SchoolFocusAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(instance, SchoolRoomActivity.class);
                // Opens the room by its user id, read from the mData row at the tapped position.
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
        // The first load is the same as a pull-to-refresh.
        onRefresh();
    }

    private void initTitle() {
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("我的关注");
        ivRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Clears the list at once so old rows disappear before the response arrives.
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
            public void onNormal(String response) {
                Log.e(TAG, "获取我的关注：," + response);
                SchoolRoomFocusList list = new Gson().fromJson(response, SchoolRoomFocusList.class);
                // Only the first page sets totalCount, which loadMore then uses as its bound.
                totalCount = list.getAttributes().getCount();

                List<SchoolRoomFocusList.RoomFocus> items = list.getObj();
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
                // With no rows the footer says the end is reached; otherwise it keeps showing the
                // loading text.
                if (mData.size() == 0)
                    mFootViewHolder.toast.setText("已经到底了~");
                // Reached after success, error or failure, so scroll loading is always re-enabled
                // and the spinner stopped.
                isLoading = false;
                onLoad();
            }
        });
    }

    /**
     * Worked example: with pageSize 10 and totalCount 25, pages 2 and 3 are fetched; then 3 × 10 =
     * 30 ≥ 25, so the next call only shows end of list and releases isLoading.
     */
    public void loadMore() {
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
            return;
        }
        mFootViewHolder.toast.setText("加载中。。。");
        page++;
        // Captured so the callbacks can tell whether page still refers to this request: e.g. if a
        // refresh has reset page to 1 while page 2 was loading, the response is ignored and page
        // is not rolled back.
        final int requested = page;
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("roomApi/roomFocusList.shtml")
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                if (requested != page) return;
                Log.e(TAG, "获取：," + response);
                SchoolRoomFocusList list = new Gson().fromJson(response, SchoolRoomFocusList.class);
                List<SchoolRoomFocusList.RoomFocus> items = list.getObj();
                if (items != null && items.size() > 0) {
                    mData.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                // Rolls page back so the next scroll asks for the same page again.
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
                // Rolls page back like the error paths, but shows no toast.
                if (requested == page) page--;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Unlike onRefresh, the footer text is left as it was here.
                isLoading = false;
                onLoad();
            }
        });
    }

    /**
     * Stops the refresh spinner; called after every list request and when loadMore finds no more
     * pages.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Holds the footer's text view, whose text onRefresh and loadMore set to a loading or
     * end-of-list message.
     */
    private class FootViewHolder {
        TextView toast;

        FootViewHolder(View view) {
            toast = (TextView) view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }

    /**
     * 关注/取消关注
     */
    private void focus(int position) {
        String path;
        // A follow state of 1 means followed, so the delete endpoint is used; any other value,
        // such as 0, picks the add endpoint.
        if (mData.get(position).getFollow_state() == 1) {
            path = "roomApi/deleteRoomfollow.shtml";
        } else {
            path = "roomApi/addRoomfollow.shtml";
        }

        HttpRequest request = new HttpRequest(instance);
        request.setApiPath(path)
                .addParams("roomId", mData.get(position).getRoom_id())
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "关注|取消关注：," + response);
                // Flips the row between 1 and 0 only after the server accepts; on an error or
                // failure the row keeps its old state.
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
