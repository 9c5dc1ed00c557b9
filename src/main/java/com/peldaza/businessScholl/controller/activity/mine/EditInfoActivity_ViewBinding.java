/*
 * Connects EditInfoActivity to its layout: the constructor looks up each view by id in source (the
 * window's decor view by default), writes it into the activity field and attaches a debounced
 * listener that forwards taps to onViewClicked. unbind reverses this, nulling the fields and
 * detaching every listener, and may run only once.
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
import com.peldaza.businessScholl.view.widget.CircleImageView;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EditInfoActivity target;

  /**
   * Kept so unbind can detach the listeners, including ivBack and tvBtnSave, which have no field
   * in the activity.
   */
  private View nivAvatarView;
  private View ivClearView;
  private View ivClear2View;
  private View tvBtnAsyncView;
  private View ivBackView;
  private View tvBtnSaveView;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from the layout, so a
    // layout change shows up when the screen opens.
    view = Utils.findRequiredView(source, R.id.nivAvatar, "field 'nivAvatar' and method 'onViewClicked'");
    target.nivAvatar = Utils.castView(view, R.id.nivAvatar, "field 'nivAvatar'", CircleImageView.class);
    nivAvatarView = view;
    // DebouncingOnClickListener ignores further taps until the first has been handled, so a double
    // tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.etPsw, "field 'etPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear2, "field 'ivClear2' and method 'onViewClicked'");
    target.ivClear2 = Utils.castView(view, R.id.ivClear2, "field 'ivClear2'", ImageView.class);
    ivClear2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnAsync, "field 'tvBtnAsync' and method 'onViewClicked'");
    target.tvBtnAsync = Utils.castView(view, R.id.tvBtnAsync, "field 'tvBtnAsync'", TextView.class);
    tvBtnAsyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivBack and tvBtnSave only get the click wiring; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnSave, "method 'onViewClicked'");
    tvBtnSaveView = view;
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
    EditInfoActivity target = this.target;
    // A second unbind throws instead of failing silently on the already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nivAvatar = null;
    target.tvType = null;
    target.etName = null;
    target.tvCode = null;
    target.tvPhone = null;
    target.etPsw = null;
    target.ivClear = null;
    target.ivClear2 = null;
    target.tvBtnAsync = null;

    nivAvatarView.setOnClickListener(null);
    nivAvatarView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivClear2View.setOnClickListener(null);
    ivClear2View = null;
    tvBtnAsyncView.setOnClickListener(null);
    tvBtnAsyncView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBtnSaveView.setOnClickListener(null);
    tvBtnSaveView = null;
  }
}
