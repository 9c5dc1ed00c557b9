/*
 * Lets the signed-in user edit their profile. initData parses the cached "user_info" JSON into
 * userInfo, initView fills the form from it, and onViewClicked routes taps to saving, clearing a
 * field, changing the avatar or a WeChat sync. A new avatar goes through editHeader (camera or
 * gallery, square crop to 500 by 500) and then uploadHeader, which puts the file to OSS on a
 * background thread and keeps its public URL in newAvatar for saveInfo to send. The WeChat sync
 * authorizes through ShareSDK, reads unionid, nickname and headimgurl from the returned map and
 * passes them to loginByUnionId, which replaces the cached user and token and refreshes the form.
 * initData must run before initView, which reads userInfo without a null check.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.Const;
import com.peldaza.businessScholl.model.entity.User;
import com.peldaza.businessScholl.model.entity.UserInfo;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.AppUtils;
import com.peldaza.businessScholl.model.utils.ILog;
import com.peldaza.businessScholl.model.utils.ImageLoader;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.PreferencesUtil;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.widget.CircleImageView;
import com.peldaza.businessScholl.view.widget.cropimage.Crop;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoActivity extends BaseActivity {
    /**
     * Static reference set in initData to the latest created screen; the class uses it as the
     * Context for Glide, dialogs and requests.
     */
    public static EditInfoActivity instance;

    @BindView(R.id.nivAvatar)
    CircleImageView nivAvatar;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.etPsw)
    EditText etPsw;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.ivClear2)
    ImageView ivClear2;
    @BindView(R.id.tvBtnAsync)
    TextView tvBtnAsync;

    /**
     * Parsed from the cache in initData and replaced after a WeChat login; saveInfo falls back to
     * its avatar, password hash and phone.
     */
    private UserInfo userInfo;
    private Dialog mEditAvatarDialog;
    /**
     * Public OSS URL of the last successful avatar upload; it stays null until then, and saveInfo
     * sends the existing avatar instead.
     */
    private String newAvatar;

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        // initView calls userInfo.getObj() right after, so a cached user record must exist before
        // this screen opens.
        userInfo = new Gson().fromJson(SpCache.loadString("user_info"), UserInfo.class);
    }

    @Override
    protected void initView() {
        super.initView();
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    ivClear2.setVisibility(View.GONE);
                } else {
                    ivClear2.setVisibility(View.VISIBLE);
                }
            }
        });

        // The placeholder shows while loading and the error image if the URL fails, so the avatar
        // view is never left blank.
        Glide.with(instance).load(userInfo.getObj().getUser_head_pic()).placeholder(R.drawable.demo_avatar).error(R.drawable.demo_avatar).into(nivAvatar);
        tvType.setText(userInfo.getObj().getUser_content());
        etName.setText(userInfo.getObj().getUser_name());
        tvCode.setText(userInfo.getObj().getUser_myinvite_code());
        tvPhone.setText(userInfo.getObj().getUser_phone());

        String user_weixin_unionid = userInfo.getObj().getUser_weixin_unionid();
        // The sync button appears only when the account already has a WeChat unionid; a null or
        // empty value hides it.
        tvBtnAsync.setVisibility(user_weixin_unionid == null || "".equals(user_weixin_unionid) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @OnClick({R.id.ivBack, R.id.nivAvatar, R.id.tvBtnSave, R.id.tvBtnAsync, R.id.ivClear, R.id.ivClear2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.nivAvatar:
                showEditAvatarDialog();
                break;
            case R.id.tvBtnSave:
                saveInfo();
                break;
            case R.id.ivClear:
                etName.setText("");
                break;
            case R.id.ivClear2:
                etPsw.setText("");
                break;
            case R.id.tvBtnAsync:
                // Only the positive button starts syncWechatInfo; the negative one just closes the
                // dialog.
                AlertDialog dialog = new AlertDialog.Builder(instance)
                        .setTitle("是否确定通过微信同步基本资料")
                        .setMessage("如果未关注示例公众号，无法同步四小时内更新的微信资料")
                        .setPositiveButton("确定", (dlg, which) -> {
                            dlg.dismiss();
                            syncWechatInfo();
                        })
                        .setNegativeButton("取消", (dlg, which) -> {
                            dlg.dismiss();
                        })
                        .create();
                dialog.show();
                // Button colours are set after show() because AlertDialog.getButton returns null
                // until the dialog has been created.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style_red));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
                break;
        }
    }

    /**
     * removeAccount(true) drops any cached authorization so a fresh authorization and current
     * profile are fetched, and SSO is switched off so authorization does not go through the client
     * app. The listener callbacks touch views and toasts only through runOnUiThread, since they
     * may arrive off the UI thread. showUser(null) asks for the authorized user's own profile and
     * ends in onComplete, onError or onCancel.
     */
    private void syncWechatInfo() {
        //开启授权
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.removeAccount(true);
        plat.SSOSetting(false);//关闭SSO授权

        // 设置获取用户信息回调
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // 成功

                String userJson = new Gson().toJson(hashMap);
                Log.e(BaseActivity.class.getSimpleName(), "onComplete授权成功，获取用户信息：" + userJson);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(userJson);
                            String user_weixin_unionid = json.has("unionid") ? json.getString("unionid") : "";
                            String user_name = json.has("nickname") ? json.getString("nickname") : "";
                            String user_head_pic = json.has("headimgurl") ? json.getString("headimgurl") : "";
                            loginByUnionId(user_weixin_unionid, user_name, user_head_pic);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // 错误
                Log.e(BaseActivity.class.getSimpleName(), "onError授权失败，" + throwable.getMessage());
                // The account is removed again so the next attempt starts a new authorization.
                plat.removeAccount(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("授权失败，" + throwable.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 取消
                Log.e(BaseActivity.class.getSimpleName(), "onCancel授权取消，" + i);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("取消授权");
                    }
                });
            }
        });
        ShareSDK.setActivity(this);
        plat.showUser(null);
    }

    /**
     * Posts the WeChat unionid, nickname and avatar URL; on success the response replaces the
     * cached user, token and form contents, while failures only show a toast.
     */
    public void loginByUnionId(String user_weixin_unionid, String user_name, String user_head_pic) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("loginApi/loginAppByUnionId.shtml")
                .addParams("user_weixin_unionid", user_weixin_unionid)
                .addParams("user_name", user_name)
                .addParams("user_head_pic", user_head_pic);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                Log.e(BaseActivity.class.getSimpleName(), "通过微信信息登录：,");
                // The raw response becomes the new "user_info" cache, and its msg field is kept as
                // the login token.
                SpCache.record("user_info", json);
                userInfo = new Gson().fromJson(json, UserInfo.class);
                SpCache.record("login_token", userInfo.getMsg());
                // The stored password is emptied, so a later save with a blank password field
                // sends the server's existing hash.
                SpCache.record("login_password", "");
                // Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in
                // an int, added to the current epoch time.
                long expired = new Date().getTime() + (1000 * 60 * 60 * 24 * 7);
                PreferencesUtil.putLongFromSPMap(instance, "login_wechat_expired", expired);

                User user = userInfo.getObj();

                String avatarUrl = user.getUser_head_pic();

                // Only avatar, name and phone are refreshed; tvType and tvCode keep the values
                // shown by initView.
                Glide.with(instance).load(avatarUrl).placeholder(R.drawable.head_temp).error(R.drawable.head_temp).into(nivAvatar);
                etName.setText(user.getUser_name());
                tvPhone.setText(user.getUser_phone());
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("通过微信信息登录请求失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("通过微信信息登录请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Sends the edited profile and closes on success. Only an empty name is rejected. The avatar
     * is newAvatar if an upload succeeded, else the current one; the phone always comes from the
     * cached user. Password example: typing "abc" sends md5Lower("abc") and stores "abc"; a blank
     * field reuses the stored plain password, and if that is empty too the server hash goes back
     * unchanged.
     */
    public void saveInfo() {
        String userName = etName.getText().toString().trim();
        // A typed password replaces the stored one; else the stored one is sent again.
        String userPsw = TextUtils.isEmpty(etPsw.getText().toString().trim()) ? SpCache.loadString("login_password") : etPsw.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.toast("请填写完整");
            return;
        }
        HttpRequest request = new HttpRequest(this);
        request.setApiPath("userApi/save.shtml")
                .addParams("user_head_pic", TextUtils.isEmpty(newAvatar) ? userInfo.getObj().getUser_head_pic() : newAvatar)
                .addParams("user_name", userName)
                // A WeChat sign-in keeps no password, so the hash the server holds goes back.
                .addParams("user_password", TextUtils.isEmpty(userPsw) ? userInfo.getObj().getUser_password() : Md5Utils.md5Lower(userPsw))
                .addParams("user_phone", userInfo.getObj().getUser_phone());
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                ToastUtils.toast("保存成功");
                // Keeps the plain password that was sent, so the next save with a blank field
                // hashes the same value again.
                SpCache.record("login_password", userPsw);//存储当前登录密码
                // Broadcast so other screens can reload the user; the activity then finishes.
                sendBroadcast(new Intent("com.peldaza.businessScholl.user.info.change"));
                finish();
            }
        });
    }

    /**
     * The dialog is built on first use and reused; it sits at the bottom, spans the display width
     * and slides in and out.
     */
    private void showEditAvatarDialog() {
        if (mEditAvatarDialog == null) {
            View popView = View.inflate(this, R.layout.dlg_edit_avatar, null);
            popView.findViewById(R.id.tvCamera)
                    .setOnClickListener(v -> {
                        dismissEditAvatarDialog();
                        // Camera capture needs storage because the crop result is written under
                        // Const.PATH.AVATAR.
                        if (AppUtils.hasSDCard()) {
                            editHeader(true);
                        } else {
                            ToastUtils.toast("未找到存储卡, 无法存储照片！");
                        }
                    });
            popView.findViewById(R.id.tvGallery)
                    .setOnClickListener(v -> {
                        dismissEditAvatarDialog();
                        editHeader(false);
                    });
            popView.findViewById(R.id.tvCancel)
                    .setOnClickListener(v -> dismissEditAvatarDialog());
            mEditAvatarDialog = new Dialog(this, R.style.Theme_dialog);
            mEditAvatarDialog.setContentView(popView);
            WindowManager.LayoutParams params = mEditAvatarDialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = getWindowManager().getDefaultDisplay().getWidth();
            mEditAvatarDialog.getWindow().setAttributes(params);
            mEditAvatarDialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
        }
        mEditAvatarDialog.show();
    }

    private void dismissEditAvatarDialog() {
        if (mEditAvatarDialog != null && mEditAvatarDialog.isShowing()) {
            mEditAvatarDialog.dismiss();
        }
    }

    private void editHeader(boolean isCamera) {
        // The file name is the MD5 of the current time in milliseconds, so each pick writes a new
        // file.
        final String avatarName = Md5Utils.md5Lower(System.currentTimeMillis() + "") + ".jpg";
        File pathDir = new File(Const.PATH.AVATAR);
        // mkdirs creates any missing parent folders too; its result is not checked.
        if (!pathDir.exists()) pathDir.mkdirs();
        Crop.with(this)
                .from(isCamera ? Crop.From.CAMERA : Crop.From.GALLERY)
                .asSquare()
                .withSize(500, 500)
                .outputFile(new File(Const.PATH.AVATAR, avatarName))
                .callback(new Crop.Callback() {
                    @Override
                    public void onCropComplete(Uri outputUri) {
                        // The crop result is uploaded at once; it reaches the profile only when
                        // the user later taps Save.
                        uploadHeader(outputUri);
                    }

                    @Override
                    public void onCropError(Exception e) {
                        ToastUtils.toast("操作失败，请重试");
                    }

                    @Override
                    public void onCropCancel() {

                    }
                })
                .start();
    }

    /**
     * Rejects a missing crop file, then uploads it under a name hashed from "avatar_", the user id
     * and the current time, so two uploads by one user get different names. The upload starts on a
     * new thread; on success the UI thread shows the local file and records the public URL in
     * newAvatar, and on failure all three values are logged and a toast is shown.
     */
    private void uploadHeader(Uri outputUri) {
        File file = new File(outputUri.getPath());
        if (!file.exists()) {
            ToastUtils.toast("操作异常");
            return;
        }
        final String objName = Md5Utils.md5Lower("avatar_" + userInfo.getObj().getUser_id() + System.currentTimeMillis()) + ".jpg";
        new Thread(() -> {
            OssUtils.getInstance().uploadFile(objName, outputUri.getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    runOnUiThread(() -> {
                        ImageLoader.display(nivAvatar, request.getUploadFilePath());
                        newAvatar = OssUtils.getInstance().getPublicFileUrl(objName);
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    ILog.d(request);
                    ILog.d(clientException);
                    ILog.d(serviceException);
                    runOnUiThread(() -> ToastUtils.toast("上传失败"));
                }
            }, null);
        }).start();
    }
}
