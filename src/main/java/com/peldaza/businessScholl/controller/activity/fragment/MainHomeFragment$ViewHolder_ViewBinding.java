/*
 * Binds the views of a MainHomeFragment.ViewHolder to their widgets in a layout, looking each one
 * up by resource id and wiring the ten clickable ones to the holder's single onViewClicked method.
 * The constructor fills the holder's fields and keeps its own reference to each clickable view.
 * unbind reverses this: it nulls the holder's fields, detaches every click listener it set, and
 * can run only once per binding.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;
import com.youth.banner.Banner;

import sumimakito.android.advtextswitcher.AdvTextSwitcher;

public class MainHomeFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is set back to null by unbind, which is how a second unbind is
   * detected.
   */
  private MainHomeFragment.ViewHolder target;

  /**
   * This field and the nine below it keep the clickable views so that unbind can remove their
   * listeners after the holder's own fields have been nulled.
   */
  private View tvActivityMore;

  private View layoutActivity1;

  private View layoutActivity2;

  private View layoutActivity3;

  private View layoutActivity4;

  private View tvDynamicMore;

  private View layoutDynamic1;

  private View layoutDynamic2;

  private View layoutDynamic3;

  private View layoutDynamic4;

  /**
   * Must run on the UI thread; source is the root that every id is searched under. Any required id
   * missing from it stops binding with an exception, leaving later fields unset.
   */
  @UiThread
  public MainHomeFragment$ViewHolder_ViewBinding(final MainHomeFragment.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the quoted text only names the field in that
    // error message.
    target.bannerContainer = Utils.findRequiredView(source, R.id.bannerContainer, "field 'bannerContainer'");
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.advTextSwitcher = Utils.findRequiredViewAsType(source, R.id.advTextSwitcher, "field 'advTextSwitcher'", AdvTextSwitcher.class);
    // Clickable views take two steps: the plain lookup comes first, then castView checks the type
    // for the TextView field, and the untyped reference is stored locally for unbind.
    view = Utils.findRequiredView(source, R.id.tvActivityMore, "field 'tvActivityMore' and method 'onViewClicked'");
    target.tvActivityMore = Utils.castView(view, R.id.tvActivityMore, "field 'tvActivityMore'", TextView.class);
    tvActivityMore = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts
    // one screen rather than two; every clickable view forwards to the same onViewClicked, which
    // tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Layout rows are bound as plain View, so no castView type check is needed here.
    view = Utils.findRequiredView(source, R.id.layoutActivity1, "field 'layoutActivity1' and method 'onViewClicked'");
    target.layoutActivity1 = view;
    layoutActivity1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActivity1 = Utils.findRequiredViewAsType(source, R.id.tvActivity1, "field 'tvActivity1'", TextView.class);
    target.ivActivity1 = Utils.findRequiredViewAsType(source, R.id.ivActivity1, "field 'ivActivity1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutActivity2, "field 'layoutActivity2' and method 'onViewClicked'");
    target.layoutActivity2 = view;
    layoutActivity2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActivity2 = Utils.findRequiredViewAsType(source, R.id.tvActivity2, "field 'tvActivity2'", TextView.class);
    target.ivActivity2 = Utils.findRequiredViewAsType(source, R.id.ivActivity2, "field 'ivActivity2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutActivity3, "field 'layoutActivity3' and method 'onViewClicked'");
    target.layoutActivity3 = view;
    layoutActivity3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActivity3 = Utils.findRequiredViewAsType(source, R.id.tvActivity3, "field 'tvActivity3'", TextView.class);
    target.ivActivity3 = Utils.findRequiredViewAsType(source, R.id.ivActivity3, "field 'ivActivity3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutActivity4, "field 'layoutActivity4' and method 'onViewClicked'");
    target.layoutActivity4 = view;
    layoutActivity4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActivity4 = Utils.findRequiredViewAsType(source, R.id.tvActivity4, "field 'tvActivity4'", TextView.class);
    target.ivActivity4 = Utils.findRequiredViewAsType(source, R.id.ivActivity4, "field 'ivActivity4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvDynamicMore, "field 'tvDynamicMore' and method 'onViewClicked'");
    target.tvDynamicMore = Utils.castView(view, R.id.tvDynamicMore, "field 'tvDynamicMore'", TextView.class);
    tvDynamicMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDynamic1, "field 'layoutDynamic1' and method 'onViewClicked'");
    target.layoutDynamic1 = view;
    layoutDynamic1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDynamic1 = Utils.findRequiredViewAsType(source, R.id.tvDynamic1, "field 'tvDynamic1'", TextView.class);
    target.ivDynamic1 = Utils.findRequiredViewAsType(source, R.id.ivDynamic1, "field 'ivDynamic1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutDynamic2, "field 'layoutDynamic2' and method 'onViewClicked'");
    target.layoutDynamic2 = view;
    layoutDynamic2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDynamic2 = Utils.findRequiredViewAsType(source, R.id.tvDynamic2, "field 'tvDynamic2'", TextView.class);
    target.ivDynamic2 = Utils.findRequiredViewAsType(source, R.id.ivDynamic2, "field 'ivDynamic2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutDynamic3, "field 'layoutDynamic3' and method 'onViewClicked'");
    target.layoutDynamic3 = view;
    layoutDynamic3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDynamic3 = Utils.findRequiredViewAsType(source, R.id.tvDynamic3, "field 'tvDynamic3'", TextView.class);
    target.ivDynamic3 = Utils.findRequiredViewAsType(source, R.id.ivDynamic3, "field 'ivDynamic3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutDynamic4, "field 'layoutDynamic4' and method 'onViewClicked'");
    target.layoutDynamic4 = view;
    layoutDynamic4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDynamic4 = Utils.findRequiredViewAsType(source, R.id.tvDynamic4, "field 'tvDynamic4'", TextView.class);
    target.ivDynamic4 = Utils.findRequiredViewAsType(source, R.id.ivDynamic4, "field 'ivDynamic4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeFragment.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields, so even a later failure leaves the
    // binding marked as cleared.
    this.target = null;

    target.bannerContainer = null;
    target.banner = null;
    target.advTextSwitcher = null;
    target.tvActivityMore = null;
    target.layoutActivity1 = null;
    target.tvActivity1 = null;
    target.ivActivity1 = null;
    target.layoutActivity2 = null;
    target.tvActivity2 = null;
    target.ivActivity2 = null;
    target.layoutActivity3 = null;
    target.tvActivity3 = null;
    target.ivActivity3 = null;
    target.layoutActivity4 = null;
    target.tvActivity4 = null;
    target.ivActivity4 = null;
    target.tvDynamicMore = null;
    target.layoutDynamic1 = null;
    target.tvDynamic1 = null;
    target.ivDynamic1 = null;
    target.layoutDynamic2 = null;
    target.tvDynamic2 = null;
    target.ivDynamic2 = null;
    target.layoutDynamic3 = null;
    target.tvDynamic3 = null;
    target.ivDynamic3 = null;
    target.layoutDynamic4 = null;
    target.tvDynamic4 = null;
    target.ivDynamic4 = null;

    // Listeners are removed through the locally kept views because the holder's copies were nulled
    // above; without this, each view's listener would keep the holder reachable.
    tvActivityMore.setOnClickListener(null);
    tvActivityMore = null;
    layoutActivity1.setOnClickListener(null);
    layoutActivity1 = null;
    layoutActivity2.setOnClickListener(null);
    layoutActivity2 = null;
    layoutActivity3.setOnClickListener(null);
    layoutActivity3 = null;
    layoutActivity4.setOnClickListener(null);
    layoutActivity4 = null;
    tvDynamicMore.setOnClickListener(null);
    tvDynamicMore = null;
    layoutDynamic1.setOnClickListener(null);
    layoutDynamic1 = null;
    layoutDynamic2.setOnClickListener(null);
    layoutDynamic2 = null;
    layoutDynamic3.setOnClickListener(null);
    layoutDynamic3 = null;
    layoutDynamic4.setOnClickListener(null);
    layoutDynamic4 = null;
  }
}
