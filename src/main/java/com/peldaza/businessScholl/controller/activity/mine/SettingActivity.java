/*
 * Settings screen that shows the app version and the cache size, and handles taps on back, edit
 * profile, change password, clear cache and log out. Edit profile first checks the user object: an
 * account with a non-empty user_weixin_unionid but no phone number gets a dialog offering to bind
 * one, and any other account goes to the edit screen. Clearing the cache and logging out each ask
 * for confirmation in a dialog. Logging out removes the stored token and user info before
 * returning to the login screen.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.ActivityStack;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.login.RegisterActivity;
import com.peldaza.businessScholl.model.utils.AppUtils;
import com.peldaza.businessScholl.model.utils.DataCleanManager;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {

    /**
     * Assigned on every initView and used as the Context for the cache helpers, including from the
     * clear-cache dialog.
     */
    public static SettingActivity instance;

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_data_size)
    TextView tvDataSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();

        // Must be assigned before the cache size lookup below, which passes it as the Context.
        instance = this;

        //缓存大小
        String totalCacheSize = null;
        // A failure while measuring leaves the size label unchanged and shows an error toast
        // instead of stopping the screen.
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(instance);
            tvDataSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast("缓存计算出错");
        }


        //版本名称
        String versionName = AppUtils.getAppVersionName(instance);
        tvVersionName.setText(versionName);

    }

    @OnClick({R.id.ivBack, R.id.tvLogout, R.id.layoutEditInfo, R.id.layoutUpdatePsw, R.id.layoutClearData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.layoutEditInfo:

                // Requires user and its getObj() to be non-null at this point.
                String union = user.getObj().getUser_weixin_unionid();
                String phone = user.getObj().getUser_phone();
                // The bind prompt appears only when the union id is non-empty and the phone is
                // null or empty; every other combination falls through to the edit screen.
                if (union != null && !"".equals(union)) {
                    if (phone == null || "".equals(phone)) {
                        AlertDialog bindPhoneDialog = new AlertDialog.Builder(this)
                                .setTitle("温馨提示")
                                .setMessage("您还未绑定电话号码，是否去绑定？")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    dialog.dismiss();
                                    // Hands the registration screen flag 1 plus the user name, the
                                    // union id captured above and the current token.
                                    Intent intent = new Intent(this, RegisterActivity.class);
                                    intent.putExtra("flag", 1);
                                    intent.putExtra("name", user.getObj().getUser_name());
                                    intent.putExtra("user_weixin_unionid", union);
                                    intent.putExtra("token", token);
                                    startActivity(intent);
                                })
                                .setNegativeButton("暂不绑定", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .create();
                        bindPhoneDialog.show();

                        // getButton returns the buttons only after show(), so the colors are set
                        // once the dialog is displayed.
                        bindPhoneDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.getResources().getColor(R.color.app_style_red));
                        bindPhoneDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.getResources().getColor(R.color.font_3));
                        // This break skips the edit screen while the prompt is shown, so either
                        // dialog choice leaves the user on this screen unless they go on to bind.
                        break;
                    }
                }
                startActivity(new Intent(this, EditInfoActivity.class));
                break;
            case R.id.layoutUpdatePsw:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.layoutClearData:
                AlertDialog clearCacheDialog = new AlertDialog.Builder(this)
                        .setTitle("提示").setMessage("是否清除缓存？")
                        .setPositiveButton("是", (dialog, which) -> {
                            // On confirm, the cache is cleared with the stored instance as
                            // Context, and the label gets a fixed zero value instead of being
                            // measured again.
                            dialog.dismiss();
                            //清除缓存
                            DataCleanManager.clearAllCache(instance);
                            //缓存大小归零
                            tvDataSize.setText("0K");
                            ToastUtils.toast("清除成功");
                        }).setNegativeButton("否", (dialog, which) -> {
                            dialog.dismiss();
                        }).create();
                clearCacheDialog.show();
                clearCacheDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.getResources().getColor(R.color.app_style_red));
                clearCacheDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.getResources().getColor(R.color.font_3));
                break;
            case R.id.tvLogout:
                AlertDialog logoutDialog = new AlertDialog.Builder(this)
                        .setMessage("确定退出当前登录账号吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // Logout runs in order: the analytics sign-off, then removal of the
                            // stored token and user info, then clearing the activity stack to the
                            // login screen, so login starts with no saved session.
                            dialog.dismiss();

                            //友盟统计退出
                            MobclickAgent.onProfileSignOff();

                            //登录令牌
                            SpCache.clearByKey("login_token");
                            //个人信息
                            SpCache.clearByKey("user_info");
                            //退出登录界面
                            ActivityStack.getScreenManager().clearAllActivityToLogin();
                        }).setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        }).create();
                logoutDialog.show();

                logoutDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.getResources().getColor(R.color.app_style_red));
                logoutDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.getResources().getColor(R.color.font_3));
                break;
            default:
                break;
        }
    }
}
