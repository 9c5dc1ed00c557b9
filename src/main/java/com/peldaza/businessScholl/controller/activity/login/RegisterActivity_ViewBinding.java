/*
 * Connects RegisterActivity's annotated fields to the views in its layout and routes taps on the
 * code, register, protocol and back views to onViewClicked. The constructor looks up each view by
 * id, casts it to the field's type and stores it in the activity. It also keeps the four clickable
 * views, so that unbind can null every field and remove their listeners. unbind may be called only
 * once per binding.
 */
package com.peldaza.businessScholl.controller.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private RegisterActivity target;

    /**
     * Hold the four views that received click listeners, so unbind can detach them.
     */
    private View view2131296813;
    private View view2131296799;
    private View view2131296820;
    private View view2131296481;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches the whole window by using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field when the id is absent or
        // the view has another type, so a layout change surfaces here.
        target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etVeriCode = Utils.findRequiredViewAsType(source, R.id.et_veri_code, "field 'etVeriCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_veri_code, "field 'tvGetVeriCode' and method 'onViewClicked'");
        target.tvGetVeriCode = Utils.castView(view, R.id.tv_get_veri_code, "field 'tvGetVeriCode'", TextView.class);
        view2131296799 = view;
        // Each listener captures target and forwards the view to onViewClicked, which tells the
        // views apart by id; the debouncing base class filters rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
        target.etInviCode = Utils.findRequiredViewAsType(source, R.id.et_invi_code, "field 'etInviCode'", EditText.class);
        target.llInviCode = Utils.findRequiredViewAsType(source, R.id.ll_invi_code, "field 'llInviCode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        view2131296820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.cbRegisterAgree = Utils.findRequiredViewAsType(source, R.id.cb_register_agree, "field 'cbRegisterAgree'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_main_protocol, "field 'tvMainProtocol' and method 'onViewClicked'");
        target.tvMainProtocol = Utils.castView(view, R.id.tv_main_protocol, "field 'tvMainProtocol'", TextView.class);
        view2131296813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back view gets only a click listener and no field, since the activity keeps no
        // reference to it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296481 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the guard above rejects any later call.
        this.target = null;

        target.status_bar = null;
        target.tvTitle = null;
        target.etPhone = null;
        target.etVeriCode = null;
        target.tvGetVeriCode = null;
        target.etUsername = null;
        target.etPassword = null;
        target.etPasswordAgain = null;
        target.etInviCode = null;
        target.llInviCode = null;
        target.tvRegister = null;
        target.cbRegisterAgree = null;
        target.tvMainProtocol = null;

        // Removing the listeners drops their captured reference to the activity, so the views no
        // longer keep it reachable.
        view2131296799.setOnClickListener(null);
        view2131296799 = null;
        view2131296820.setOnClickListener(null);
        view2131296820 = null;
        view2131296813.setOnClickListener(null);
        view2131296813 = null;
        view2131296481.setOnClickListener(null);
        view2131296481 = null;
    }
}
