/*
 * Connects a SchoolVideoRecentActivity to its layout. The constructor looks up each required view
 * by id, stores it in the activity's matching field and wires clicks on the left icon to
 * onViewClicked, and unbind undoes all of that. The one-argument constructor uses the activity
 * window's decor view as the root for the lookups.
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

public class SchoolVideoRecentActivity_ViewBinding implements Unbinder {
  private SchoolVideoRecentActivity target;

  private View view2131296488;

  @UiThread
  public SchoolVideoRecentActivity_ViewBinding(SchoolVideoRecentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolVideoRecentActivity_ViewBinding(final SchoolVideoRecentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is absent or of another type, and the quoted text names the
    // field in the error message.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view2131296488 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolVideoRecentActivity target = this.target;
    // A second unbind call fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    // Removing the listener stops the icon from holding the click handler, which refers to the
    // activity.
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
  }
}
