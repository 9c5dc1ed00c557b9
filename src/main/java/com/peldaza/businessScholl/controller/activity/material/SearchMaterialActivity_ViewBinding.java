/*
 * Binds a SearchMaterialActivity to views looked up under a source view, by default its window's
 * decor view. Unlike the other material screens, its one click handler calls onViewClicked with no
 * argument, so the activity cannot tell which view was clicked and relies on iv_back being the
 * only one.
 */
package com.peldaza.businessScholl.controller.activity.material;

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
 * Binds the activity's view fields and the iv_back click handler. unbind undoes both and drops
 * every reference it set.
 */
public class SearchMaterialActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and unbind throws when it finds it null.
   */
  private SearchMaterialActivity target;

  private View view2131296481;

  @UiThread
  public SearchMaterialActivity_ViewBinding(SearchMaterialActivity target) {
    // Lets the activity bind without naming a root view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMaterialActivity_ViewBinding(final SearchMaterialActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // iv_back has no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because onViewClicked here takes no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMaterialActivity target = this.target;
    // Clearing twice is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.swipeRefresh = null;
    target.recyclerView = null;

    // Removing the listener drops the view's hold on the activity captured as target.
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
  }
}
