/*
 * Connects MainActivity to its layout. The constructor looks up four ImageViews and four TextViews
 * and stores them in the activity's fields. It then puts a click listener on each of the four tab
 * buttons, and all four forward to the activity's onViewClicked. unbind undoes both steps by
 * clearing the fields and removing the listeners, and it may run only once per binding.
 */
package com.peldaza.businessScholl.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks a binding that has already been released.
   */
  private MainActivity target;

  /**
   * The button views are kept only so unbind can remove their listeners later.
   */
  private View btnHomeView;
  private View btnSchoolView;
  private View btnMaterialView;
  private View btnMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is of another type;
    // the quoted text names the field in that error.
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    target.ivSchool = Utils.findRequiredViewAsType(source, R.id.ivSchool, "field 'ivSchool'", ImageView.class);
    target.ivMaterial = Utils.findRequiredViewAsType(source, R.id.ivMaterial, "field 'ivMaterial'", ImageView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
    target.tvMaterial = Utils.findRequiredViewAsType(source, R.id.tvMaterial, "field 'tvMaterial'", TextView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tvMine, "field 'tvMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'onViewClicked'");
    btnHomeView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled on the main thread, so a quick double tap gives a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons pass the clicked view, so onViewClicked has to tell them apart by view
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSchool, "method 'onViewClicked'");
    btnSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMaterial, "method 'onViewClicked'");
    btnMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMine, "method 'onViewClicked'");
    btnMineView = view;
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
    MainActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHome = null;
    target.ivSchool = null;
    target.ivMaterial = null;
    target.ivMine = null;
    target.tvHome = null;
    target.tvSchool = null;
    target.tvMaterial = null;
    target.tvMine = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps the activity alive.
    btnHomeView.setOnClickListener(null);
    btnHomeView = null;
    btnSchoolView.setOnClickListener(null);
    btnSchoolView = null;
    btnMaterialView.setOnClickListener(null);
    btnMaterialView = null;
    btnMineView.setOnClickListener(null);
    btnMineView = null;
  }
}
