/*
 * Connects a MyVideoCreateActivity to the views of its layout. The constructor looks up each
 * required view by id and stores it in the activity's fields. Clicks on eight of those views all
 * go to the single onViewClicked(View) method, and the view passed in is the only thing that tells
 * them apart. The clickable views are also kept in this object's own fields so that unbind() can
 * later detach their listeners. unbind() may run once; after it the activity's view fields are
 * null again.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

/**
 * Acts as the Unbinder for one activity instance and holds that activity only until unbind() runs.
 */
public class MyVideoCreateActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind(); a null value marks the bindings as already
     * released.
     */
    private MyVideoCreateActivity target;

    /**
     * Clickable views are kept here, apart from the activity's fields, so unbind() can remove
     * their click listeners; ivLeftView has no matching activity field and exists only for that
     * purpose.
     */
    private View ivImageView;
    private View tvVideoType1View;
    private View tvVideoType2View;
    private View tvVideoType3View;
    private View ivDeleteView;
    private View ivAddView;
    private View tvConfirmView;
    private View ivLeftView;

    @UiThread
    public MyVideoCreateActivity_ViewBinding(MyVideoCreateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyVideoCreateActivity_ViewBinding(final MyVideoCreateActivity target, View source) {
        this.target = target;

        View view;
        target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        // A view that is both a field and a click target is found once, then cast for the activity
        // field, kept in this object for unbinding, and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        ivImageView = view;
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etVideoTitle = Utils.findRequiredViewAsType(source, R.id.et_video_title, "field 'etVideoTitle'", EditText.class);
        // The three video type views share one handler; the clicked view passed to onViewClicked
        // is the only way it can tell them apart.
        view = Utils.findRequiredView(source, R.id.tv_video_type1, "field 'tvVideoType1' and method 'onViewClicked'");
        target.tvVideoType1 = Utils.castView(view, R.id.tv_video_type1, "field 'tvVideoType1'", TextView.class);
        tvVideoType1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_video_type2, "field 'tvVideoType2' and method 'onViewClicked'");
        target.tvVideoType2 = Utils.castView(view, R.id.tv_video_type2, "field 'tvVideoType2'", TextView.class);
        tvVideoType2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_video_type3, "field 'tvVideoType3' and method 'onViewClicked'");
        target.tvVideoType3 = Utils.castView(view, R.id.tv_video_type3, "field 'tvVideoType3'", TextView.class);
        tvVideoType3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // ivShowImage, like rlShow below, is only looked up and gets no listener.
        target.ivShowImage = Utils.findRequiredViewAsType(source, R.id.iv_show_image, "field 'ivShowImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlShow = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'rlShow'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
        target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        ivAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivLeft is only a click target: the activity gets no field for it, so afterwards the view
        // is reachable only through ivLeftView.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local before clearing it, so a second unbind() hits the null check
        // and throws instead of touching released views.
        MyVideoCreateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views; code that reads these
        // fields after unbind() gets null.
        target.statusBar = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.ivImage = null;
        target.etVideoTitle = null;
        target.tvVideoType1 = null;
        target.tvVideoType2 = null;
        target.tvVideoType3 = null;
        target.etContent = null;
        target.ivShowImage = null;
        target.ivDelete = null;
        target.rlShow = null;
        target.ivAdd = null;
        target.tvConfirm = null;

        // Each listener is removed before its reference is dropped, because each anonymous
        // listener holds the activity and would otherwise keep it reachable from the view.
        ivImageView.setOnClickListener(null);
        ivImageView = null;
        tvVideoType1View.setOnClickListener(null);
        tvVideoType1View = null;
        tvVideoType2View.setOnClickListener(null);
        tvVideoType2View = null;
        tvVideoType3View.setOnClickListener(null);
        tvVideoType3View = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        ivAddView.setOnClickListener(null);
        ivAddView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
    }
}
