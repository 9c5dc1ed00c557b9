/*
 * Binds five view fields of MyAudioManageActivity from a root view and routes clicks on iv_left to
 * the activity's no-argument onViewClicked. Every lookup is required and throws when the id is
 * missing or the view has the wrong type, so the layout must already be set when the binding is
 * built. unbind can run once: it clears the fields, the listener and the binding's own reference
 * to the activity.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

/**
 * <p>
 * Description : 人员管理
 */
public class MyAudioManageActivity_ViewBinding implements Unbinder {
    private MyAudioManageActivity target;

    private View ivLeftView;

    @UiThread
    public MyAudioManageActivity_ViewBinding(MyAudioManageActivity target) {
        // With only the activity given, lookups start from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAudioManageActivity_ViewBinding(final MyAudioManageActivity target, View source) {
        this.target = target;

        //状态栏
        target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
        //标题
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        //右边图标
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        //列表
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        //刷新
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);

        //返回
        ivLeftView = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        // DebouncingOnClickListener shares one enabled flag across all its instances, so a click
        // that arrives before an earlier one has been handled is dropped.
        ivLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because the target method takes no argument.
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MyAudioManageActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.statusBar = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.recyclerView = null;
        target.swipeRefresh = null;

        // Dropping the listener breaks the view's link to the anonymous class that captured the
        // activity.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
    }
}
