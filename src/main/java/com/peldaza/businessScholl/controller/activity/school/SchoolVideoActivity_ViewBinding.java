/*
 * Binds the views of a SchoolVideoActivity layout to its fields and sends clicks on the left and
 * right icons to the activity's onViewClicked, passing the clicked view. The constructor looks up
 * each required view in the source hierarchy, so it must run before the activity touches those
 * fields. unbind then nulls the fields and detaches both listeners, and may be called only once.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class SchoolVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it; a null value marks the binding as
   * already released.
   */
  private SchoolVideoActivity target;

  /**
   * Click targets are kept so unbind can remove their listeners; ivLeftView has no matching
   * activity field, so this is its only reference.
   */
  private View ivRightView;
  private View ivLeftView;

  @UiThread
  public SchoolVideoActivity_ViewBinding(SchoolVideoActivity target) {
    // Without an explicit root, views are searched for in the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolVideoActivity_ViewBinding(final SchoolVideoActivity target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    View view;
    // The right icon is both a field and a click target, so it is looked up once as a plain View,
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recycler_view_title, "field 'recyclerViewTitle'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.listType1 = Utils.findRequiredViewAsType(source, R.id.list_type1, "field 'listType1'", ListView.class);
    target.listType2 = Utils.findRequiredViewAsType(source, R.id.list_type2, "field 'listType2'", ListView.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolVideoActivity target = this.target;
    // A second unbind fails here instead of reaching the listener views, which were nulled the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.ivRight = null;
    target.recyclerViewTitle = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
    target.listType1 = null;
    target.listType2 = null;
    target.llType = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
