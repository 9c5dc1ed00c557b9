/*
 * Wires AddMaterialActivity to its layout. The constructor looks up twelve views by id and assigns
 * them straight to the activity's fields. Six of them, the back icon, the confirm button and the
 * four tv_type_ views, get click listeners that all call onViewClicked. Those six views are also
 * kept in fields so that unbind can remove their listeners after clearing the activity fields. The
 * constructor must run after the layout is set, since each required lookup fails when its id is
 * missing, and unbind may run only once.
 */
package com.peldaza.businessScholl.controller.activity.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.view.widget.MaterialGridView;

/**
 * Fills the activity's view fields from the layout and sends clicks on six views to
 * onViewClicked; unbind clears both.
 */
public class AddMaterialActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private AddMaterialActivity target;

  /**
   * The view for iv_left, kept only so that unbind can detach its listener; the next five fields
   * do the same for tv_confirm and the four tv_type_ views.
   */
  private View view2131296488;

  private View view2131296779;

  private View view2131296858;

  private View view2131296861;

  private View view2131296860;

  private View view2131296859;

  @UiThread
  public AddMaterialActivity_ViewBinding(AddMaterialActivity target) {
    // Uses the decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMaterialActivity_ViewBinding(final AddMaterialActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    // Throws if the view found is not an ImageView, so a changed layout fails here rather than
    // later.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view2131296488 = view;
    // The debouncing listener drops a click that arrives before an earlier one from any such
    // listener has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131296779 = view;
    // Every clickable view shares onViewClicked, which has to tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_one, "field 'tvTypeOne' and method 'onViewClicked'");
    target.tvTypeOne = Utils.castView(view, R.id.tv_type_one, "field 'tvTypeOne'", TextView.class);
    view2131296858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_two, "field 'tvTypeTwo' and method 'onViewClicked'");
    target.tvTypeTwo = Utils.castView(view, R.id.tv_type_two, "field 'tvTypeTwo'", TextView.class);
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_three, "field 'tvTypeThree' and method 'onViewClicked'");
    target.tvTypeThree = Utils.castView(view, R.id.tv_type_three, "field 'tvTypeThree'", TextView.class);
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_resource, "field 'tvTypeResource' and method 'onViewClicked'");
    target.tvTypeResource = Utils.castView(view, R.id.tv_type_resource, "field 'tvTypeResource'", TextView.class);
    view2131296859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // gridView must be a MaterialGridView in the layout, or the type check fails.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MaterialGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first, so any later call sees null and throws.
    AddMaterialActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released even while this binding object is still
    // referenced.
    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.llTitle = null;
    target.statusBar = null;
    target.tvConfirm = null;
    target.tvTypeOne = null;
    target.tvTypeTwo = null;
    target.tvTypeThree = null;
    target.tvTypeResource = null;
    target.etContent = null;
    target.gridView = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131296858.setOnClickListener(null);
    view2131296858 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296859.setOnClickListener(null);
    view2131296859 = null;
  }
}
