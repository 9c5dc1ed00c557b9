/*
 * Connects MyAudioCreateActivity's annotated view fields to views found under a root view, and
 * sends clicks on five views to its onViewClicked. The one-argument constructor uses the window's
 * decor view as that root. Each clickable view is also kept in a field of this binder so unbind
 * can remove its listener. unbind also clears the activity's view fields, and it may run only
 * once.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class MyAudioCreateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MyAudioCreateActivity target;

  /**
   * These fields hold the clickable views only so unbind can detach their listeners.
   */
  private View view2131296487;

  private View view2131296779;

  private View view2131296488;

  private View view2131296776;

  private View view2131296838;

  @UiThread
  public MyAudioCreateActivity_ViewBinding(MyAudioCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAudioCreateActivity_ViewBinding(final MyAudioCreateActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // A view that is both a field and a click target is found once, cast into the field, stored
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view2131296487 = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etClassName = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'etClassName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_class_type, "field 'tvClassType' and method 'onViewClicked'");
    target.tvClassType = Utils.castView(view, R.id.tv_class_type, "field 'tvClassType'", TextView.class);
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etClassPwd = Utils.findRequiredViewAsType(source, R.id.et_class_pwd, "field 'etClassPwd'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131296779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field in the activity; it is bound only for the click handler.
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
    MyAudioCreateActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.ivImage = null;
    target.etClassName = null;
    target.tvClassType = null;
    target.tvStartTime = null;
    target.etClassPwd = null;
    target.etContent = null;
    target.tvConfirm = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
  }
}
