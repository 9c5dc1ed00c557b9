/*
 * Searches courses by title and shows paged results in a list with a search header and a status
 * footer. Searching from the header's button or the keyboard's search key stores the keyword and
 * calls onRefresh, which clears the list and requests page 1. Scrolling to the end calls loadMore
 * for the next page until page times pageSize reaches the server's count. Both paths share page,
 * totalCount and isLoading, and isLoading starts true, so endless scrolling stays off until the
 * first search request finishes. Tapping a row opens that course's detail screen.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.content.Intent;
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
import com.peldaza.businessScholl.controller.activity.school.adapter.MainSchoolAdapter;
import com.peldaza.businessScholl.model.entity.SchoolList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Describe 商学院搜索
 */

public class SchoolSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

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

    private MainSchoolAdapter adapter;
    private HeadViewHolder mHeadViewHolder;
    private FootViewHolder mFootViewHolder;
    public SchoolSearchActivity instance;
    /**
     * page is 0 before any search and counts from 1 afterwards; totalCount comes from the most
     * recent page-1 response.
     */
    private int page, pageSize = 10, totalCount = 0;
    /**
     * Set before a next-page request and cleared in every request's onAfter, so scrolling cannot
     * start overlapping loads.
     */
    public boolean isLoading = true;
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<SchoolList.School> mData;
    /**
     * Null until the first non-empty search; pull-to-refresh before then only stops the spinner.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_search;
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

        LinearLayoutManager layoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MainSchoolAdapter(instance, mData);
        View headView = LayoutInflater.from(instance).inflate(R.layout.header_search_material, recyclerView, false);
        mHeadViewHolder = new HeadViewHolder(headView);
        // The header is inflated separately, so its views are found through HeadViewHolder rather
        // than bound by Butter Knife.
        adapter.addHeaderView(headView);
        View endView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(endView);
        adapter.addFooterView(endView);
        recyclerView.setAdapter(adapter);

        // 下拉刷新进度条的位置与颜色
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Pulling down calls onRefresh on this activity, the same entry point the search actions
        // use.
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);
        // Fires as the list nears its end, but loadMore runs only when no other load is marked in
        // progress.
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
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        ivRight.setVisibility(View.GONE);
        tvTitle.setText("搜索");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 搜索
        mHeadViewHolder.ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = mHeadViewHolder.etKeyword.getText().toString().trim();
                // Blank or whitespace-only input only shows a toast and keeps the previous keyword
                // and results.
                if (input == null || "".equals(input)) {
                    ToastUtils.toast("请输入关键字");
                } else {
                    keyword = input;
                    onRefresh();
                }
            }
        });
        // 搜索
        mHeadViewHolder.etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SchoolSearchActivity.hideSoftInput(instance, mHeadViewHolder.etKeyword);
                    String input = mHeadViewHolder.etKeyword.getText().toString().trim();
                    if (input == null || "".equals(input)) {
                        ToastUtils.toast("请输入关键字");
                    } else {
                        keyword = input;
                        onRefresh();
                    }
                    // Returning true consumes the search action; any other editor action returns
                    // false and gets default handling.
                    return true;
                }
                return false;
            }
        });
        // 查看详情
        adapter.setListener(new MainSchoolAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Opens SchoolDetailActivity with the tapped course's id, not the room screen in
                // this package.
                Intent i = new Intent(instance, SchoolDetailActivity.class);
                i.putExtra("courseId", mData.get(position).getCourse_id());   // 课程ID
                startActivity(i);
            }
        });
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Before any search there is nothing to reload, so the spinner is just stopped.
        if (keyword == null) {
            onLoad();
            return;
        }

        // The box is emptied after every search, so a later pull-to-refresh repeats the stored
        // keyword, not the box text.
        mHeadViewHolder.etKeyword.setText("");
        mData.clear();
        adapter.notifyDataSetChanged();
        // Resets paging; loadMore works out the next page from this value and from the count
        // below.
        page = 1;
        mFootViewHolder.toast.setText("");
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("courseApi/courseList.shtml");
        request.addParams("course_title", keyword);
        request.addParams("pageNo", String.valueOf(page));
        request.addParams("pageSize", String.valueOf(pageSize));
        request.addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String res) {
                Log.e("BaseActivity", "商学院搜索：" + res);
                SchoolList schoolList = new Gson().fromJson(res, SchoolList.class);
                // Example: count 23, pageSize 10. Page 2 loads (10 < 23) and page 3 loads (20 <
                // 23). At page 3, 30 >= 23, so the footer shows the end message.
                totalCount = schoolList.getAttributes().getCount();
                List<SchoolList.School> list = schoolList.getObj();
                if (list != null && list.size() > 0) {
                    mData.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The no-data text appears only when page 1 added nothing.
                if (page == 1 && mData.size() == 0) {
                    mFootViewHolder.toast.setText("没有数据");
                }
                // Clearing the flag here is what first enables endless scrolling.
                isLoading = false;
                onLoad();
            }
        });
    }


    /**
     * 加载更多
     */
    private void loadMore() {
        // No request is made past the last page; the footer says so and the flag and spinner are
        // reset.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            page++;
            // Captures the page this request is for, so its callbacks can tell whether a new
            // search has since reset page.
            final int requested = page;

            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("courseApi/courseList.shtml");
            request.addParams("course_title", keyword);
            request.addParams("pageNo", String.valueOf(page));
            request.addParams("pageSize", String.valueOf(pageSize));
            request.addParams("token", token);
            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String res) {
                    // If a search reset page meanwhile (for example page 3 requested, then page
                    // set back to 1), this late result is dropped instead of being appended to the
                    // new list.
                    if (requested != page) return;
                    Log.e("BaseActivity", "商学院搜索：," + res);
                    SchoolList schoolList = new Gson().fromJson(res, SchoolList.class);
                    List<SchoolList.School> list = schoolList.getObj();
                    if (list != null && list.size() > 0) {
                        mData.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // Rolls the page back so the next scroll retries the same page; this is
                    // skipped when page has already moved on.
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
                    // Runs after any outcome, so scrolling is re-enabled even after a failure.
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }


    /**
     * Both loading paths end here to hide the pull-to-refresh spinner.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    private class HeadViewHolder {
        private ImageView ivSearch;
        private EditText etKeyword;

        HeadViewHolder(View view) {
            ivSearch = view.findViewById(R.id.iv_search);
            etKeyword = view.findViewById(R.id.et_keyword);
        }
    }

    /**
     * The footer text is empty, the no-data message or the end-of-list message, depending on the
     * last load.
     */
    private class FootViewHolder {
        TextView toast;

        FootViewHolder(View view) {
            toast = view.findViewById(R.id.toast);
            toast.setText("");
        }
    }
}
