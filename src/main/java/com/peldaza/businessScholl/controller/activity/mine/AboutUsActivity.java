/*
 * Shows the about page. One request to the aboutusApi path is parsed with Gson, and its result
 * fills the image, the HTML content, the URL and the phone views. The URL and phone views also act
 * as buttons: their click handlers read back whatever text the reply put in them, so they do
 * nothing until that text is set. The back icon finishes the activity.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.entity.AboutUs;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ImageLoader;
import com.peldaza.businessScholl.model.utils.ScreenUtils;

/**
 * 关于我们：图片、介绍、网址（点击打开浏览器）和电话（点击拨号）
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivImage;
    private TextView tvContent, tvUrl, tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        super.initView();
        // The status bar placeholder gets full width and the height from
        // ScreenUtils.getStatusHeight. Its parent must accept LinearLayout.LayoutParams.
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(this)));
        ivImage = findViewById(R.id.iv_image);
        tvContent = findViewById(R.id.tv_content);
        tvUrl = findViewById(R.id.tv_url);
        tvPhone = findViewById(R.id.tv_phone);
        findViewById(R.id.iv_left).setOnClickListener(this);
        tvUrl.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        HttpRequest request = new HttpRequest(this);
        request.setApiPath("aboutusApi/getAboutus.shtml");
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                AboutUs aboutUs = new Gson().fromJson(result, AboutUs.class);
                AboutUs.Obj obj = aboutUs.getObj();
                // A reply without obj leaves every view at its layout default, which also keeps
                // the URL and phone clicks inert.
                if (obj == null) {
                    return;
                }
                ImageLoader.display(ivImage, obj.getAboutus_image());
                // Html.fromHtml renders the markup in the content. A null content is shown as
                // empty text instead of being passed in.
                tvContent.setText(obj.getAboutus_content() == null ? "" : Html.fromHtml(obj.getAboutus_content()));
                tvUrl.setText(obj.getAboutus_url());
                tvPhone.setText(obj.getAboutus_phone());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_url:
                // The URL is read back from the view, not from the reply, and trimmed. An empty
                // value starts no activity.
                String url = tvUrl.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                break;
            case R.id.tv_phone:
                String phone = tvPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
                break;
        }
    }
}
