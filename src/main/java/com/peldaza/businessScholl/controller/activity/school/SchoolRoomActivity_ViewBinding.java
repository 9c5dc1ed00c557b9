/*
 * Binds a SchoolRoomActivity's status bar, title, right icon, list and refresh layout into its
 * fields and makes the left icon call onViewClicked. The two-argument constructor searches the
 * given root, and the one-argument form passes the activity window's decor view. unbind releases
 * the fields and the listener, and a second call throws because target is already null.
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

public class SchoolRoomActivity_ViewBinding implements Unbinder {
  private SchoolRoomActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View view2131296488;

  @UiThread
  public SchoolRoomActivity_ViewBinding(SchoolRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolRoomActivity_ViewBinding(final SchoolRoomActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in the error.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view2131296488 = view;
    // Debouncing drops a click that lands while a previous one is still being handled, so finish
    // runs once per fast double tap.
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
    SchoolRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes repeat unbind calls fail at the check above.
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
