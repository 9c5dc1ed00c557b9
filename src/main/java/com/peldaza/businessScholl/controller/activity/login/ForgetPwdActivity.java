/*
 * Password reset screen. A verification code is requested through the presenter; onCodeSuccess
 * keeps the code from the response and runs a 60-second countdown on the code button. Confirm
 * checks the inputs locally, including comparing the typed code with the stored one, before asking
 * the presenter to reset the password. onSuccess closes the screen and onError shows the message.
 * The presenter is created and attached in initView, and BaseMvpActivity detaches it on destroy.
 */
package com.peldaza.businessScholl.controller.activity.login;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.login.base.BaseMvpActivity;
import com.peldaza.businessScholl.controller.activity.login.presenter.impl.ForgetPwdPresenterImpl;
import com.peldaza.businessScholl.controller.activity.login.view.IRegisterView;
import com.peldaza.businessScholl.model.entity.RegisCode;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseMvpActivity<ForgetPwdPresenterImpl> implements IRegisterView<String>, View.OnClickListener {

    private EditText etPhone, etVeriCode, etPassword, etPasswordAgain;
    private TextView tvGetVeriCode;
    /**
     * Code from the last response; it stays null until one arrives, so until then confirm reports
     * a wrong code.
     */
    private String vCode;
    private CountDownTimer timer;
    /**
     * True from a received code until the countdown ends; onError reads it to decide whether to
     * free the button.
     */
    private boolean counting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(this)));
        etPhone = findViewById(R.id.et_phone);
        etVeriCode = findViewById(R.id.et_veri_code);
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        tvGetVeriCode = findViewById(R.id.tv_get_veri_code);
        tvGetVeriCode.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        mPresenter = new ForgetPwdPresenterImpl(this);
        mPresenter.attachView(this);
    }

    @Override
    public void onClick(View view) {
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_veri_code:
                if ("".equals(phone)) {
                    ToastUtils.toast("请输入手机号");
                } else if (!RegisterActivity.isPhoneNumber(phone)) {
                    ToastUtils.toast("请输入正确的手机号");
                } else {
                    // Disabled before the request so that repeated taps cannot send more; onError
                    // or the end of the countdown enables it again.
                    tvGetVeriCode.setEnabled(false);
                    mPresenter.getVeriCode(phone);
                }
                break;
            case R.id.tv_confirm:
                String veriCode = etVeriCode.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                String passwordAgain = etPasswordAgain.getText().toString().trim();
                // Checks run in order, and the first failure shows its toast and stops; for
                // example, an empty code is reported before a wrong one.
                if ("".equals(phone)) {
                    ToastUtils.toast("请输入手机号");
                } else if (!RegisterActivity.isPhoneNumber(phone)) {
                    ToastUtils.toast("请输入正确的手机号");
                } else if ("".equals(veriCode)) {
                    ToastUtils.toast("请输入验证码");
                } else if (!veriCode.equals(vCode)) {
                    ToastUtils.toast("验证码不正确");
                } else if ("".equals(password)) {
                    ToastUtils.toast("请输入密码");
                } else if (!password.equals(passwordAgain)) {
                    ToastUtils.toast("密码不一致");
                } else {
                    mPresenter.forgetPwd(phone, password);
                }
                break;
        }
    }

    @Override
    public void onCodeSuccess(String result) {
        // The response's data field carries the code that confirm compares against.
        RegisCode regisCode = new Gson().fromJson(result, RegisCode.class);
        ToastUtils.toast(this, regisCode.getMsg());
        vCode = regisCode.getData();
        counting = true;
        // 60000 ms in 1000 ms steps: with 45000 ms left, the button reads "45秒".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVeriCode.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                counting = false;
                tvGetVeriCode.setText("获取验证码");
                tvGetVeriCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onSuccess(String result) {
        ToastUtils.toast("密码重置成功");
        finish();
    }

    @Override
    public void onError(Throwable error) {
        // An error that arrives while the countdown runs keeps the button disabled; the timer's
        // onFinish frees it later.
        if (!counting) {
            tvGetVeriCode.setEnabled(true);
        }
        ToastUtils.toast(error.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
