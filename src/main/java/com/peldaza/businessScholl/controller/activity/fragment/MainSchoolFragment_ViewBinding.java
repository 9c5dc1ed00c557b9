/*
 * Butter Knife binding for MainSchoolFragment. The constructor looks up each required view in the
 * source view, assigns the fragment's bound fields, and routes clicks on the search and add icons
 * to onViewClicked. unbind reverses this by nulling the fields and removing the listeners.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class MainSchoolFragment_ViewBinding implements Unbinder {
  private MainSchoolFragment target;

  private View ivAddView;
  private View ivSearchView;

  @UiThread
  public MainSchoolFragment_ViewBinding(final MainSchoolFragment target, View source) {
    this.target = target;

    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    View view;
    // iv_add is both a bound field and a click target, so the same view is stored for the field
    // and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    // The debouncing listener ignores a click that arrives right after one that was already
    // handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recycler_view_title, "field 'recyclerViewTitle'", RecyclerView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchView = view;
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
    MainSchoolFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;
    target.ivAdd = null;
    target.recyclerViewTitle = null;
    target.llTitle = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    // Listeners are detached and the view references dropped, so this binding no longer holds the
    // views after unbind.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
