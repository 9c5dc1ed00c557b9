/*
 * Screen for changing the signed-in user's password. initView sizes the status-bar spacer and sets
 * the title. The confirm click checks the three fields, then update posts the old and new
 * passwords as lowercase MD5 digests, along with the inherited session token, to the resetPwd
 * endpoint. On a normal response it stores the new plain password under login_password, broadcasts
 * a user-info change intent and closes the screen. The loading indicator shown before the request
 * is hidden in both onNormal and onAfter.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_pwd_again)
    EditText etNewPwdAgain;
    /**
     * Static reference assigned in initView; it holds the most recently initialised instance of
     * this screen and is used as the Context for the status-bar height.
     */
    public static UpdatePwdActivity instance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        instance = UpdatePwdActivity.this;
        // The spacer gets full width and the system status-bar height, so content below it starts
        // under the status bar; LinearLayout.LayoutParams matches a LinearLayout parent.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("修改密码");
        // GONE rather than INVISIBLE, so the right icon takes no space in the title bar.
        ivRight.setVisibility(View.GONE);
    }

    /**
     * One handler serves both the back arrow and the confirm button, dispatched on the clicked
     * view's id.
     */
    @OnClick({R.id.iv_left, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_confirm:
                // Inputs are trimmed, so surrounding spaces are not part of the password and an
                // input of only spaces counts as empty.
                String oldPwd = etOldPwd.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                String confirmPwd = etNewPwdAgain.getText().toString().trim();
                // Checks run in order and only the first failure is shown. An empty confirmation
                // with a non-empty new password falls into the mismatch case, and a new password
                // equal to the old one is not rejected here.
                if ("".equals(oldPwd)) {
                    ToastUtils.toast("请输入旧密码");
                } else if ("".equals(newPwd)) {
                    ToastUtils.toast("请输入新密码");
                } else if (!newPwd.equals(confirmPwd)) {
                    ToastUtils.toast("密码不一致");
                } else {
                    update(oldPwd, newPwd);
                }
                break;
        }
    }

    private void update(String oldPwd, String newPwd) {
        // The indicator is shown before the request and hidden in both callbacks below, so
        // clearing it does not depend on onNormal running.
        showLoading();
        HttpRequest request = new HttpRequest(this);
        // Neither password is sent as typed text; each goes as the lowercase MD5 hex digest of its
        // trimmed value.
        request.setApiPath("loginApi/resetPwd.shtml").addParams("token", token)
                .addParams("oldPwd", Md5Utils.md5Lower(oldPwd))
                .addParams("newPwd", Md5Utils.md5Lower(newPwd));
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                UpdatePwdActivity.this.hideLoading();
                Log.e("MyExchangeActivity", "修改密码：" + response);
                ToastUtils.toast("修改成功");
                // The plain trimmed new password is stored, not its digest, replacing the previous
                // login_password value.
                SpCache.record("login_password", newPwd);//存储当前登录密码
                // Receivers registered for this action can reload the user's info after the
                // change.
                sendBroadcast(new Intent("com.peldaza.businessScholl.user.info.change"));
                UpdatePwdActivity.this.finish();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Hiding the indicator again here does not depend on onNormal having run.
                UpdatePwdActivity.this.hideLoading();
            }
        });
    }
}
