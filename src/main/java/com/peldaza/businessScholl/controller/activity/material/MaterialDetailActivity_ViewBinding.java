/*
 * Binds a MaterialDetailActivity to its views in two steps that must come in order: a constructor
 * looks each view up under a source view and stores it in the activity, then unbind reverses that
 * exactly once. Both click handlers call the same onViewClicked and pass it the clicked view, so
 * the activity tells tv_commit from iv_left by that view's id.
 */
package com.peldaza.businessScholl.controller.activity.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

/**
 * Fills the activity's view fields from the layout and sends clicks on iv_left and tv_commit to
 * onViewClicked; unbind clears both.
 */
public class MaterialDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared and makes a second unbind throw.
   */
  private MaterialDetailActivity target;

  /**
   * Holds the tv_commit view so unbind can take its click listener off.
   */
  private View view2131296778;

  /**
   * Holds the iv_left view, which no activity field keeps, so it is the only reference unbind has
   * for removing that listener.
   */
  private View view2131296488;

  @UiThread
  public MaterialDetailActivity_ViewBinding(MaterialDetailActivity target) {
    // An activity's content sits under its window's decor view, so every id below is searched from
    // there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialDetailActivity_ViewBinding(final MaterialDetailActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.etReplyContent = Utils.findRequiredViewAsType(source, R.id.et_reply_content, "field 'etReplyContent'", EditText.class);
    // One lookup serves both the field and the listener; if the layout lacks the id,
    // findRequiredView throws, and the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131296778 = view;
    // The debouncing listener drops a second click that comes before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view2131296488 = view;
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
    MaterialDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.llTitle = null;
    target.etReplyContent = null;
    target.tvCommit = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    // The anonymous listeners hold the activity, so removing them keeps the views from holding on
    // to it after unbind.
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
  }
}
