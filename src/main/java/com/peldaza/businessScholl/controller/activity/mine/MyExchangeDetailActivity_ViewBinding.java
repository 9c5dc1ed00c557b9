/*
 * Binds the exchange detail screen's views into its activity fields and wires the back icon to the
 * activity's click handler, then undoes both on unbind. The constructors run once when the
 * activity is bound. unbind may run only once after that, because a second call finds no target
 * and throws.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class MyExchangeDetailActivity_ViewBinding implements Unbinder {
  private MyExchangeDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View viewIvLeft;

  @UiThread
  public MyExchangeDetailActivity_ViewBinding(MyExchangeDetailActivity target) {
    // Uses the window's decor view as the search root, so each id below may sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExchangeDetailActivity_ViewBinding(final MyExchangeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tvDetailTitle, "field 'tvDetailTitle'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // Looked up as a plain View because only its click is needed; a missing id fails here during
    // binding, not at click time.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    viewIvLeft = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExchangeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.iv = null;
    target.tvDetailTitle = null;
    target.tvIntegral = null;
    target.tvDate = null;
    target.tvStatus = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
  }
}
