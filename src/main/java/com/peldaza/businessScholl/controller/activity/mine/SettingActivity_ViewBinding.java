/*
 * Binds SettingActivity's version and cache size labels and routes clicks on five views to its
 * onViewClicked, which switches on the view id. The clickable views are kept in this object, since
 * the activity has no fields for them, so that unbind() can detach them.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Held only for unbinding; each of these views carries a listener that refers to the activity.
     */
    private View ivBackView;
    private View layoutUpdatePswView;
    private View layoutEditInfoView;
    private View layoutClearDataView;
    private View tvLogoutView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
        target.tvDataSize = Utils.findRequiredViewAsType(source, R.id.tv_data_size, "field 'tvDataSize'", TextView.class);
        // The order of binding here does not matter, since all five views share one handler that
        // switches on the id.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutUpdatePsw, "method 'onViewClicked'");
        layoutUpdatePswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutEditInfo, "method 'onViewClicked'");
        layoutEditInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutClearData, "method 'onViewClicked'");
        layoutClearDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogout, "method 'onViewClicked'");
        tvLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second call throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersionName = null;
        target.tvDataSize = null;

        // Removing each listener drops its reference to the activity before the view reference is
        // cleared.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        layoutUpdatePswView.setOnClickListener(null);
        layoutUpdatePswView = null;
        layoutEditInfoView.setOnClickListener(null);
        layoutEditInfoView = null;
        layoutClearDataView.setOnClickListener(null);
        layoutClearDataView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
    }
}
