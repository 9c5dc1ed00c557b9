/*
 * Paged list of news items of one type. loadData calls onRefresh for page 1. The scroll listener
 * calls loadMore for page + 1, but only while no request is running and the last page was full.
 * Both requests are built by buildRequest and read by parse; on success they update page, hasMore
 * and mData. Their onAfter calls onLoad, which clears isLoading, sets the footer text and stops
 * the refresh spinner. NewsAdapter shows mData followed by one footer row, and tapping an item
 * opens its body in WebViewActivity.
 */
package com.peldaza.businessScholl.controller.activity.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.entity.NewsList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ImageLoader;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻更多列表（官方活动 / 亲格动态）。extras: "title" 标题，"type" 新闻类型（news_type）。
 * 下拉刷新第一页，滑到底部加载下一页；一页不足 pageSize 条即没有更多。
 */
public class NewsMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "NewsMoreActivity";

    /**
     * Set in initData and used as the Context for views, requests and intents throughout this
     * class.
     */
    public static NewsMoreActivity instance;

    private TextView statusBar;
    private TextView tvTitle;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TextView tvFoot;

    private List<NewsList.News> mData;
    private NewsAdapter adapter;

    private int type;//新闻类型
    private int page;//当前页码
    /**
     * Sent as the server's page size, and also the threshold that decides hasMore.
     */
    private int pageSize = 10;//每页条数
    private boolean hasMore;//是否还有下一页
    /**
     * Starts true so that scroll callbacks arriving before the first refresh finishes cannot start
     * loadMore.
     */
    public boolean isLoading = true;//是否加载中

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_more;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        mData = new ArrayList<>();
        // Without the extra the type is 0, and that value is sent as news_type.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        statusBar = findViewById(R.id.status_bar);
        tvTitle = findViewById(R.id.tv_title);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);

        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText(getIntent().getStringExtra("title"));

        LinearLayoutManager manager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(manager);

        //上拉加载更多脚布局
        View footView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        tvFoot = footView.findViewById(R.id.toast);
        tvFoot.setText("加载中。。。");
        adapter = new NewsAdapter(footView);
        recyclerView.setAdapter(adapter);

        //下拉刷新
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        //上拉监听
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // isLoading is set before the request, so further scroll callbacks do nothing
                // until onLoad clears it. hasMore stops requests once a short page has arrived.
                if (!isLoading && hasMore) {
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        super.loadData();
        onRefresh();
    }

    @Override
    public void onRefresh() {//下拉刷新，重新请求第一页
        isLoading = true;
        tvFoot.setText("加载中。。。");
        ServerApi.post(buildRequest(1), new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                List<NewsList.News> items = parse(result);
                // Page and list are replaced only on success; a failed refresh keeps the old list
                // and page.
                page = 1;
                // A full page may have a successor: with pageSize 10, 10 items give hasMore true
                // and 7 items give false.
                hasMore = items.size() >= pageSize;
                mData.clear();
                mData.addAll(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取列表失败");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onLoad resets isLoading; without it, the guard in onLoadMore would block every
                // later load.
                onLoad();
            }
        });
    }

    public void loadMore() {//上拉加载下一页
        tvFoot.setText("加载中。。。");
        ServerApi.post(buildRequest(page + 1), new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                List<NewsList.News> items = parse(result);
                // The page number advances only after a successful load, so a failed load leaves
                // page unchanged and the next scroll asks for the same page again.
                page++;
                hasMore = items.size() >= pageSize;
                mData.addAll(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                onLoad();
            }
        });
    }

    /**
     * pageNo is one-based: refresh sends 1 and loadMore sends page + 1.
     */
    private HttpRequest buildRequest(int pageNo) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("cyfwNewsApi/getNewsList.shtml")
                .addParams("news_type", String.valueOf(type))
                .addParams("pageNo", String.valueOf(pageNo))
                .addParams("pageSize", String.valueOf(pageSize));
        return request;
    }

    private List<NewsList.News> parse(String result) {
        NewsList newsList = new Gson().fromJson(result, NewsList.class);
        // A null result or a missing items list becomes an empty list, which both callers treat as
        // the last page because 0 is below pageSize.
        if (newsList == null || newsList.getItems() == null) {
            return new ArrayList<>();
        }
        return newsList.getItems();
    }

    //完成刷新或加载
    private void onLoad() {
        isLoading = false;
        // The footer says it is loading while more pages may exist, and shows the end text once
        // hasMore is false.
        tvFoot.setText(hasMore ? "加载中。。。" : "已经到底了~");
        swipeRefresh.setRefreshing(false);
    }

    private void openNews(NewsList.News news) {
        // 与首页相同：正文经 SpCache 的 "home_click_news" 交给 WebViewActivity
        SpCache.record("home_click_news", news.getNews_present());
        Intent intent = new Intent(instance, WebViewActivity.class);
        intent.putExtra("title", news.getNews_title());
        intent.putExtra("htmlKey", "home_click_news");
        startActivity(intent);
    }

    //新闻列表适配器，末尾一个脚布局
    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_FOOTER = 1;
        private final View footView;

        NewsAdapter(View footView) {
            this.footView = footView;
        }

        @Override
        public int getItemCount() {
            // The extra slot is the footer, which is present even when the list is empty.
            return mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With 10 items, positions 0 to 9 are news rows and position 10 is the footer.
            return position < mData.size() ? TYPE_NORMAL : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Wraps the shared footer view; only one footer row exists.
                return new RecyclerView.ViewHolder(footView) {
                };
            }
            return new NewsHolder(LayoutInflater.from(instance).inflate(R.layout.item_news_more, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NewsHolder) {
                NewsList.News news = mData.get(position);
                NewsHolder newsHolder = (NewsHolder) holder;
                newsHolder.tvTitle.setText(news.getNews_title());
                ImageLoader.display(newsHolder.ivImage, news.getNews_image());
            }
        }
    }

    private class NewsHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;

        NewsHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition can be -1 while the list changes; the range check skips such
                // clicks.
                int position = getAdapterPosition();
                if (position >= 0 && position < mData.size()) {
                    openNews(mData.get(position));
                }
            });
        }
    }
}
