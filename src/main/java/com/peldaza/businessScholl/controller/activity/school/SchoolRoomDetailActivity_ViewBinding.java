/*
 * Connects SchoolRoomDetailActivity's annotated view fields and its click handler to the views
 * under a given root. The constructor looks up each required id and assigns the field. It attaches
 * a debouncing listener to the five clickable views that forwards to onViewClicked and keeps those
 * views so unbind can detach them later. unbind clears every field and listener, and calling it a
 * second time throws.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class SchoolRoomDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private SchoolRoomDetailActivity target;

  /**
   * Each clickable view is kept on its own because three of them (iv_left, ll_yaoqing, ll_renyuan)
   * have no field on the activity to reach them through.
   */
  private View tvUpdateClickView;

  private View tvLiveClickView;

  private View ivLeftClickView;

  private View llYaoqingClickView;

  private View llRenyuanClickView;

  @UiThread
  public SchoolRoomDetailActivity_ViewBinding(SchoolRoomDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolRoomDetailActivity_ViewBinding(final SchoolRoomDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has the wrong type; the quoted text names the
    // field in that error.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    target.tvDetailName = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'tvDetailName'", TextView.class);
    target.tvDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_detail_date, "field 'tvDetailDate'", TextView.class);
    target.tvDetailSize = Utils.findRequiredViewAsType(source, R.id.tv_detail_size, "field 'tvDetailSize'", TextView.class);
    target.tvDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_detail_desc, "field 'tvDetailDesc'", TextView.class);
    target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    // tv_update is looked up once and that single view serves as both the field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateClickView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive before clicks are
    // re-enabled, so a fast double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live, "field 'tvLive' and method 'onViewClicked'");
    target.tvLive = Utils.castView(view, R.id.tv_live, "field 'tvLive'", TextView.class);
    tvLiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_left has no field, so only its listener is set and the view is remembered.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yaoqing, "method 'onViewClicked'");
    llYaoqingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_renyuan, "method 'onViewClicked'");
    llRenyuanClickView = view;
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
    SchoolRoomDetailActivity target = this.target;
    // A second unbind fails loudly instead of dereferencing the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code touching these fields, such as a network callback arriving late, sees
    // null.
    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.image = null;
    target.tvDetailTitle = null;
    target.tvDetailName = null;
    target.tvDetailDate = null;
    target.tvDetailSize = null;
    target.tvDetailDesc = null;
    target.llMine = null;
    target.tvUpdate = null;
    target.tvLive = null;

    // Each listener is removed before the reference is dropped, so the views no longer point back
    // at the activity through it.
    tvUpdateClickView.setOnClickListener(null);
    tvUpdateClickView = null;
    tvLiveClickView.setOnClickListener(null);
    tvLiveClickView = null;
    ivLeftClickView.setOnClickListener(null);
    ivLeftClickView = null;
    llYaoqingClickView.setOnClickListener(null);
    llYaoqingClickView = null;
    llRenyuanClickView.setOnClickListener(null);
    llRenyuanClickView = null;
  }
}
