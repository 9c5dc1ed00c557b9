/*
 * Shows a horizontal strip of course categories above a paged course list, which has a banner
 * header and a status footer, plus a search button and a popup menu. loadData fetches the category
 * list and the banner separately. When the categories arrive, two fixed entries are inserted at
 * positions 0 and 1, and onRefresh loads page 1 of courses. The fields course_type, page,
 * totalCount and isLoading are shared by three paths: tab clicks set course_type and refresh, the
 * endless-scroll listener calls loadMoreSchool only while isLoading is false, and each request's
 * onAfter clears isLoading and stops the refresh spinner. The adapters wrap the lists created in
 * initData, so those lists must exist before initView builds the adapters.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseFragment;
import com.peldaza.businessScholl.controller.activity.home.WebViewActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolDetailActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolFocusActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolHotActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolRecentActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolSearchActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoActivity;
import com.peldaza.businessScholl.controller.activity.school.adapter.MainSchoolAdapter;
import com.peldaza.businessScholl.controller.activity.school.adapter.MainSchoolTitleAdapter;
import com.peldaza.businessScholl.controller.activity.school.popup.SchoolPopupWindow;
import com.peldaza.businessScholl.model.entity.SchoolBannerList;
import com.peldaza.businessScholl.model.entity.SchoolList;
import com.peldaza.businessScholl.model.entity.MaterialMenu;
import com.peldaza.businessScholl.model.entity.SchoolMenuParent;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;
import com.peldaza.businessScholl.view.widget.RoundRectLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainSchoolFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "MainSchoolFragment";
    /**
     * 对外方便获取
     */
    public static MainSchoolFragment instance = null;
    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.recycler_view_title)
    RecyclerView recyclerViewTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private MainSchoolTitleAdapter titleAdapter;
    private List<MaterialMenu> titleData;
    private MainSchoolAdapter adapter;
    private List<SchoolList.School> mData;

    /**
     * An empty value means the recommended view: no course_type parameter is sent and the banner
     * is shown. Any other value is a server type id used as a filter, and the banner is hidden.
     */
    private String course_type = "";

    /**
     * The last page requested, counting from 1. Together with pageSize and the totalCount that the
     * server reports on refresh, it decides in loadMoreSchool whether more pages remain.
     */
    private int page;
    private int pageSize = 10;
    private int totalCount = 0;

    /**
     * Starts true so that scrolling cannot trigger a load-more before the first refresh has
     * finished. It is cleared in each request's onAfter.
     */
    public boolean isLoading = true;

    private SchoolPopupWindow popupWindow;
    private View header;
    private HeadViewHolder mHeadViewHolder;
    private FootViewHolder mFootViewHolder;

    private List<SchoolBannerList.SchoolBanner> bannerData;

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        titleData = new ArrayList<>();
        mData = new ArrayList<>();
        bannerData = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        // Sizes the placeholder view to the system status bar height, so the content starts below
        // the status bar.
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(getActivity())));
        recyclerViewTitle.setHasFixedSize(true);
        // A staggered grid with a span count of 1 and horizontal orientation lays the category
        // titles out as a single scrolling row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewTitle.setLayoutManager(layoutManager);
        titleAdapter = new MainSchoolTitleAdapter(getContext(), titleData);
        recyclerViewTitle.setAdapter(titleAdapter);
        // 详细列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MainSchoolAdapter(getContext(), mData);
        // Inflated with the RecyclerView as parent but not attached, so it gets RecyclerView
        // layout params. The adapter then shows it as the list header.
        header = LayoutInflater.from(getContext()).inflate(
                R.layout.header_main_school, recyclerView, false);
        mHeadViewHolder = new HeadViewHolder(header);
        adapter.addHeaderView(header);
        View footer = LayoutInflater.from(getContext()).inflate(
                R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(footer);
        adapter.addFooterView(footer);
        recyclerView.setAdapter(adapter);
        // 下拉刷新
        int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics());

        swipeRefresh.setProgressViewOffset(false, 0, actionBarHeight);
        swipeRefresh
                .setColorSchemeResources(R.color.app_style);
        // 下拉刷新
        swipeRefresh.setOnRefreshListener(this);

        // 上拉加载更多
        recyclerView
                .addOnScrollListener(new EndlessRecyclerOnScrollListener(
                        linearLayoutManager) {
                    @Override
                    public void onLoadMore() {
                        // Prevents overlapping page requests; the flag is only cleared when the
                        // running request's onAfter fires.
                        if (!isLoading) {
                            isLoading = true;
                            loadMoreSchool();
                        }
                    }
                });

        initPopupWindow();
    }

    @Override
    protected void initListener() {
        super.initListener();
        titleAdapter.setListener(new MainSchoolTitleAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Clears every selection first, so only the clicked entry ends up marked.
                for (MaterialMenu menu : titleData) {
                    menu.setSelect(false);
                }
                // Position 0 is the recommend entry added in loadMenu and clears the filter.
                // Position 1 is the video entry, which only opens SchoolVideoActivity and does not
                // reload the list.
                if (position == 0) {
                    titleData.get(position).setSelect(true);
                    titleAdapter.notifyDataSetChanged();
                    course_type = "";
                    onRefresh();
                } else if (position == 1) {
                    Intent intent = new Intent(getContext(), SchoolVideoActivity.class);
                    startActivity(intent);
                } else {
                    titleData.get(position).setSelect(true);
                    titleAdapter.notifyDataSetChanged();
                    // Any other position filters the list by that category's server type id.
                    course_type = titleData.get(position).getType_id();
                    onRefresh();
                }
            }
        });
        adapter.setListener(new MainSchoolAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getContext(), SchoolDetailActivity.class);
                // The position reported by the adapter is used directly as an index into mData.
                intent.putExtra("courseId", mData.get(position).getCourse_id());
                startActivity(intent);
            }
        });

    }

    private void initPopupWindow() {
        popupWindow = new SchoolPopupWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before any navigation. Ids not listed below just close
                // it.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.tv_guanzhu:
                        Intent intent = new Intent(getContext(), SchoolFocusActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tv_remen:
                        Intent intent1 = new Intent(getContext(), SchoolHotActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.tv_zuijin:
                        Intent intent2 = new Intent(getContext(), SchoolRecentActivity.class);
                        startActivity(intent2);
                        break;

                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadMenu();
        loadBanner();
    }


    @OnClick({R.id.iv_search, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(getContext(), SchoolSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_add:
                // Shows the popup under the add icon and dims the activity background to 70% alpha
                // while it is open.
                popupWindow.showAtBottom(ivAdd, 0);
                popupWindow.backgroundAlpha(getActivity(), 0.7f);
                break;
        }
    }

    private void loadMenu() {
        titleData.clear();
        HttpRequest request = new HttpRequest(getContext());
        // A pageSize of 1000 fetches all course types in a single page.
        request.setApiPath("cyfwCourseApi/getCourseType.shtml")
                .addParams("pageNo", "1")
                .addParams("pageSize", String.valueOf(1000))
                .addParams("course_type", "1")
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onFail(String msg) {
                Log.e(TAG, "加载顶部菜单内容失败," + msg);
            }

            @Override
            public void onNormal(String result) {
                Log.e(TAG, "加载顶部菜单内容成功 " + result);
                Gson gson = new Gson();
                SchoolMenuParent menuParent = gson.fromJson(result, SchoolMenuParent.class);
                // Server items are appended first and the two fixed entries are inserted in front
                // of them, so server item k ends up at index k+2. For example, 3 server types give
                // a strip of 5 entries.
                List<MaterialMenu> menu = menuParent.getItems();
                if (menu != null && menu.size() > 0) {
                    for (MaterialMenu bean : menu) {
                        bean.setSelect(false);
                        titleData.add(bean);
                    }
                }
                MaterialMenu recommendMenu = new MaterialMenu();
                recommendMenu.setType_id("1001");
                recommendMenu.setType_name("推荐");
                recommendMenu.setSelect(true);
                titleData.add(0, recommendMenu);
                // 增加视频类别
                MaterialMenu videoMenu = new MaterialMenu();
                videoMenu.setType_id("1002");
                videoMenu.setType_name("视频课程");
                videoMenu.setSelect(false);
                titleData.add(1, videoMenu);

                titleAdapter.notifyDataSetChanged();

                // Resets the filter to match the recommend entry, which was marked selected above,
                // then loads its first page.
                course_type = "";
                onRefresh();
            }

            @Override
            public void onWrong(String responseCode, String msg, String result) {
                Log.e(TAG, "加载顶部菜单内容失败," + msg);
            }

            @Override
            public void onException() {
                Log.e(TAG, "加载顶部菜单内容错误");
            }

            @Override
            public void onAfter() {

            }
        });

    }

    private void loadBanner() {
        titleData.clear();
        HttpRequest request = new HttpRequest(getContext());
        request.setApiPath("recordingApi/loadRecordIndexList.shtml");
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onFail(String msg) {
                Log.e(TAG, "加载banner失败," + msg);
            }

            @Override
            public void onNormal(String result) {
                Log.e(TAG, "加载banner成功 " + result);
                Gson gson = new Gson();
                SchoolBannerList parent = gson.fromJson(result, SchoolBannerList.class);
                List<SchoolBannerList.SchoolBanner> banners = parent.getAttributes().getBannerData();
                if (banners != null && banners.size() > 0) {
                    bannerData.addAll(banners);

                    // setImages receives the banner objects themselves, so each path handed to
                    // displayImage is a SchoolBanner. Tapping an image opens WebViewActivity with
                    // the banner's name and link, but only when the link is non-empty.
                    mHeadViewHolder.banner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            SchoolBannerList.SchoolBanner banner = (SchoolBannerList.SchoolBanner) path;
                            Glide.with(context).load(banner.getAdvertisement_image_url())
                                    .placeholder(R.drawable.image_show).error(R.drawable.image_show)
                                    .into(imageView);
                            imageView.setOnClickListener(v -> {
                                if (banner.getAdvertisement_url() == null
                                        || banner.getAdvertisement_url().equals("")) {
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("title", banner.getAdvertisement_name());
                                intent.putExtra("url", banner.getAdvertisement_url());
                                startActivity(intent);
                            });
                        }
                    });
                    mHeadViewHolder.banner.setImages(bannerData);
                    // Each slide stays up for 6000 ms before the banner advances.
                    mHeadViewHolder.banner.setDelayTime(6000);
                    mHeadViewHolder.banner.start();
                }
            }

            @Override
            public void onWrong(String responseCode, String msg, String result) {
                Log.e(TAG, "加载banner失败," + msg);
            }

            @Override
            public void onException() {
                Log.e(TAG, "加载banner错误");
            }

            @Override
            public void onAfter() {
            }
        });
    }

    @Override
    public void onRefresh() {
        // The list is emptied and page set back to 1 before the request is sent, so the first page
        // always replaces the old content.
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        mFootViewHolder.toast.setText("加载中。。。");
        HttpRequest request = new HttpRequest(getContext());
        request.setApiPath("courseApi/courseList.shtml")
                .addParams("sortName", "course_create_time")
                .addParams("sort", "desc")
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        // The filter is sent only for a specific category; the recommend view sends no
        // course_type.
        if (!"".equals(course_type)) {
            request.addParams("course_type", course_type);
        }
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e(TAG, "获取商学院：," + result);
                Gson gson = new Gson();
                SchoolList parent = gson.fromJson(result, SchoolList.class);
                // The total count is only read here; loadMoreSchool compares it against page *
                // pageSize.
                totalCount = parent.getAttributes().getCount();
                List<SchoolList.School> courses = parent.getObj();
                if (courses != null && courses.size() > 0) {
                    mData.addAll(courses);
                }
                adapter.notifyDataSetChanged();
                // The banner container is visible only on the recommend view, which is the case
                // where course_type is empty.
                if ("".equals(course_type)) {
                    mHeadViewHolder.bannerContainer.setVisibility(View.VISIBLE);
                } else {
                    mHeadViewHolder.bannerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onWrong(String responseCode, String msg, String result) {
                super.onWrong(responseCode, msg, result);
                ToastUtils.toast("获取商学院失败," + result);
            }

            @Override
            public void onFail(String failMessage) {
                super.onFail(failMessage);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取商学院报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after both success and failure. If nothing was loaded, the footer
                // shows the end text. Clearing isLoading re-enables the scroll listener.
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
                isLoading = false;
                onLoad();
            }
        });
    }

    public void loadMoreSchool() {
        // With pageSize 10 and totalCount 25: at page 2, 20 < 25, so page 3 is fetched; at page 3,
        // 30 >= 25, so the footer shows the end text and no request is sent.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");
            // Advanced before the request, so pageNo carries the next page. A failure takes it
            // back, and a reply that comes after a refresh is dropped.
            page = page + 1;
            final int requested = page;
            HttpRequest request = new HttpRequest(getContext());
            request.setApiPath("courseApi/courseList.shtml")
                    .addParams("sortName", "course_create_time")
                    .addParams("sort", "desc")
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", token);
            if (!"".equals(course_type)) {
                request.addParams("course_type", course_type);
            }
            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String result) {
                    // A stale reply adds nothing to the list, but its onAfter still clears
                    // isLoading.
                    if (requested != page) return;
                    Log.e(TAG, "获取商学院：," + result);
                    Gson gson = new Gson();
                    SchoolList parent = gson.fromJson(result, SchoolList.class);
                    List<SchoolList.School> courses = parent.getObj();
                    if (courses != null && courses.size() > 0) {
                        mData.addAll(courses);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String responseCode, String msg, String result) {
                    super.onWrong(responseCode, msg, result);
                    // The page is stepped back only if nothing has changed it since this request,
                    // so a newer page or a refresh is not undone.
                    if (requested == page) page = page - 1;
                    ToastUtils.toast("请求失败," + result);
                }

                @Override
                public void onFail(String failMessage) {
                    super.onFail(failMessage);
                    if (requested == page) page = page - 1;
                }

                @Override
                public void onException() {
                    super.onException();
                    if (requested == page) page = page - 1;
                    ToastUtils.toast("请求报错");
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
     * 加载完成
     */
    public void onLoad() {
        // Stops the pull-to-refresh spinner. Both the refresh and the load-more paths call this
        // when they finish.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_school;
    }

    /**
     * Looks up the banner and its rounded container in the header once, so refresh and banner
     * loading can reuse them.
     */
    private class HeadViewHolder {
        Banner banner;
        RoundRectLayout bannerContainer;

        HeadViewHolder(View view) {
            bannerContainer = view.findViewById(R.id.bannerContainer);
            banner = view.findViewById(R.id.banner);
        }
    }

    /**
     * Holds the footer's status text, which begins as a loading message and is switched to the end
     * text by the paging logic.
     */
    private class FootViewHolder {
        TextView toast;

        FootViewHolder(View view) {
            toast = view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }

}
