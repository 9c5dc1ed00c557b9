/*
 * Connects MainMineFragment's status_bar and xScrollview fields to the views with matching ids in
 * the given root, and clears them in unbind. If either id is missing, or the scroll view is not an
 * XScrollView, binding throws. unbind works once, and any later call throws IllegalStateException.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XScrollView;

public class MainMineFragment_ViewBinding implements Unbinder {

    private MainMineFragment target;

    @UiThread
    public MainMineFragment_ViewBinding(MainMineFragment target, View source) {
        this.target = target;

        target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
        target.xScrollview = Utils.findRequiredViewAsType(source, R.id.xscrollview, "field 'xScrollview'", XScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainMineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes the guard reject a repeated unbind.
        this.target = null;

        target.status_bar = null;
        target.xScrollview = null;
    }
}
