/*
 * Connects SchoolHotActivity's annotated fields to the views in its layout and sends clicks on
 * iv_left to onViewClicked, which finishes the activity. The one-argument constructor searches the
 * window's decor view. unbind nulls each bound field, detaches the click listener, and throws if
 * called a second time.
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

public class SchoolHotActivity_ViewBinding implements Unbinder {
  private SchoolHotActivity target;

  /**
   * Keeps the iv_left view so unbind can remove its click listener.
   */
  private View view2131296488;

  @UiThread
  public SchoolHotActivity_ViewBinding(SchoolHotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolHotActivity_ViewBinding(final SchoolHotActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup puts the quoted field name in its error text if the view is missing or has
    // another type.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view2131296488 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling onViewClicked.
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
    SchoolHotActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    view2131296488.setOnClickListener(null);
    view2131296488 = null;
  }
}
