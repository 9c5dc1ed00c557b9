/*
 * Binds the view fields of SchoolLiveAdapter.MyViewHolder to views found by id under a given root,
 * and clears them again on unbind. The constructor looks up all 24 views, checks each against its
 * expected class and stores it in the holder. unbind is allowed once per binding: it drops the
 * stored holder and nulls every field it filled.
 */
package com.peldaza.businessScholl.controller.activity.school.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.view.widget.CircleImageView;
import com.shehuan.niv.NiceImageView;

public class SchoolLiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is non-null from construction until unbind, and null afterwards
   * marks the bindings as cleared.
   */
  private SchoolLiveAdapter.MyViewHolder target;

  /**
   * Must run on the UI thread. Each lookup searches under source for the id and casts the view to
   * the given class; the quoted text names the field in the error raised if the id is missing or
   * the view has another type.
   */
  @UiThread
  public SchoolLiveAdapter$MyViewHolder_ViewBinding(SchoolLiveAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivLeftHead = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'ivLeftHead'", CircleImageView.class);
    target.tvLeftName = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'tvLeftName'", TextView.class);
    target.tvLeftContentText = Utils.findRequiredViewAsType(source, R.id.tv_left_content_text, "field 'tvLeftContentText'", TextView.class);
    target.ivLeftVoice = Utils.findRequiredViewAsType(source, R.id.iv_left_voice, "field 'ivLeftVoice'", ImageView.class);
    target.tvLeftVoice = Utils.findRequiredViewAsType(source, R.id.tv_left_voice, "field 'tvLeftVoice'", TextView.class);
    target.tvLeftPlayerFlag = Utils.findRequiredViewAsType(source, R.id.tv_left_player_flag, "field 'tvLeftPlayerFlag'", TextView.class);
    target.llLeftContentAudio = Utils.findRequiredViewAsType(source, R.id.ll_left_content_audio, "field 'llLeftContentAudio'", LinearLayout.class);
    target.ivLeftImage = Utils.findRequiredViewAsType(source, R.id.iv_left_image, "field 'ivLeftImage'", NiceImageView.class);
    target.rlLeftContentImage = Utils.findRequiredViewAsType(source, R.id.rl_left_content_image, "field 'rlLeftContentImage'", RelativeLayout.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvRightContentText = Utils.findRequiredViewAsType(source, R.id.tv_right_content_text, "field 'tvRightContentText'", TextView.class);
    target.tvRightPlayerFlag = Utils.findRequiredViewAsType(source, R.id.tv_right_player_flag, "field 'tvRightPlayerFlag'", TextView.class);
    target.tvRightVoice = Utils.findRequiredViewAsType(source, R.id.tv_right_voice, "field 'tvRightVoice'", TextView.class);
    target.ivRightVoice = Utils.findRequiredViewAsType(source, R.id.iv_right_voice, "field 'ivRightVoice'", ImageView.class);
    target.llRightContentAudio = Utils.findRequiredViewAsType(source, R.id.ll_right_content_audio, "field 'llRightContentAudio'", LinearLayout.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", NiceImageView.class);
    target.rlRightContentImage = Utils.findRequiredViewAsType(source, R.id.rl_right_content_image, "field 'rlRightContentImage'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tvRightCancel = Utils.findRequiredViewAsType(source, R.id.tv_right_cancel, "field 'tvRightCancel'", TextView.class);
    target.ivRightHead = Utils.findRequiredViewAsType(source, R.id.iv_right_head, "field 'ivRightHead'", CircleImageView.class);
    target.tvRightName = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'tvRightName'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it. The holder is read into a local first so a second
   * call meets a null field and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SchoolLiveAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call to unbind fails at the null check above.
    this.target = null;

    // Nulling each field drops the holder's references to the views it was given, in the same set
    // the constructor filled.
    target.rlMain = null;
    target.tvDate = null;
    target.ivLeftHead = null;
    target.tvLeftName = null;
    target.tvLeftContentText = null;
    target.ivLeftVoice = null;
    target.tvLeftVoice = null;
    target.tvLeftPlayerFlag = null;
    target.llLeftContentAudio = null;
    target.ivLeftImage = null;
    target.rlLeftContentImage = null;
    target.llLeft = null;
    target.tvRightContentText = null;
    target.tvRightPlayerFlag = null;
    target.tvRightVoice = null;
    target.ivRightVoice = null;
    target.llRightContentAudio = null;
    target.ivRightImage = null;
    target.rlRightContentImage = null;
    target.rlContent = null;
    target.tvRightCancel = null;
    target.ivRightHead = null;
    target.tvRightName = null;
    target.llRight = null;
  }
}
