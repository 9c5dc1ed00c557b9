/*
 * Connects SchoolVideoRoomActivity's @BindView fields and its @OnClick method to views in its
 * layout through ButterKnife helper calls. The two-argument constructor finds each required view
 * by id within source and casts it to the field's type, while the one-argument form uses the
 * window's decor view as source. unbind clears the fields and the click listener, and it may be
 * called only once.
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

public class SchoolVideoRoomActivity_ViewBinding implements Unbinder {
  private SchoolVideoRoomActivity target;

  /**
   * Keeps the back button view so unbind can remove its click listener.
   */
  private View view2131296488;

  @UiThread
  public SchoolVideoRoomActivity_ViewBinding(SchoolVideoRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolVideoRoomActivity_ViewBinding(final SchoolVideoRoomActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup fail, with the quoted field name
    // in the error.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view2131296488 = view;
    // The debouncing listener drops clicks that come right after another one, so rapid taps call
    // onViewClicked once.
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
    SchoolVideoRoomActivity target = this.target;
    // A second call throws because the first call already set target to null.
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
