/*
 * Binds the six views of one list row into a ViewHold and clears them again. The constructor looks
 * each view up by id inside the row view and stores it in the holder's fields, and unbind nulls
 * those fields; a binding can be unbound only once.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class MyAudioActivity$ListAdapter$ViewHold_ViewBinding implements Unbinder {
  private MyAudioActivity.ListAdapter.ViewHold target;

  @UiThread
  public MyAudioActivity$ListAdapter$ViewHold_ViewBinding(MyAudioActivity.ListAdapter.ViewHold target, View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks one of these ids, or has a view of another
    // type there, the constructor throws instead of leaving a null field.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tvDatetime, "field 'tvDatetime'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tvTimes, "field 'tvTimes'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvBtnClose = Utils.findRequiredViewAsType(source, R.id.tvBtnClose, "field 'tvBtnClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAudioActivity.ListAdapter.ViewHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.iv = null;
    target.tvTitle = null;
    target.tvDatetime = null;
    target.tvTimes = null;
    target.tvStatus = null;
    target.tvBtnClose = null;
  }
}
