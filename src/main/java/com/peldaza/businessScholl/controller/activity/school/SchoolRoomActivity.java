/*
 * Shows one room screen for the user id passed in the intent: a header with image, name, counts,
 * follow button and description, then a paged course list and a footer status text. A refresh
 * starts two independent requests: query fills the header and stores roomIndex, and page 1 of the
 * course list replaces mData. Scrolling near the end calls loadMore, and isLoading keeps only one
 * page request running at a time. The hooks must run in the order initData, initView,
 * initListener, loadData, because each one uses fields the earlier ones set.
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolRoomAdapter;
import com.peldaza.businessScholl.model.entity.SchoolRoomIndex;
import com.peldaza.businessScholl.model.entity.SchoolRoomList;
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
 * @des 直播间
 */
public class SchoolRoomActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
  public static final String TAG = "SchoolRoomActivity";

  /**
   * Set in initData and used as the Context for layout inflation, requests and intents.
   */
  public SchoolRoomActivity instance;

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

  private SchoolRoomAdapter adapter;
  /**
   * Backs the adapter from initView on; every change to it is followed by notifyDataSetChanged.
   */
  private List<SchoolRoomList.SchoolRoomItem> mData;
  private FootViewHolder mFootViewHolder;
  private HeadViewHolder mHeadViewHolder;

  private String userId;
  /**
   * Last page requested: reset to 1 on refresh, raised before each load-more request and lowered
   * back if that request fails.
   */
  private int page;
  private int pageSize = 10;
  /**
   * Total item count from the latest page-1 response; stays 0 until one succeeds, so loadMore
   * reports the end.
   */
  private int totalCount = 0;
  /**
   * Starts true so the scroll listener does nothing until the first refresh reaches onAfter.
   */
  public boolean isLoading = true;
  /**
   * Null until query succeeds; focus returns early while it is null.
   */
  private SchoolRoomIndex roomIndex;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_school_room;
  }

  @Override
  protected void initData() {
    super.initData();
    instance = this;
    // Null if the intent carries no userId extra; it is sent as-is in every request.
    userId = getIntent().getStringExtra("userId");
    mData = new ArrayList<>();
  }

  @Override
  protected void initView() {
    super.initView();
    initTitle();
    LinearLayoutManager manager = new LinearLayoutManager(instance);
    recyclerView.setLayoutManager(manager);
    recyclerView.setHasFixedSize(true);
    adapter = new SchoolRoomAdapter(instance, mData);
    // Inflated with recyclerView as parent but not attached, so it gets RecyclerView layout params
    // and is added only through the adapter as a header.
    final View headView = LayoutInflater.from(instance).inflate(R.layout.header_school_room, recyclerView, false);
    mHeadViewHolder = new HeadViewHolder(headView);
    adapter.addHeaderView(headView);
    final View footView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
    mFootViewHolder = new FootViewHolder(footView);
    adapter.addFooterView(footView);
    recyclerView.setAdapter(adapter);
    // The spinner's end offset is 24dp in pixels, for example 72 px at density 3.0.
    swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    swipeRefresh.setColorSchemeResources(R.color.app_style);
    swipeRefresh.setOnRefreshListener(this);
    recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
      @Override
      public void onLoadMore() {
        // Setting isLoading before loadMore stops repeated scroll events from starting a second
        // request; only loadMore's end branch or a response's onAfter clears it.
        if (!isLoading) {
          isLoading = true;
          loadMore();
        }
      }
    });
  }

  private void initTitle() {
    // Sizes the status bar placeholder to the system status bar height so the title sits below it.
    statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
    tvTitle.setText("直播间");
    ivRight.setVisibility(View.GONE);
  }

  @Override
  protected void initListener() {
    super.initListener();
    adapter.setListener(new SchoolRoomAdapter.OnClickListener(){
      @Override
      public void onClick(int position) {
        Intent intent = new Intent(instance, SchoolRoomDetailActivity.class);
        intent.putExtra("courseId", mData.get(position).getCourse_id());
        startActivity(intent);
      }
      @Override
      public void onClose(int position) {
        // Only the room owner (the current user id equals the room's user id, userId) may close.
        if (user.getObj().getUser_id().equals(userId)){//作者自己
          ToastUtils.toast("功能未实现");
          //TODO close
        }else {
          ToastUtils.toast("仅限作者关播");
        }
      }
    });

    // The follow button only acts once query has filled roomIndex.
    mHeadViewHolder.tv_focus.setOnClickListener(v -> focus());
  }

  @Override
  protected void loadData() {
    super.loadData();
    // The first load and pull-to-refresh share one path.
    onRefresh();
  }

  @OnClick(R.id.iv_left)
  public void onViewClicked() {
    finish();
  }

  /**
   * Fetches the header data with a fixed first page of 10. Followstate 1 shows the follow label,
   * and any other value shows the unfollow label.
   */
  private void query() {
    HttpRequest request = new HttpRequest(instance);
    request.setApiPath("roomApi/indexByUserid.shtml")
        .addParams("pageNo", "1")
        .addParams("pageSize", "10")
        .addParams("userId", userId)
        .addParams("token", token);
    ServerApi.post(request, new SimpleHttpCallBack() {
      @Override
      public void onNormal(String result) {
        Log.e(TAG,"获取直播间详情：," + result);
        roomIndex = new Gson().fromJson(result, SchoolRoomIndex.class);

        Glide.with(instance)
            .load(roomIndex.getObj().getRoom_min_image())
            .placeholder(R.drawable.head_temp)
            .error(R.drawable.head_temp)
            .into(mHeadViewHolder.iv_head);
        mHeadViewHolder.tv_name.setText(roomIndex.getObj().getRoom_name());
        // Concatenating with an empty string passes text, not the setText(int) resource-id
        // overload.
        mHeadViewHolder.tv_look_size.setText("" + roomIndex.getAttributes().getRecordingTimes());
        mHeadViewHolder.tv_focus_size.setText("" + roomIndex.getAttributes().getFollowtimes()); // 关注
        if(roomIndex.getAttributes().getFollowstate() == 1){
          mHeadViewHolder.tv_focus.setText("关注");
        }else {
          mHeadViewHolder.tv_focus.setText("取消关注");
        }
        // A null description shows placeholder text.
        mHeadViewHolder.tv_description.setText(roomIndex.getObj().getRoom_detail() == null ? "暂无简介" : roomIndex.getObj().getRoom_detail());
      }

      @Override
      public void onWrong(String code, String msg, String result) {
        super.onWrong(code, msg, result);
        ToastUtils.toast("获取直播间详情失败," + result);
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

  /**
   * 刷新
   */
  @Override
  public void onRefresh() {
    // The header request runs separately, and its response may arrive before or after the list
    // response.
    query();

    // Old items vanish right away instead of after the response arrives.
    mData.clear();
    adapter.notifyDataSetChanged();

    // Moving page back to 1 also makes any load-more response still in flight see requested !=
    // page and discard itself.
    page = 1;
    mFootViewHolder.toast.setText("加载中。。。");
    HttpRequest request = new HttpRequest(instance);
    request.setApiPath("roomApi/getRoomCoursesByUserid.shtml")
        .addParams("pageNo", String.valueOf(page))
        .addParams("pageSize", String.valueOf(pageSize))
        .addParams("userId", userId)
        .addParams("sortName", "recording_times")
        .addParams("orderName", "desc")
        .addParams("token", token);
    ServerApi.post(request, new SimpleHttpCallBack() {
      @Override
      public void onNormal(String result) {
        Log.e(TAG,"直播间列表：," + result);
        SchoolRoomList schoolRoomList = new Gson().fromJson(result, SchoolRoomList.class);
        totalCount = schoolRoomList.getAttributes().getTotalcount();
        List<SchoolRoomList.SchoolRoomItem> list = schoolRoomList.getAttributes().getCoursesList();
        // A null or empty list leaves mData empty, and onAfter then shows the end text.
        if (list != null && list.size() > 0) {
          mData.addAll(list);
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
        // The end text appears here only when nothing was loaded; otherwise the footer keeps its
        // loading text until loadMore reaches the end.
        if (mData.size() == 0) {
          mFootViewHolder.toast.setText("已经到底了~");
        }
        // Runs after success and failure alike, so the scroll listener is enabled again and the
        // spinner stops either way.
        isLoading = false;
        onLoad();
      }
    });
  }

  /**
   * 加载更多
   */
  public void loadMore() {
    // Example: with page 2, pageSize 10 and totalCount 25, 20 < 25, so page 3 is requested; on the
    // next call 30 >= 25 shows the end text. With totalCount still 0, the end text shows at once.
    if (page * pageSize >= totalCount) {
      mFootViewHolder.toast.setText("已经到底了~");
      isLoading = false;
      onLoad();
    } else {
      mFootViewHolder.toast.setText("加载中。。。");
      page++;
      // Captures this request's page number so callbacks can tell whether a refresh has since
      // reset page.
      final int requested = page;
      HttpRequest request = new HttpRequest(instance);
      request.setApiPath("roomApi/getRoomCoursesByUserid.shtml")
          .addParams("pageNo", String.valueOf(page))
          .addParams("pageSize", String.valueOf(pageSize))
          .addParams("userId", userId)
          .addParams("sortName", "recording_times")
          .addParams("orderName", "desc")
          .addParams("token", token);
      ServerApi.post(request, new SimpleHttpCallBack() {
        @Override
        public void onNormal(String result) {
          // A stale response, from before a refresh moved page back to 1, is ignored so it does
          // not append to the new list.
          if (requested != page) return;
          Log.e(TAG,"获取：," + result);
          List<SchoolRoomList.SchoolRoomItem> list = new Gson().fromJson(result, SchoolRoomList.class).getAttributes().getCoursesList();
          if (list != null && list.size() > 0) {
            mData.addAll(list);
          }
          adapter.notifyDataSetChanged();
        }
        @Override
        public void onWrong(String code, String msg, String result) {
          super.onWrong(code, msg, result);
          // Rolls page back only if no refresh happened, so a later scroll retries the same page.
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
          // A failed transport also rolls back the page, just like onWrong and onException.
          if (requested == page) page--;
        }
        @Override
        public void onAfter() {
          super.onAfter();
          // Always re-enables loading and stops the spinner, whatever the outcome.
          isLoading = false;
          onLoad();
        }
      });
    }
  }

  public void onLoad() {
    swipeRefresh.setRefreshing(false);
  }

  private void focus() {
    if (roomIndex == null)
      return;
    String apiPath;
    // Followstate 0 means the room is already followed, so the delete call is sent; any other
    // value sends the add call.
    if (roomIndex.getAttributes().getFollowstate() == 0) // 已关注
      apiPath = "roomApi/deleteRoomfollow.shtml";
    else
      apiPath = "roomApi/addRoomfollow.shtml";
    HttpRequest request = new HttpRequest(instance);
    request.setApiPath(apiPath)
        .addParams("roomId", roomIndex.getObj().getRoom_id())
        .addParams("token", token);
    ServerApi.post(request, new SimpleHttpCallBack() {
      @Override
      public void onNormal(String result) {
        Log.e(TAG,"关注|取消关注：," + result);
        // After success the stored state flips between 0 and 1 and the label changes to match, so
        // the next tap sends the opposite request.
        if (roomIndex.getAttributes().getFollowstate() == 0) {
          roomIndex.getAttributes().setFollowstate(1);
          mHeadViewHolder.tv_focus.setText("关注");
        } else {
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

  /**
   * Looks up the header's views once so query and focus can update them directly.
   */
  private class HeadViewHolder {
    CircleImageView iv_head;
    TextView tv_name;
    TextView tv_look_size;
    TextView tv_focus_size;
    TextView tv_focus;
    TextView tv_description;

    HeadViewHolder(View headView) {
      iv_head = headView.findViewById(R.id.iv_head);
      tv_name = headView.findViewById(R.id.tv_name);
      tv_look_size = headView.findViewById(R.id.tv_look_size);
      tv_focus_size = headView.findViewById(R.id.tv_focus_size);
      tv_focus = headView.findViewById(R.id.tv_focus);
      tv_description = headView.findViewById(R.id.tv_description);
    }
  }

  /**
   * Holds the footer's status text; onRefresh and loadMore switch it between loading and end text.
   */
  private class FootViewHolder {
    TextView toast;

    FootViewHolder(View footView) {
      toast = footView.findViewById(R.id.toast);
      toast.setText("加载中...");
    }
  }

}
