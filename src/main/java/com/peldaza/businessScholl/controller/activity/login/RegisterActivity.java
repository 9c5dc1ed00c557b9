/*
 * Runs the sign-up screen in one of two modes, chosen by the "flag" intent extra: plain phone
 * registration, or binding a phone number to an account that arrives with a name, union id and
 * token. initData reads the extras, initView adapts the title, button text and invitation-code row
 * to the mode, and onViewClicked dispatches taps. Requesting a code posts the phone number to the
 * server, stores the returned code in vCode and starts a 60-second countdown on the button.
 * register checks every field against that code, then either calls the presenter or posts the bind
 * request itself.
 */
package com.peldaza.businessScholl.controller.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.common.SendDeviceInfoRunnable;
import com.peldaza.businessScholl.controller.activity.login.base.BaseMvpActivity;
import com.peldaza.businessScholl.controller.activity.login.presenter.impl.RegisterPresenterImpl;
import com.peldaza.businessScholl.controller.activity.login.view.IRegisterView;
import com.peldaza.businessScholl.model.entity.RegisCode;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.dialog.ProtocolDialog;

import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenterImpl> implements IRegisterView<String> {
    public static final String TAG = "RegisterActivity";
    /**
     * Code returned by the server in getVeriCode, which register compares with the typed code; it
     * stays null until a request succeeds, so any earlier register attempt fails with the
     * wrong-code toast.
     */
    private String vCode;
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_veri_code)
    EditText etVeriCode;
    @BindView(R.id.tv_get_veri_code)
    TextView tvGetVeriCode;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.et_invi_code)
    EditText etInviCode;
    @BindView(R.id.ll_invi_code)
    LinearLayout llInviCode;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.cb_register_agree)
    CheckBox cbRegisterAgree;
    @BindView(R.id.tv_main_protocol)
    TextView tvMainProtocol;
    /**
     * Set in initData; only the value 1 selects binding, and initView and register treat every
     * other value as plain registration.
     */
    private int flag = 0;// 0:通过手机号注册，1：微信授权注册
    /**
     * Filled from the intent only when flag is 1; in registration mode they stay null.
     */
    private String user_name, user_weixin_unionid, token;
    /**
     * Result code passed to setResult after a successful bind, so the calling screen can tell the
     * phone was bound.
     */
    public static final int BIND = 10086;// 绑定手机号
    /**
     * Static reference set in initData; it serves as the Context for requests, toasts and the
     * protocol dialog, and as the target of setResult inside callbacks.
     */
    public static RegisterActivity instance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        // A missing extra defaults to 0, which means plain registration.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1) {
            user_name = getIntent().getStringExtra("name");
            user_weixin_unionid = getIntent().getStringExtra("user_weixin_unionid");
            token = getIntent().getStringExtra("token");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Sizes the status_bar placeholder to the system status bar height, so the content starts
        // below it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(RegisterActivity.this));
        status_bar.setLayoutParams(params);
        // The presenter is created here, so register must not run before initView.
        mPresenter = new RegisterPresenterImpl(this);
        mPresenter.attachView(this);
        // Reads flag and user_name, so initData must already have run; in binding mode the
        // username field is prefilled with the passed name and the invitation-code row is hidden.
        if (flag == 1) {// 微信授权绑定手机号
            tvTitle.setText("绑定手机号");
            etUsername.setText(user_name);
            llInviCode.setVisibility(View.GONE);
            tvRegister.setText("绑定");
        } else {
            tvTitle.setText("注册");
            llInviCode.setVisibility(View.VISIBLE);
            tvRegister.setText("确认注册");
        }
        toProtocol();
    }

    @OnClick({R.id.iv_back, R.id.tv_get_veri_code, R.id.tv_register, R.id.tv_main_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_veri_code:
                // Trimming first makes input made only of spaces count as empty.
                String phoneNumber = etPhone.getText().toString().trim();
                if (phoneNumber == null || "".equals(phoneNumber)) {
                    ToastUtils.toast("请输入手机号");
                } else {
                    if (!isPhoneNumber(phoneNumber)) {
                        ToastUtils.toast("请输入正确的手机号");
                        return;
                    }
                    // Disabled before the request so repeated taps send nothing extra; it is
                    // enabled again by the failure callbacks in getVeriCode or by the countdown's
                    // onFinish.
                    tvGetVeriCode.setEnabled(false);
                    getVeriCode(phoneNumber);
                }
                break;
            case R.id.tv_register:
                register();
                break;
            case R.id.tv_main_protocol:
                //用户协议
                new ProtocolDialog(instance).show();
                break;
        }
    }

    /**
     * 文字变色并添加下划线
     */
    private void toProtocol() {
        // Characters 8 to 20 of the label (end index 21 is exclusive, so 13 characters) turn blue
        // and underlined; the label text must be at least 21 characters long or setSpan throws
        // IndexOutOfBoundsException.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tvMainProtocol.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableStringBuilder.setSpan(underlineSpan, 8, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan, 8, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMainProtocol.setText(spannableStringBuilder);
    }

    /**
     * 注册
     */
    private void register() {
        // Checks run in a fixed order: phone, format, code, code match, username, password,
        // confirmation, agreement. The first failure shows its toast and stops, so each tap
        // produces only one message.
        String phoneNumber = etPhone.getText().toString().trim();
        String veriCode = etVeriCode.getText().toString().trim();
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String passwordAgain = etPasswordAgain.getText().toString().trim();
        String inviCode = etInviCode.getText().toString().trim();
        if (phoneNumber == null || "".equals(phoneNumber)) {
            ToastUtils.toast("请输入手机号");
        } else {
            if (!isPhoneNumber(phoneNumber)) {
                ToastUtils.toast("请输入正确的手机号");
            } else {
                if (veriCode == null || "".equals(veriCode)) {
                    ToastUtils.toast("请输入验证码");
                } else {
                    // When no code has been fetched yet, vCode is null and this comparison always
                    // fails.
                    if (!veriCode.equals(vCode)) {
                        ToastUtils.toast("验证码不正确");
                    } else {
                        if (username == null || "".equals(username)) {
                            ToastUtils.toast("请输入用户名");
                        } else {
                            if (password == null || "".equals(password)) {
                                ToastUtils.toast("请输入密码");
                            } else {
                                // Both values are trimmed, so trailing spaces do not affect the
                                // match.
                                if (!passwordAgain.equals(password)) {
                                    ToastUtils.toast("密码不一致");
                                } else {
                                    if (!cbRegisterAgree.isChecked()) {
                                        ToastUtils.toast("请阅读并同意用户协议");
                                    } else {
                                        // In binding mode the name from the intent is sent, not
                                        // the edited username field; the invitation code is sent
                                        // only in registration mode and may be empty.
                                        if (flag == 1) {
                                            bindPhone(phoneNumber, password, user_name);
                                        } else {
                                            mPresenter.register(phoneNumber, username, password, inviCode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        // Called by the presenter once registration succeeds; the screen then closes.
        Log.e(TAG, "注册成功：" + result);
        ToastUtils.toast("注册成功！");
        finish();
    }

    @Override
    public void onCodeSuccess(String result) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 获取验证码
     */
    private void getVeriCode(String phone) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("configApi/setVcode.shtml")
                .addParams("phone", phone);
        ServerApi.post(request, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String result) {
                Log.e(TAG, "验证码获取成功");
                // The response is parsed into RegisCode; its message is shown, its data becomes
                // vCode, and the countdown keeps the button disabled until it ends.
                RegisCode regisCode = new Gson().fromJson(result, RegisCode.class);
                ToastUtils.toast(instance, regisCode.getMsg());
                vCode = regisCode.getData();
                countDownTime(tvGetVeriCode);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                // No countdown starts on a failure, so each failure path enables the button again
                // itself.
                tvGetVeriCode.setEnabled(true);
                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException() {
                super.onException();
                tvGetVeriCode.setEnabled(true);
                Toast.makeText(instance, "请求错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String errorInfo) {
                super.onFail(errorInfo);
                tvGetVeriCode.setEnabled(true);
                Toast.makeText(instance, "请求失败," + errorInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(final String user_phone, String user_password, final String user_name) {
        // The password is sent as its lowercase MD5 hex digest, not as the typed text.
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("loginApi/bindUserInfo.shtml")
                .addParams("user_phone", user_phone)
                .addParams("user_password", Md5Utils.md5Lower(user_password))
                .addParams("user_name", user_name)
                .addParams("user_name", user_name)
                .addParams("user_weixin_unionid", user_weixin_unionid)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e(TAG, "绑定手机号：," + result);
                ToastUtils.toast("绑定成功");
                // On success the cached user's phone is updated and saved as JSON under
                // "user_info", a broadcast announces the change, and device info is sent on a
                // background thread. The result BIND is set before finish so the caller receives
                // it.
                user.getObj().setUser_phone(user_phone);
                SpCache.record("user_info", new Gson().toJson(user));
                sendBroadcast(new Intent("com.peldaza.businessScholl.user.info.change"));
                new Thread(new SendDeviceInfoRunnable(instance, user_phone)).start();
                Intent data = new Intent();
                instance.setResult(BIND, data);
                finish();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 判断手机格式是否正确
     */
    public static boolean isPhoneNumber(String str) {
        // The whole string must match: 1, two more digits, then 8 digits, for 11 digits in total.
        // For example "13812345678" gives true, while "1381234567" (10 digits) or "+8613812345678"
        // gives false.
        String regex = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        return Pattern.matches(regex, str);
    }

    /**
     * 计算倒计时
     */
    private void countDownTime(final TextView btn) {
        // Runs for 60000 ms with a tick every 1000 ms. onTick shows the whole seconds left by
        // integer division, so 59400 ms displays "59秒". onFinish restores the label and enables
        // the button.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                btn.setText("获取验证码");
                btn.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                btn.setText((millisUntilFinished / 1000) + "秒");
            }
        };
        timer.start();
    }
}
