/*
 * Binds the status bar, title, right icon, list and refresh layout of a SchoolVideoFocusActivity
 * layout to the activity's fields, and sends clicks on the left icon to onViewClicked with no
 * arguments. unbind nulls the fields, detaches the listener and throws if called twice.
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

public class SchoolVideoFocusActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private SchoolVideoFocusActivity target;

  private View ivLeftView;

  @UiThread
  public SchoolVideoFocusActivity_ViewBinding(SchoolVideoFocusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolVideoFocusActivity_ViewBinding(final SchoolVideoFocusActivity target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // iv_right is bound only as a field with no click listener; the activity hides it in
    // initTitle.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    View view;
    // The left icon has no activity field, so its View is kept only so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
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
    SchoolVideoFocusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    // Removing the listener drops its reference to the activity, which the listener holds through
    // the captured target.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
