/*
 * Lists points-exchange orders, 20 per page, and opens the detail screen for a tapped order.
 * initView sets up the XRecyclerView with this activity as its refresh and load-more listener.
 * loadData, onRefresh and onLoadMore set mCurrentPage and call getDataFromServer, whose callback
 * appends the parsed page to mListData, which ListAdapter renders. A refresh can reset the page
 * counter while an older request is still out, so each callback compares the page it asked for
 * with the current one before touching the list or the paging state. The static getStatusText and
 * getAmountText are also used by MyExchangeDetailActivity.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.entity.ExchangeList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.ImageLoader;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换：积分兑换订单列表，每页20条，下拉刷新、上拉加载；点击进入兑换详情
 */
public class MyExchangeActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView xRecyclerView;
    private ListAdapter mListAdapter;
    /**
     * The 1-based page most recently asked for; onLoadMore raises it before the request, and
     * onRefresh sets it back to 1.
     */
    private int mCurrentPage = 1;
    /**
     * All loaded pages in order; the adapter reads this list directly, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private List<ExchangeList.Exchange> mListData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_exchange;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(this)));
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        xRecyclerView = findViewById(R.id.xRecyclerView);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListAdapter = new ListAdapter();
        xRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getDataFromServer(false);
    }

    public void getDataFromServer(final boolean isPullToRefresh) {
        // A pull resets the page while a load-more may be out; the late reply is then dropped.
        final int requested = mCurrentPage;
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest
                .setApiPath("pointOrderApi/getPointOrderList.shtml")
                .setOpenDialog(!isPullToRefresh && mCurrentPage == 1)
                .addParams("pageNo", String.valueOf(mCurrentPage))
                .addParams("pageSize", "20");
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                // Without this check, page 3 arriving after a refresh would be appended to the
                // fresh page 1.
                if (requested != mCurrentPage) return;
                ExchangeList exchangeList = new Gson().fromJson(result, ExchangeList.class);
                // Here mCurrentPage equals requested, so page 1 replaces the list instead of
                // extending it.
                if (mCurrentPage == 1) {
                    mListData.clear();
                }
                // With no items the loop is skipped, but a page-1 reply has still cleared the
                // list, so the screen empties.
                if (exchangeList.getItems() != null) {
                    for (ExchangeList.Exchange item : exchangeList.getItems()) {
                        // 缩略图取自同页返回的商品列表，订单自带图片时不覆盖
                        if (TextUtils.isEmpty(item.getPro_min_img_url()) && exchangeList.getAttributes() != null
                                && item.getPoint_order_produce_id() != null) {
                            ExchangeList.Products products = exchangeList.getAttributes().getProductsByProId(item.getPoint_order_produce_id());
                            if (products != null) {
                                item.setPro_min_img_url(products.getPro_min_img_url());
                            }
                        }
                        mListData.add(item);
                    }
                }
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Each request stops the spinner it started. Page 1 ends the pull header only when
                // it came from a pull, and shows the empty view if nothing loaded; later pages end
                // the footer, even when their reply was dropped.
                if (requested == 1) {
                    if (isPullToRefresh) {
                        xRecyclerView.refreshComplete();
                    }
                    if (mListData.size() == 0) {
                        xRecyclerView.emptyLoading();
                    }
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                // A short page ends paging: after page 2, 33 rows is not 2 × 20 = 40, so load-more
                // is turned off, while 40 rows keeps it on. A stale reply skips this test.
                if (requested == mCurrentPage && mListData.size() != mCurrentPage * 20) {
                    xRecyclerView.noMoreLoading();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page 1 is set before the request, so both the request and the stale-reply check see the
        // reset.
        mCurrentPage = 1;
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // Raised first, so getDataFromServer asks for the next page and records it as requested.
        mCurrentPage++;
        getDataFromServer(false);
    }

    /**
     * 订单状态：0 待发货，1 已发货，2 已完成
     */
    public static String getStatusText(int status) {
        switch (status) {
            case 0:
                return "待发货";
            case 1:
                return "已发货";
            case 2:
                return "已完成";
            default:
                return "";
        }
    }

    /**
     * 积分数，整数不带小数点
     */
    public static String getAmountText(float amount) {
        // Rounds to at most two decimals: 100 gives 100积分, 12.5 gives 12.5积分, and 3.456 gives
        // 3.46积分.
        return new DecimalFormat("0.##").format(amount) + "积分";
    }

    /**
     * Renders mListData as it stands; the activity changes the list and then notifies this
     * adapter.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHold> {

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHold(LayoutInflater.from(MyExchangeActivity.this).inflate(R.layout.layout_my_exchange_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, int position) {
            final ExchangeList.Exchange item = mListData.get(position);
            ImageLoader.display(holder.iv, item.getPro_min_img_url());
            holder.tvTitle.setText(item.getPoint_order_name());
            holder.tvNo.setText("订单号：" + item.getPoint_order_no());
            holder.tvDatetime.setText(DateUtils.stampToDate(item.getPoint_order_create_time(), "yyyy-MM-dd HH:mm:ss"));
            holder.tvIntegral.setText(getAmountText(item.getPoint_order_amount()));
            holder.tvStatus.setText(getStatusText(item.getPoint_order_status()));
            // The order id travels as the point_order_id extra, which MyExchangeDetailActivity
            // reads in initData.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(MyExchangeActivity.this, MyExchangeDetailActivity.class);
                intent.putExtra("point_order_id", item.getPoint_order_id());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }

        class ViewHold extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView tvTitle, tvNo, tvDatetime, tvIntegral, tvStatus;

            ViewHold(View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvNo = itemView.findViewById(R.id.tvNo);
                tvDatetime = itemView.findViewById(R.id.tvDatetime);
                tvIntegral = itemView.findViewById(R.id.tvIntegral);
                tvStatus = itemView.findViewById(R.id.tvStatus);
            }
        }
    }
}
