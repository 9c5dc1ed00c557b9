/*
 * Shows a searchable, paged list of school videos. The header's search icon or the keyboard's
 * search action stores a trimmed keyword and calls onRefresh, which empties the list and posts a
 * title query for page 1. Scrolling to the end calls loadMore for the next page until the total
 * count is reached. These paths share mData (the same list the adapter shows), page, totalCount
 * and isLoading, which blocks overlapping load-more requests until a request's onAfter clears it.
 * Tapping a row opens SchoolVideoDetailActivity, and the code needs initData, then initView, then
 * initListener, since each uses what the one before creates.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolVideoAdapter;
import com.peldaza.businessScholl.model.entity.SchoolVideo;
import com.peldaza.businessScholl.model.entity.SchoolVideoList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频搜索
 */
public class SchoolVideoSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Reference assigned in initData. initView and the listeners use it as the Context, so
     * initData has to run before them.
     */
    public SchoolVideoSearchActivity instance;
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
     * Last accepted search term, still null until the first search; onRefresh and loadMore both
     * send it as recording_title, so paging continues the same query after the text field is
     * cleared.
     */
    private String keyword;
    private HeadViewHolder mHeadViewHolder;
    private FootViewHolder mFootViewHolder;
    private SchoolVideoAdapter adapter;
    private List<SchoolVideo> mData;
    /**
     * Sent as pageSize and also used in loadMore's end check, so both must agree with the server's
     * page length.
     */
    private int pageSize = 10;
    /**
     * 1-based number of the most recently requested page; onRefresh sets it to 1 and loadMore
     * raises it before each request.
     */
    private int page;
    /**
     * Set only from the first page's response; loadMore compares it with page * pageSize to decide
     * whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * Starts true, so scrolling cannot trigger loadMore until a search request has finished and
     * its onAfter set this to false.
     */
    public boolean isLoading = true;

    @Override
    protected void initView() {
        super.initView();
        initTitle();

        LinearLayoutManager layoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter receives mData itself, so every addAll or clear on mData appears once
        // notifyDataSetChanged is called.
        adapter = new SchoolVideoAdapter(instance, mData);
        View headView = LayoutInflater.from(instance).inflate(R.layout.header_search_material, recyclerView, false);
        mHeadViewHolder = new HeadViewHolder(headView);
        adapter.addHeaderView(headView);

        View footView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(footView);
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);

        // Spinner starts at offset 0 and stops 24dp down, converted to pixels for the current
        // screen density.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        // The scroll listener may fire onLoadMore many times near the end; the isLoading check
        // lets only one loadMore run until its request completes.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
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
        // Gives the placeholder view the height of the system status bar so the title row sits
        // below it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        ivRight.setVisibility(View.GONE);
        tvTitle.setText("搜索");
    }


    @Override
    protected void initData() {
        super.initData();
        instance = this;
        mData = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_video_search;
    }


    @Override
    protected void initListener() {
        super.initListener();
        mHeadViewHolder.ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so text made only of spaces counts as empty: it shows a toast
                // and leaves the stored keyword unchanged.
                String keyword = mHeadViewHolder.etKeyword.getText().toString().trim();
                if (keyword == null || "".equals(keyword)) {
                    ToastUtils.toast("请输入关键字");
                } else {
                    SchoolVideoSearchActivity.this.keyword = keyword;
                    SchoolVideoSearchActivity.this.onRefresh();
                }
            }
        });

        mHeadViewHolder.etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed with true; any other
                // action returns false so normal editor handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    hideSoftInput(instance, mHeadViewHolder.etKeyword);
                    // 搜索
                    String keyword = mHeadViewHolder.etKeyword.getText().toString().trim();
                    if (keyword == null || "".equals(keyword)) {
                        ToastUtils.toast("请输入关键字");
                    } else {
                        SchoolVideoSearchActivity.this.keyword = keyword;
                        SchoolVideoSearchActivity.this.onRefresh();
                    }
                    return true;
                }
                return false;
            }
        });

        //点击
        adapter.setListener(new SchoolVideoAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                //视频跳转
                Intent intent = new Intent(instance, SchoolVideoDetailActivity.class);
                // Passes four string fields of the tapped item to the detail screen under these
                // keys; position indexes mData directly.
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


    /**
     * The back icon in the title bar closes this screen.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }

    //页面下拉刷新
    @Override
    public void onRefresh() {
        // Before the first keyword has been entered there is nothing to refresh, so a pull does
        // not send a request and only stops the spinner.
        if (keyword == null) {
            onLoad();
            return;
        }
        // The text field is cleared after the keyword has already been stored in the field, so the
        // query still uses it.
        mHeadViewHolder.etKeyword.setText("");
        // Old results and the footer text are cleared, and page is reset before the request, so a
        // new search replaces the previous list rather than adding to it.
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        mFootViewHolder.toast.setText("");
        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                .addParams("recording_title", keyword)
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", "");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("请求失败," + result);
            }

            @Override
            public void onNormal(String result) {
                Log.e("BaseActivity", "视频课程搜索：" + result);
                // Parses the whole response into a SchoolVideoList; a missing or empty items list
                // adds nothing, but the adapter is still refreshed.
                SchoolVideoList list = new Gson().fromJson(result, SchoolVideoList.class);
                // Only the first page updates totalCount; later pages rely on this value for the
                // end check.
                totalCount = list.getTotalcount();
                List<SchoolVideo> items = list.getItems();
                if (items != null && items.size() > 0) {
                    mData.addAll(items);
                }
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

    //页面加载更多
    private void loadMore() {
        // Example: totalCount 25 with pageSize 10 loads pages 2 and 3; after page 3, 3 * 10 = 30
        // >= 25, so the footer shows the end message and no request is sent.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
            return;
        }
        page += 1;
        // Captures this request's page number. If a new search resets page to 1 while page 2 is in
        // flight, the late page-2 response no longer matches and is ignored.
        final int requested = page;
        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("recordingApi/selectRecordingByCondition.shtml")
                .addParams("recording_title", keyword)
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", "");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onException() {
                super.onException();
                // On failure, page is stepped back only if no newer search or load changed it, so
                // the next scroll retries the same page.
                if (requested == page) page -= 1;
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                if (requested == page) page -= 1;
                ToastUtils.toast("请求失败," + result);
            }

            @Override
            public void onNormal(String result) {
                // A stale response is dropped so results from an earlier query are not appended to
                // a new search's list.
                if (requested != page) return;
                Log.e("BaseActivity", "商学院搜索：," + result);
                SchoolVideoList list = new Gson().fromJson(result, SchoolVideoList.class);
                List<SchoolVideo> items = list.getItems();
                if (items != null && items.size() > 0) {
                    mData.addAll(items);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String reason) {
                super.onFail(reason);
                if (requested == page) page -= 1;
            }

            @Override
            public void onAfter() {
                // Clearing isLoading lets the next end-of-list scroll request another page.
                super.onAfter();
                isLoading = false;
                onLoad();
            }
        });
    }

    //停止刷新动画
    public void onLoad() {
        // Only stops the spinner; it neither touches data nor changes isLoading.
        swipeRefresh.setRefreshing(false);
    }


    /**
     * Holds the search header's keyword field and search icon, looked up once by id from the
     * inflated header.
     */
    private class HeadViewHolder {
        private EditText etKeyword;
        private ImageView ivSearch;

        HeadViewHolder(View view) {
            ivSearch = (ImageView) view.findViewById(R.id.iv_search);
            etKeyword = (EditText) view.findViewById(R.id.et_keyword);
        }
    }

    /**
     * Holds the footer's text view, which loadMore uses to show the end-of-list message.
     */
    private class FootViewHolder {
        TextView toast;

        FootViewHolder(View view) {
            toast = (TextView) view.findViewById(R.id.toast);
            // The footer starts blank, shows text only after loadMore finds no further pages, and
            // is blanked again by each new search.
            toast.setText("");
        }
    }
}
