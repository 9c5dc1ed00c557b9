/*
 * Connects UpdatePwdActivity to its layout. The constructor finds each required view by id,
 * assigns it to the matching activity field, and attaches click listeners on iv_left and
 * tv_confirm that forward to onViewClicked. unbind reverses this by nulling the fields and
 * detaching both listeners, and it may run only once.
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

public class UpdatePwdActivity_ViewBinding implements Unbinder {
    private UpdatePwdActivity target;
    private View view2131296488;
    private View view2131296779;

    @UiThread
    public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
        // The window's decor view is the search root, so the activity's content must already be
        // set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted text names the field in that failure.
        target.statusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBar'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.etNewPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_again, "field 'etNewPwdAgain'", EditText.class);
        // The view is kept in view2131296488 so unbind can remove its listener later.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        view2131296488 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before handing one to
        // onViewClicked, so a quick double tap on confirm yields one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        view2131296779 = view;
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
        UpdatePwdActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.statusBar = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etNewPwdAgain = null;
        // Detaching the listeners removes the views' references to the anonymous listeners, which
        // capture the activity.
        view2131296488.setOnClickListener(null);
        view2131296488 = null;
        view2131296779.setOnClickListener(null);
        view2131296779 = null;
    }
}
