/*
 * Shows one room's header (image, name, view and follower counts, follow button, description)
 * above a paged list of its recordings, all fetched over HTTP and parsed with Gson. onRefresh
 * starts both the header request (query) and the first page of recordings. Scrolling to the end
 * calls loadMore, which fetches further pages until page times pageSize reaches the server's total
 * count. The fields page, totalCount, isLoading and mData are shared by these callbacks: a refresh
 * resets them, and load-more callbacks check which page they asked for. Tapping an item opens its
 * detail screen, editing is routed only to the room's creator, and the header button toggles
 * following through focus.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyVideoCreateActivity;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolVideoRoomAdapter;
import com.peldaza.businessScholl.model.entity.SchoolRoomIndex;
import com.peldaza.businessScholl.model.entity.SchoolVideo;
import com.peldaza.businessScholl.model.entity.SchoolVideoList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;
import com.peldaza.businessScholl.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 直播间
 */

public class SchoolVideoRoomActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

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
     * Holds this activity, set in initData; it is used as the Context for the adapter, inflaters,
     * requests and Glide.
     */
    public SchoolVideoRoomActivity instance;
    private SchoolVideoRoomAdapter adapter;
    private FootViewHolder mFootViewHolder;
    private HeadViewHolder mHeadViewHolder;
    private List<SchoolVideo> mData;
    /**
     * Page number last requested: set to 1 by onRefresh, incremented by loadMore, and rolled back
     * when a load-more fails.
     */
    private int page;
    private int pageSize=10;
    /**
     * Total item count reported by the latest first-page response; loadMore stops once page *
     * pageSize reaches it.
     */
    private int totalCount=0;
    /**
     * Starts true so the scroll listener cannot start a load-more before the first refresh
     * finishes; each list request's onAfter sets it back to false.
     */
    public boolean isLoading=true;
    /**
     * Id of the room's creator, taken from the launching Intent; it is sent with every request and
     * compared with the current user's id to decide who may edit.
     */
    private String userId;
    /**
     * Header data from the last successful query; it stays null until then, which focus checks.
     */
    private SchoolRoomIndex roomIndex;

    @Override
    protected void initData() {
        super.initData();
        instance=this;
        //直播间的创建者
        userId=getIntent().getStringExtra("userId");
        // The same list is handed to the adapter in initView, so it must exist first; later code
        // only clears and appends to it and never replaces it.
        mData=new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();

        LinearLayoutManager manager=new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter=new SchoolVideoRoomAdapter(instance,mData);
        // Inflated against the RecyclerView without attaching it, so its layout params suit the
        // list, then handed to the adapter as a header.
        View headerView = LayoutInflater.from(instance).inflate(R.layout.header_school_room, recyclerView, false);
        mHeadViewHolder=new HeadViewHolder(headerView);
        adapter.addHeaderView(headerView);
        View footView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder=new FootViewHolder(footView);
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);

        // Moves the spinner's end position 24 dp down, converted to pixels for the current screen
        // density.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        // onLoadMore fires as the list nears its end; checking and setting isLoading keeps only
        // one load-more in flight, and the request's onAfter clears the flag again.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!isLoading){
                    isLoading=true;
                    loadMore();
                }
            }
        });
    }

    private void initTitle() {
        // Sizes the placeholder to the device's status-bar height so the title sits below it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("直播间");
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Uses adapter and mHeadViewHolder, which are created in initView, so initView must run
        // before this method.
        adapter.setListener(new SchoolVideoRoomAdapter.OnClickListener() {
            @Override
            public void onCheck(int position) {
                Intent intent=new Intent(instance,SchoolVideoDetailActivity.class);
                Bundle bundle=new Bundle();
                // The creator's id is passed only when the viewer is not the room's creator; for
                // the creator that extra is left out.
                if (!user.getObj().getUser_id().equals(userId)){
                    bundle.putString("recording_create_userid",mData.get(position).getRecording_create_userid());
                }
                bundle.putString("recording_id",mData.get(position).getRecording_id());
                bundle.putString("recording_url",mData.get(position).getRecording_url());
                bundle.putString("recording_title",mData.get(position).getRecording_title());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onUpdate(int position) {
                // Editing is offered only to the room owner, whose id (userId) opened this screen.
                if (!user.getObj().getUser_id().equals(userId)){
                    ToastUtils.toast("仅限作者修改");
                }else {
                    Intent intent=new Intent(instance,MyVideoCreateActivity.class);
                    intent.putExtra("recording_id",mData.get(position).getRecording_id());
                    startActivity(intent);
                }
            }
        });

        // The button has no effect until query has loaded roomIndex; see focus.
        mHeadViewHolder.tv_focus.setOnClickListener(v -> focus());
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load reuses the pull-to-refresh path, so it fetches both the header and the
        // first page.
        onRefresh();
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * Fetches the room's header details with a fixed page of 1 and size of 10, independent of page
     * and pageSize, then fills the header views from the parsed SchoolRoomIndex.
     */
    private void query() {
        HttpRequest request=new HttpRequest(instance);
        request.setApiPath("roomApi/indexByUserid.shtml")
                .addParams("pageNo","1")
                .addParams("pageSize","10")
                .addParams("userId",userId)
                .addParams("token",token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "获取直播间详情：," + response);
                // The parsed result is kept in roomIndex, where focus reads and updates the follow
                // state.
                roomIndex = new Gson().fromJson(response, SchoolRoomIndex.class);

                Glide.with(instance)
                        .load(roomIndex.getObj().getRoom_min_image())
                        .placeholder(R.drawable.head_temp)
                        .error(R.drawable.head_temp)
                        .into(mHeadViewHolder.iv_head);
                mHeadViewHolder.tv_name.setText(roomIndex.getObj().getRoom_name());
                mHeadViewHolder.tv_look_size.setText(""+roomIndex.getAttributes().getRecordingTimes());
                mHeadViewHolder.tv_focus_size.setText(""+roomIndex.getAttributes().getFollowtimes());
                // Followstate 1 shows the follow label and any other value shows the unfollow
                // label; focus flips the state between 0 and 1 and sets the same labels.
                if (roomIndex.getAttributes().getFollowstate() == 1) {
                    mHeadViewHolder.tv_focus.setText("关注");
                } else {
                    mHeadViewHolder.tv_focus.setText("取消关注");
                }
                // Shows placeholder text when the room has no description.
                mHeadViewHolder.tv_description.setText(roomIndex.getObj().getRoom_detail()==null?"暂无简介":roomIndex.getObj().getRoom_detail());
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                // A server-reported error closes the screen.
                finish();
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取直播间详情报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });
    }

    @Override
    public void onRefresh() {
        // The header request runs alongside the list request below, and their callbacks may arrive
        // in either order.
        query();

        // Clearing and notifying before the request empties the list at once. Resetting page to 1
        // also makes any pending load-more response stale, because its requested page no longer
        // matches.
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // The footer shows loading text until onAfter decides otherwise.
        mFootViewHolder.toast.setText("加载中。。。");
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("userId",userId)
                .addParams("sortName", "recording_times")
                .addParams("orderName", "desc")
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "直播间列表：," + response);
                SchoolVideoList list = new Gson().fromJson(response, SchoolVideoList.class);
                // Only the first page sets totalCount, which loadMore relies on.
                totalCount = list.getTotalcount();
                List<SchoolVideo> items = list.getItems();
                if (items != null && items.size() > 0) {
                    mData.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("直播间列表失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("直播间列表报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // If the first page brought no items, the footer shows the end-of-list message
                // instead of loading text.
                if (mData.size()==0){
                    mFootViewHolder.toast.setText("已经到底了~");
                }

                // Runs whether the request succeeded or failed, so the scroll listener is unlocked
                // and the spinner stops either way.
                isLoading = false;
                onLoad();
            }
        });

    }

    public void loadMore() {
        // Stops once the pages loaded so far cover the total. With pageSize 10 and totalCount 25,
        // pages 2 and 3 are fetched (10 < 25, 20 < 25), and at page 3 the check 30 >= 25 ends
        // paging. A totalCount of 0 ends paging at once.
        if ((page * pageSize) >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");
            page++;
            // Remembers which page this request is for; if onRefresh resets page while the request
            // is in flight, the check in onNormal drops the late response.
            final int requested = page;
            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("userId",userId)
                    .addParams("sortName", "recording_times")
                    .addParams("orderName", "desc")
                    .addParams("token", token);

            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String response) {
                    if (requested != page) return;
                    Log.e("BaseActivity", "获取：," + response);
                    // Later pages use only the items, and totalCount stays as the refresh set it.
                    List<SchoolVideo> items = new Gson().fromJson(response, SchoolVideoList.class).getItems();
                    if (items != null && items.size() > 0) {
                        mData.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // Rolls page back so the next scroll retries the same page, but only if no
                    // refresh or later load changed page in the meantime.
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
                    // Applies the same rollback to failures reported through onFail.
                    if (requested == page) page--;
                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    // Runs after every outcome, so the next scroll to the end can load again.
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * Hides the pull-to-refresh spinner; it is called after each list request and when paging
     * ends.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Does nothing until query has filled roomIndex. It posts a follow or unfollow request with
     * the room's id, chosen by the current followstate. On success it flips the stored state and
     * the button label, so the next tap sends the opposite request. For example, state 0 posts
     * deleteRoomfollow, then becomes 1 and shows the label query shows for 1.
     */
    private void focus() {
        if (roomIndex==null)
            return;
        String apiPath;
        if (roomIndex.getAttributes().getFollowstate() == 0){//已经关注
            //取消关注
            apiPath="roomApi/deleteRoomfollow.shtml";

        }else {//没有关注
            apiPath="roomApi/addRoomfollow.shtml";
        }
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath(apiPath)
                .addParams("roomId", roomIndex.getObj().getRoom_id())
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "关注|取消关注：," + response);
                if (roomIndex.getAttributes().getFollowstate()==0){//已经关注
                    //取消关注
                    roomIndex.getAttributes().setFollowstate(1);
                    mHeadViewHolder.tv_focus.setText("关注");

                }else {//没有关注
                    roomIndex.getAttributes().setFollowstate(0);
                    mHeadViewHolder.tv_focus.setText("取消关注");

                }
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_video_room;
    }

    /**
     * Wraps the footer's text view, which switches between the loading and end-of-list messages.
     */
    private class FootViewHolder{
        TextView toast;
        FootViewHolder(View view){
            toast=view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }

    /**
     * Holds the header's views, looked up once from the inflated header so query and focus can
     * update them.
     */
    private class HeadViewHolder {
        CircleImageView iv_head;
        TextView tv_name;
        TextView tv_look_size;
        TextView tv_focus_size;
        TextView tv_focus;
        TextView tv_description;

        HeadViewHolder(View view) {
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_look_size = view.findViewById(R.id.tv_look_size);
            tv_focus_size = view.findViewById(R.id.tv_focus_size);
            tv_focus = view.findViewById(R.id.tv_focus);
            tv_description = view.findViewById(R.id.tv_description);
        }
    }
}
