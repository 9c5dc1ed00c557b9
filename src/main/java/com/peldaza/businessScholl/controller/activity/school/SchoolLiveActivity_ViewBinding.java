/*
 * Connects SchoolLiveActivity's fields to its layout views: the title bar items, the input row,
 * the content EditText, an AudioRecordButton and a LiveRecyclerView. Clicks on iv_voice, iv_image,
 * tv_send and iv_left all go to the single onViewClicked(View), which receives the clicked view
 * and has to tell them apart itself. Each clickable view is kept in its own field. After nulling
 * the bound fields, unbind uses those kept views to detach the listeners, and it throws if called
 * a second time.
 */
package com.peldaza.businessScholl.controller.activity.school;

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
import com.peldaza.businessScholl.controller.activity.school.view.AudioRecordButton;
import com.peldaza.businessScholl.view.widget.xrecyclerview.LiveRecyclerView;

public class SchoolLiveActivity_ViewBinding implements Unbinder {
  private SchoolLiveActivity target;

  /**
   * Each of these four fields keeps one clickable view for unbind. In declaration order they are
   * iv_image, iv_voice, tv_send and iv_left, as assigned below.
   */
  private View view2131296487;

  private View view2131296502;

  private View view2131296833;

  private View view2131296488;

  @UiThread
  public SchoolLiveActivity_ViewBinding(SchoolLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolLiveActivity_ViewBinding(final SchoolLiveActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    // Where a view is both a bound field and a click target, it is found once and then cast. The
    // same View object is stored in the field and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The field is bound as an AudioRecordButton, and the type check uses that class.
    target.tvVoiceState = Utils.findRequiredViewAsType(source, R.id.tv_voice_state, "field 'tvVoiceState'", AudioRecordButton.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131296833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.liveRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_recyclerView, "field 'liveRecyclerView'", LiveRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view2131296488 = view;
    // iv_left has no field on the activity. It only gets a listener, and the view is kept for
    // unbind.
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
    SchoolLiveActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here rather than null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.llInput = null;
    target.ivVoice = null;
    target.etContent = null;
    target.tvVoiceState = null;
    target.ivImage = null;
    target.tvSend = null;
    target.liveRecyclerView = null;

    // Listeners are removed through the kept views, because the activity's fields were already
    // nulled above.
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296833.setOnClickListener(null);
    view2131296833 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
  }
}
