/*
 * Fills the four text fields of a points-list row holder from its item view and clears them again
 * on unbind. It wires no clicks, so unbinding only nulls fields. The holder's constructor creates
 * this binding through ButterKnife.bind.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class MyIntegralActivity$ListAdapter$ViewHold_ViewBinding implements Unbinder {
  private MyIntegralActivity.ListAdapter.ViewHold target;

  @UiThread
  public MyIntegralActivity$ListAdapter$ViewHold_ViewBinding(MyIntegralActivity.ListAdapter.ViewHold target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not a TextView, so a broken
    // layout shows up when a row is created.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tvDatetime, "field 'tvDatetime'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegralActivity.ListAdapter.ViewHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvDatetime = null;
    target.tvIntegral = null;
  }
}
