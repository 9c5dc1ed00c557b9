/*
 * Binds the views of a SchoolVideoDetailActivity layout to the activity's fields, including the
 * video player, web view, comment list and reply box, and sends clicks on six views to its single
 * onViewClicked(View) handler. That handler receives the clicked view, which is how it can tell
 * the clicks apart. Construction performs every lookup at once, so each listed id must exist in
 * the source hierarchy. unbind reverses it by nulling the twenty fields and detaching the six
 * listeners, and may run only once.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class SchoolVideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private SchoolVideoDetailActivity target;

  /**
   * One reference per click target, so unbind can clear listeners even on iv_left, rl_desc,
   * rl_comment and tv_commit, which have no activity field.
   */
  private View tvRightView;
  private View llAllView;
  private View ivLeftView;
  private View rlDescView;
  private View rlCommentView;
  private View tvCommitView;

  @UiThread
  public SchoolVideoDetailActivity_ViewBinding(SchoolVideoDetailActivity target) {
    // Uses the window's decor view as the search root, so it must be called after the activity has
    // set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolVideoDetailActivity_ViewBinding(final SchoolVideoDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws with the quoted description when the id is absent or the
    // view has another type, so a layout change surfaces at bind time rather than as a later null.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // tv_right and ll_all are both field and click target: the View is found once, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JCVideoPlayerStandard.class);
    target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
    target.tvDescTitle = Utils.findRequiredViewAsType(source, R.id.tv_desc_title, "field 'tvDescTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvShareRank = Utils.findRequiredViewAsType(source, R.id.tv_share_rank, "field 'tvShareRank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_all, "field 'llAll' and method 'onViewClicked'");
    target.llAll = Utils.castView(view, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    llAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.svDescription = Utils.findRequiredViewAsType(source, R.id.sv_description, "field 'svDescription'", ScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.etReplyContent = Utils.findRequiredViewAsType(source, R.id.et_reply_content, "field 'etReplyContent'", EditText.class);
    // ll_comment must be a RelativeLayout in the layout, or the cast here fails.
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", RelativeLayout.class);
    // The remaining four targets are click-only, so only their View reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_desc, "method 'onViewClicked'");
    rlDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment, "method 'onViewClicked'");
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    tvCommitView = view;
    // Every listener forwards the clicked view, so one handler serves all six targets; the
    // debouncing base class drops rapid repeat clicks.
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
    SchoolVideoDetailActivity target = this.target;
    // Releasing twice throws rather than reaching the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind sees the binding as released.
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.videoplayer = null;
    target.tvLine1 = null;
    target.tvLine2 = null;
    target.tvDescTitle = null;
    target.tvDate = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvShareRank = null;
    target.llAll = null;
    target.llImage = null;
    target.tvDesc = null;
    target.webView = null;
    target.svDescription = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
    target.etReplyContent = null;
    target.llComment = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity after unbind.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llAllView.setOnClickListener(null);
    llAllView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    rlDescView.setOnClickListener(null);
    rlDescView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
