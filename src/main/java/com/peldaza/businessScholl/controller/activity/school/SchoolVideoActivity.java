/*
 * Shows a paged list of school videos, filtered by a category menu with up to three levels.
 * loadData fetches the top-level types and puts a local recommended tab in front of them, and that
 * response then starts onRefresh. Picking a tab asks queryType for its level-1 children, which
 * fill the first drop-down. Picking one of those asks for level-2 children, which fill the second
 * drop-down. When a level has no children, or when an entry in the second drop-down is picked,
 * typeId holds the chosen type and the video list is reloaded. Scrolling to the end calls
 * loadMore, which shares page, totalCount and isLoading with onRefresh. The right icon opens a
 * popup that links to other video screens.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolVideoAdapter;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolVideoTitleAdapter;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolVideoTypeAdapter;
import com.peldaza.businessScholl.controller.activity.school.popup.SchoolVideoPopupWindow;
import com.peldaza.businessScholl.model.entity.SchoolVideo;
import com.peldaza.businessScholl.model.entity.SchoolVideoList;
import com.peldaza.businessScholl.model.entity.SchoolVideoType;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.HttpRequestCallBack;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SchoolVideoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "SchoolVideoActivity";
    /**
     * Stays null until initData assigns it; initView, the listeners and every request use it as
     * the Context.
     */
    public SchoolVideoActivity instance = null;

    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.recycler_view_title)
    RecyclerView recyclerViewTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.list_type1)
    ListView listType1;
    @BindView(R.id.list_type2)
    ListView listType2;

    /**
     * Entries of the top tab bar: the level-0 types from the server, with a locally built
     * recommended entry always at index 0.
     */
    private List<SchoolVideoType.SchoolVideoTypeItem> titleData1;
    /**
     * Children of the selected top tab, shown in listType1 and refilled by queryType at level 1.
     */
    private List<SchoolVideoType.SchoolVideoTypeItem> titleData2;
    /**
     * Children of the selected listType1 entry, shown in listType2 and refilled by queryType at
     * level 2.
     */
    private List<SchoolVideoType.SchoolVideoTypeItem> titleData3;

    private SchoolVideoTitleAdapter titleAdapter1;
    private SchoolVideoTypeAdapter titleAdapter2;
    private SchoolVideoTypeAdapter titleAdapter3;

    /**
     * Videos on screen; the adapter is built on this same list, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<SchoolVideo> mData;
    private SchoolVideoAdapter adapter;
    /**
     * Number of the last page requested. onRefresh sets it to 1, loadMore increments it before
     * sending, and loadMore's error callbacks step it back.
     */
    private int page;
    private int pageSize = 10;
    /**
     * Total number of videos reported by the last refresh response; loadMore compares page *
     * pageSize against it to tell when the list is complete.
     */
    private int totalCount = 0;

    /**
     * Starts as true, so scrolling starts no loadMore before the first refresh finishes.
     * onLoadMore sets it before calling loadMore, and each request's onAfter clears it, so
     * scrolling starts at most one loadMore at a time.
     */
    public boolean isLoading = true;
    private FootViewHolder mFootViewHolder;

    private SchoolVideoPopupWindow popupWindow;

    /**
     * These three values go with every video request; typeId is set to empty when the recommended
     * tab is selected.
     */
    private String sortName = "recording_create_time";
    private String orderName = "desc";
    private String typeId = "";

    @Override
    protected void initData() {
        super.initData();
        instance = this;

        titleData1 = new ArrayList<>();
        titleData2 = new ArrayList<>();
        titleData3 = new ArrayList<>();

        mData = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_video;
    }

    @Override
    protected void initView() {
        super.initView();

        // Sets the placeholder's height to the device's status bar height so the content starts
        // below the status bar.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));

        recyclerViewTitle.setHasFixedSize(true);
        // A single-row horizontal layout, so the top tabs scroll sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewTitle.setLayoutManager(layoutManager);
        titleAdapter1 = new SchoolVideoTitleAdapter(instance, titleData1);
        recyclerViewTitle.setAdapter(titleAdapter1);

        titleAdapter2 = new SchoolVideoTypeAdapter(instance, titleData2);
        listType1.setAdapter(titleAdapter2);

        titleAdapter3 = new SchoolVideoTypeAdapter(instance, titleData3);
        listType2.setAdapter(titleAdapter3);

        LinearLayoutManager listLayoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new SchoolVideoAdapter(instance, mData);
        //脚布局
        View mFooterView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        // The footer's text shows either the loading message or the end-of-list message; the
        // holder keeps a reference so onRefresh and loadMore can change it.
        mFootViewHolder = new FootViewHolder(mFooterView);
        adapter.addFooterView(mFooterView);
        recyclerView.setAdapter(adapter);

        // Places the refresh spinner 24dp below the top edge, converted to pixels for the screen's
        // density.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);
        // Fires when the list is scrolled to its end; the isLoading check drops the trigger while
        // a page load is still running.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(listLayoutManager) {
            @Override
            public void onLoadMore() {
                //加载更多
                if (!isLoading) {
                    isLoading = true;
                    loadMore();
                }
            }
        });

        initPopup();
    }

    private void initPopup() {
        popupWindow = new SchoolVideoPopupWindow(instance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means each option closes the popup before its screen opens.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.tv_search:
                        startActivity(new Intent(instance, SchoolVideoSearchActivity.class));
                        break;
                    case R.id.tv_remen:
                        startActivity(new Intent(instance, SchoolVideoHotActivity.class));
                        break;
                    case R.id.tv_zuijin:
                        startActivity(new Intent(instance, SchoolVideoRecentActivity.class));
                        break;
                    case R.id.tv_guanzhu:
                        startActivity(new Intent(instance, SchoolVideoFocusActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Picking a top tab hides both drop-downs and marks that tab as the only selected one.
        titleAdapter1.setListener(new SchoolVideoTitleAdapter.OnClickListener() {
            @Override
            public void onClick(int i) {
                llType.setVisibility(View.GONE);
                listType1.setVisibility(View.GONE);
                listType2.setVisibility(View.GONE);
                for (SchoolVideoType.SchoolVideoTypeItem item : titleData1) {
                    item.setSelect(false);
                }
                titleData1.get(i).setSelect(true);
                titleAdapter1.notifyDataSetChanged();

                // Index 0 is the local recommended entry, which reloads directly with an empty
                // typeId. Any other tab clears the list, records its type id and asks for its
                // level-1 children, so typeId is already correct if the tab has none.
                if (i == 0) {
                    //推荐
                    typeId = "";
                    onRefresh();
                } else {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                    typeId = titleData1.get(i).getType_id();
                    queryType(titleData1.get(i).getType_id(), 1);
                }
            }
        });

        // Picking an entry in the first drop-down leaves the menu open, marks the entry, records
        // its type id and asks for its level-2 children.
        listType1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (SchoolVideoType.SchoolVideoTypeItem item : titleData2) {
                    item.setSelect(false);
                }
                titleData2.get(position).setSelect(true);
                titleAdapter2.notifyDataSetChanged();

                mData.clear();
                adapter.notifyDataSetChanged();
                typeId = titleData2.get(position).getType_id();
                queryType(typeId, 2);
            }
        });

        // The second drop-down is the last level: picking an entry closes the menu and reloads the
        // videos for that type.
        listType2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                llType.setVisibility(View.GONE);
                listType1.setVisibility(View.GONE);
                listType2.setVisibility(View.GONE);
                typeId = titleData3.get(position).getType_id();
                onRefresh();
            }
        });

        // Tapping the llType container closes the menu and leaves typeId unchanged, so the video
        // list stays as it is.
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llType.setVisibility(View.GONE);
                listType1.setVisibility(View.GONE);
                listType2.setVisibility(View.GONE);
            }
        });

        // Opens the detail screen for the tapped video; i indexes mData, and the video's ids, URL
        // and title go along as extras.
        adapter.setListener(new SchoolVideoAdapter.OnClickListener() {
            @Override
            public void onClick(int i) {
                Intent intent = new Intent(instance, SchoolVideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("recording_create_userid", mData.get(i).getRecording_create_userid());
                bundle.putString("recording_id", mData.get(i).getRecording_id());
                bundle.putString("recording_url", mData.get(i).getRecording_url());
                bundle.putString("recording_title", mData.get(i).getRecording_title());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // This fetches only the menu; the menu response handler starts the first video load by
        // calling onRefresh.
        loadMenu();
    }

    private void loadMenu() {
        // The lists are cleared first so that loading the menu again does not duplicate its
        // entries.
        titleData1.clear();
        titleData2.clear();
        titleData3.clear();
        HttpRequest request = new HttpRequest(instance);
        // Asks for level "0", the entries of the top tab bar.
        request.setApiPath("recording/getRecordingTypeThree.shtml")
                .addParams("level", "0")
                .addParams("type_id", "1")
                .addParams("token", token);
        ServerApi.post(request, new HttpRequestCallBack() {
            @Override
            public void onStart() {
            }

            // If this request fails, the tabs stay empty and no video load starts, because only
            // onNormal calls onRefresh.
            @Override
            public void onFail(String reason) {
                Log.e(TAG, "加载顶部菜单内容失败," + reason);
            }

            @Override
            public void onNormal(String response) {
                Log.e(TAG, "加载顶部菜单内容成功 " + response);
                Gson gson = new Gson();
                // The menu response is parsed with Gson; a null or empty item list still leads to
                // the recommended tab alone.
                List<SchoolVideoType.SchoolVideoTypeItem> items = gson.fromJson(response, SchoolVideoType.class).getItems();
                if (items != null && items.size() > 0) {
                    for (SchoolVideoType.SchoolVideoTypeItem item : items) {
                        item.setSelect(false);
                        titleData1.add(item);
                    }
                }

                // A local entry is inserted at index 0 and selected, so the recommended tab comes
                // first even when the server returns no types.
                SchoolVideoType vt = new SchoolVideoType();
                SchoolVideoType.SchoolVideoTypeItem item = vt.new SchoolVideoTypeItem();
                item.setType_name("推荐");
                item.setSelect(true);
                titleData1.add(0, item);
                titleAdapter1.notifyDataSetChanged();

                // The screen opens on the recommended tab: typeId is set to empty and page 1 is
                // loaded.
                typeId = "";
                onRefresh();
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                Log.e(TAG, "加载顶部菜单内容失败," + msg);
            }

            @Override
            public void onException() {
                Log.e(TAG, "加载顶部菜单内容错误");
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onSuccess() {
            }

        });
    }

    /**
     * Fetches the child types of typeId at the given level into that level's drop-down. If there
     * are no children, the caller has already stored this typeId, so the videos are reloaded for
     * it.
     */
    private void queryType(String typeId, final int level) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("recording/getRecordingTypeThree.shtml")
                .addParams("level", String.valueOf(level))
                .addParams("type_id", typeId)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "搜索顶部子菜单," + response);
                // Level 1 empties both drop-downs, because any level-2 entries belonged to the
                // previous parent. If the choice has no children, the menu is already hidden by
                // the tab click and only the video list is reloaded.
                if (level == 1) {
                    titleData2.clear();
                    titleData3.clear();
                    Gson gson = new Gson();
                    List<SchoolVideoType.SchoolVideoTypeItem> items = gson.fromJson(response, SchoolVideoType.class).getItems();
                    if (items != null && items.size() > 0) {
                        for (SchoolVideoType.SchoolVideoTypeItem item : items) {
                            item.setSelect(false);
                        }
                        titleData2.addAll(items);
                        llType.setVisibility(View.VISIBLE);
                        listType1.setVisibility(View.VISIBLE);
                        // The second list is INVISIBLE rather than GONE, so it keeps its layout
                        // space until its entries arrive.
                        listType2.setVisibility(View.INVISIBLE);

                        titleAdapter2.notifyDataSetChanged();

                        // With six or more entries, the list height is capped at one third of the
                        // screen height; with fewer, the list wraps its content. For example, 8
                        // entries on a 1920-pixel-high screen give a height of 640.
                        ViewGroup.LayoutParams layoutParams = listType1.getLayoutParams();
                        if (titleData2.size() >= 6) {
                            layoutParams.height = ScreenUtils.getHeight(instance) / 3;
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        //无下级菜单
                        onRefresh();
                    }
                } else {
                    // Level 2 replaces only the second list. If there are no children, the menu
                    // closes and the level-1 choice, which typeId already holds, is loaded.
                    titleData3.clear();
                    Gson gson = new Gson();
                    List<SchoolVideoType.SchoolVideoTypeItem> items = gson.fromJson(response, SchoolVideoType.class).getItems();
                    if (items != null && items.size() > 0) {
                        for (SchoolVideoType.SchoolVideoTypeItem item : items) {
                            item.setSelect(false);
                        }
                        titleData3.addAll(items);
                        listType2.setVisibility(View.VISIBLE);

                        titleAdapter3.notifyDataSetChanged();

                        ViewGroup.LayoutParams layoutParams = listType2.getLayoutParams();
                        if (titleData3.size() >= 6) {
                            layoutParams.height = ScreenUtils.getHeight(instance) / 3;
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        //无下级菜单
                        llType.setVisibility(View.GONE);
                        listType1.setVisibility(View.GONE);
                        listType2.setVisibility(View.GONE);
                        onRefresh();
                    }
                }
            }

            // Every failure path shows a toast and leaves the menu and video list as they were.
            @Override
            public void onFail(String reason) {
                super.onFail(reason);
                ToastUtils.toast("请求失败," + reason);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("请求失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * iv_left closes the screen. iv_right shows the popup anchored below that icon and dims the
     * window to 0.7 alpha.
     */
    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();

                break;
            case R.id.iv_right:
                popupWindow.showAtBottom(ivRight, 0);

                popupWindow.backgroundAlpha(instance, 0.7f);
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The list is cleared and page is reset to 1 before the request is sent. A loadMore
        // response that is still in flight then finds page changed and discards its items.
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // Shows the loading text again, in case an earlier load left the end-of-list text in the
        // footer.
        mFootViewHolder.toast.setText("加载中。。。");
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                .addParams("recording_type", typeId)
                .addParams("sortName", sortName)
                .addParams("orderName", orderName)
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", "");
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "获取视频：," + response);
                Gson gson = new Gson();
                SchoolVideoList list = gson.fromJson(response, SchoolVideoList.class);
                // Only the page-1 response sets totalCount, and loadMore uses that value as its
                // limit.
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
                ToastUtils.toast("请求失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onAfter() {
                // Runs after every outcome: an empty list shows the end-of-list text, isLoading is
                // cleared so scrolling can load more, and the spinner stops.
                super.onAfter();
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
                isLoading = false;
                onLoad();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // For example, after a refresh page is 1; with pageSize 10 and totalCount 15, 10 < 15, so
        // page 2 is requested. On the next scroll 20 >= 15, so the footer shows the end-of-list
        // text and no request is sent.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");
            page++;
            // Captured so each callback can check whether page still refers to this request; if a
            // refresh or a newer request has changed page, the response is ignored.
            final int requested = page;
            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                    .addParams("recording_type", typeId)
                    .addParams("sortName", sortName)
                    .addParams("orderName", orderName)
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", "");
            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String response) {
                    // A stale response is dropped, so videos from an old page or an old type never
                    // get appended to a refreshed list.
                    if (requested != page) return;
                    Log.e(TAG, "获取视频：," + response);
                    Gson gson = new Gson();
                    SchoolVideoList list = gson.fromJson(response, SchoolVideoList.class);
                    List<SchoolVideo> items = list.getItems();
                    if (items != null && items.size() > 0) {
                        mData.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // Steps page back after a failure so the next scroll asks for the same page
                    // again, but only if no other request has changed page in the meantime.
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
                    // Runs after success and after every failure, so a failed page never leaves
                    // isLoading stuck at true.
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * 刷新 回调
     */
    public void onLoad() {
        // Stops the pull-to-refresh spinner; onRefresh and loadMore both call this when they
        // finish.
        swipeRefresh.setRefreshing(false);
    }

    // 脚布局
    static class FootViewHolder {
        /**
         * The footer's only text view, whose text switches between the loading message and the
         * end-of-list message.
         */
        TextView toast;

        FootViewHolder(View view) {
            toast = view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }
}
