/*
 * Binds SchoolVideoSearchActivity's five annotated view fields from a root view and links the back
 * icon's click to onViewClicked. unbind later sets those fields to null and removes the click
 * listener. The one-argument constructor uses the activity window's decor view as that root view.
 */
package com.peldaza.businessScholl.controller.activity.school;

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

public class SchoolVideoSearchActivity_ViewBinding implements Unbinder {
    private SchoolVideoSearchActivity target;

    /**
     * Keeps the back icon view so unbind can remove the listener attached to it.
     */
    private View view2131296488;

    @UiThread
    public SchoolVideoSearchActivity_ViewBinding(SchoolVideoSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchoolVideoSearchActivity_ViewBinding(final SchoolVideoSearchActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup must find a view of the given type; the description string names the field
        // or method in the error raised when the view is missing.
        target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        view2131296488 = view;
        // Butterknife's debouncing listener filters rapid repeated clicks, so one tap calls
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SchoolVideoSearchActivity target = this.target;
        // Calling unbind a second time throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBar = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.recyclerView = null;
        target.swipeRefresh = null;

        // Removing the listener ends the back view's reference to the activity through the click
        // handler.
        view2131296488.setOnClickListener(null);
        view2131296488 = null;
    }
}
