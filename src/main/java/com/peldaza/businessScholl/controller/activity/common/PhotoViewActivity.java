/*
 * Shows a list of image paths in a ViewPager with a "current/total" label. initData reads the list
 * and the start index. initView fills the pager, or finishes when there is nothing to show.
 * initListener keeps the label in step with page changes and closes the screen on a single tap
 * caught in dispatchTouchEvent.
 */
package com.peldaza.businessScholl.controller.activity.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.common.adapter.PhotoPagerAdapter;

import java.util.ArrayList;

/**
 * 图片大图浏览：左右翻页、可缩放，显示 "当前/总数"，单击或返回关闭。
 * extras: "list" = Bundle{"photo_list": ArrayList<String>}，"position" = 起始下标
 */
public class PhotoViewActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvIndicator;

    private ArrayList<String> mData;
    private int position;
    private GestureDetector gestureDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getBundleExtra("list");
        // A missing bundle leaves mData null, which initView treats the same as an empty list.
        mData = bundle == null ? null : bundle.getStringArrayList("photo_list");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = findViewById(R.id.view_pager);
        tvIndicator = findViewById(R.id.tv_indicator);
        if (mData == null || mData.isEmpty()) {
            finish();
            // The views are looked up before this early finish, so initListener can still attach
            // its listeners.
            return;
        }
        // An out-of-range start index falls back to the first photo; for example, 5 with three
        // photos becomes 0.
        if (position < 0 || position >= mData.size()) {
            position = 0;
        }
        viewPager.setAdapter(new PhotoPagerAdapter(this, mData, false));
        viewPager.setCurrentItem(position);
        showIndicator(position);
    }

    @Override
    protected void initListener() {
        super.initListener();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // 每页图片自己消费了点击，所以在分发前识别单击
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                finish();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector only observes; the event still goes on to the pager, so swiping and
            // zooming keep working.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showIndicator(int index) {
        // Index 0 of three photos shows "1/3".
        tvIndicator.setText((index + 1) + "/" + mData.size());
    }
}
