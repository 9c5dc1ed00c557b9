/*
 * Binds the profile ViewHolder to its content view using ButterKnife helpers. The constructor
 * fills five view fields on the target, then attaches a debounced click listener to fifteen views,
 * each of which forwards the clicked view to target.onViewClicked. unbind undoes this: it clears
 * the target's fields, removes every listener and drops the stored views. After that the instance
 * cannot be used again.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.view.widget.CircleImageView;

/**
 * One binding object exists per ViewHolder, and the constructor is its only setup step. It is not
 * reusable, because unbind nulls target and any later unbind throws.
 */
public class MainMineFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the holder's fields. A null value here is how a second unbind call is
   * detected.
   */
  private MainMineFragment.ViewHolder target;

  /**
   * Each of these view fields holds one clickable view so unbind can detach its listener later.
   * There are fifteen, one for each setOnClickListener call in the constructor.
   */
  private View view2131296586;

  private View view2131296526;

  private View view2131296527;

  private View view2131296513;

  private View view2131296521;

  private View view2131296528;

  private View view2131296519;

  private View view2131296529;

  private View view2131296525;

  private View view2131296531;

  private View view2131296524;

  private View view2131296522;

  private View view2131296520;

  private View view2131296507;

  private View view2131296532;

  @UiThread
  public MainMineFragment$ViewHolder_ViewBinding(MainMineFragment.ViewHolder target, View source) {
    this.target = target;

    // A single local is reused for every view that needs a listener, because each view is stored
    // in its own field right after lookup.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has the wrong
    // type. The quoted description is used only in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    // nivAvatar is both a bound field and a click target, so it is looked up once. It is then cast
    // for the field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.nivAvatar, "field 'nivAvatar' and method 'onViewClicked'");
    target.nivAvatar = Utils.castView(view, R.id.nivAvatar, "field 'nivAvatar'", CircleImageView.class);
    view2131296586 = view;
    // The ButterKnife debouncing listener drops a click that arrives before an earlier click from
    // any such listener has been handled. Rapid taps therefore start only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The same handler serves every view, and it chooses its action from clicked.getId().
        target.onViewClicked(clicked);
      }
    });
    // layoutLevel4 is only a field and has no listener. The fragment toggles its visibility from
    // the user type.
    target.layoutLevel4 = Utils.findRequiredView(source, R.id.layoutLevel4, "field 'layoutLevel4'");
    // The remaining views are click targets only. They are never set on the target, so these
    // private fields are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.layoutMyInfo, "method 'onViewClicked'");
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyIntegral, "method 'onViewClicked'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCloudWarehouse, "method 'onViewClicked'");
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutIntegralShop, "method 'onViewClicked'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyMaterial, "method 'onViewClicked'");
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutExchange, "method 'onViewClicked'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyVideo, "method 'onViewClicked'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyAudio, "method 'onViewClicked'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRanking, "method 'onViewClicked'");
    view2131296531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMyAddress, "method 'onViewClicked'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutIntegralStrategy, "method 'onViewClicked'");
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutFeedback, "method 'onViewClicked'");
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutAboutUs, "method 'onViewClicked'");
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSetting, "method 'onViewClicked'");
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before this.target is nulled, so its fields can still be
    // cleared below.
    MainMineFragment.ViewHolder target = this.target;
    // A second unbind call fails here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.tvIntegral = null;
    target.nivAvatar = null;
    target.layoutLevel4 = null;

    // Removing each listener breaks the link from the view back to the anonymous listener and
    // through it to target, so the holder is no longer reachable from the view tree.
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
  }
}
