/*
 * Shows one points-exchange order, chosen by the point_order_id extra that MyExchangeActivity
 * passes. initData reads the id, and initView sets the fixed title bar. loadData posts the id and
 * fills the views from the reply, reusing MyExchangeActivity's status and amount formatting.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.text.TextUtils;
import android.view.View;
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

/**
 * 兑换详情：商品图片、名称、积分、兑换时间和订单状态（已发货时带物流信息）
 */
public class MyExchangeDetailActivity extends BaseActivity {

    TextView statusBar;
    TextView tvTitle;
    ImageView ivRight;
    ImageView iv;
    TextView tvDetailTitle;
    TextView tvIntegral;
    TextView tvDate;
    TextView tvStatus;

    private String pointOrderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_exchange_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // loadData sends this value as the point_order_id parameter.
        pointOrderId = getIntent().getStringExtra("point_order_id");
    }

    @Override
    protected void initView() {
        super.initView();
        // The status-bar placeholder takes the status bar height, so the title bar sits below it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(this)));
        tvTitle.setText("兑换详情");
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        super.loadData();
        HttpRequest request = new HttpRequest(this);
        request.setApiPath("pointOrderApi/getPointOrder.shtml")
                .addParams("point_order_id", pointOrderId);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                ExchangeList detail = new Gson().fromJson(result, ExchangeList.class);
                ExchangeList.Exchange order = detail.getObj();
                // A reply without obj leaves every view untouched.
                if (order == null) {
                    return;
                }
                // Either attributes or its pro may be missing. Both cases fall back to the order's
                // own thumbnail, as does an empty large-image url.
                ExchangeList.DetailProducts pro = detail.getAttributes() == null ? null : detail.getAttributes().getPro();
                ImageLoader.display(iv, pro != null && !TextUtils.isEmpty(pro.getPro_max_img_url())
                        ? pro.getPro_max_img_url() : order.getPro_min_img_url());
                tvDetailTitle.setText(order.getPoint_order_name());
                // Amount and date use the same helpers and pattern as the list rows, so both
                // screens show them alike.
                tvIntegral.setText(MyExchangeActivity.getAmountText(order.getPoint_order_amount()));
                tvDate.setText(DateUtils.stampToDate(order.getPoint_order_create_time(), "yyyy-MM-dd HH:mm:ss"));
                String status = MyExchangeActivity.getStatusText(order.getPoint_order_status());
                // Only shipped orders (status 1) with a tracking number get logistics text
                // appended. With a null type and number P100 the result is 已发货  P100, with two
                // spaces.
                if (order.getPoint_order_status() == 1 && !TextUtils.isEmpty(order.getPoint_order_logistics_postid())) {
                    status += " " + (order.getPoint_order_logistics_type() == null ? "" : order.getPoint_order_logistics_type())
                            + " " + order.getPoint_order_logistics_postid();
                }
                tvStatus.setText(status);
            }
        });
    }

    public void onViewClicked() {
        finish();
    }
}
