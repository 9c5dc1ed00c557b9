/*
 * Binds a MineMaterialActivity to its layout, looking up every view under the source view, the
 * window's decor view by default. Both title-bar icons get a field and a listener from a single
 * lookup, and each listener passes the clicked view to the same onViewClicked, which must branch
 * on the view's id. The binding is good for one unbind; after that it is spent.
 */
package com.peldaza.businessScholl.controller.activity.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

/**
 * Fills the activity's view fields from the layout and sends clicks on iv_left and iv_right to
 * onViewClicked; unbind clears both.
 */
public class MineMaterialActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, and unbind checks that first, so a second call fails instead of
   * clearing fields twice.
   */
  private MineMaterialActivity target;

  private View view2131296488;

  private View view2131296490;

  @UiThread
  public MineMaterialActivity_ViewBinding(MineMaterialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMaterialActivity_ViewBinding(final MineMaterialActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here at once, with a message naming ivLeft and onViewClicked, not later
    // as a null field.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as iv_left: castView checks that the found view is an ImageView before it is
    // stored.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMaterialActivity target = this.target;
    // The guard must come before this.target is cleared, or a repeated unbind would pass it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.llTitle = null;
    target.recyclerView = null;
    target.statusBar = null;
    target.swipeRefresh = null;
    target.tvTitle = null;

    // Removing the listeners drops their hold on the activity, which they capture as target.
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
  }
}
