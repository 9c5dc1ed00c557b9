/*
 * Drives the login screen, with two ways in. Password login posts the phone number and a
 * Md5Utils.md5Lower hash of the password. WeChat login authorizes through ShareSDK, then posts the
 * returned unionid, nickname and avatar URL to the server. Both buttons first check permissions;
 * if any are missing, PermissionsActivity is launched with a request code, and onActivityResult
 * resumes the same flow once they are granted. WeChat profile data is passed from the ShareSDK
 * listener to MyHandler, which parses it and calls loginByUnionId. On success the token is stored
 * in SpCache, device info is sent on a new thread, and startActivityAndFinishMe is called with
 * MainActivity.
 */
package com.peldaza.businessScholl.controller.activity.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.MainActivity;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.common.PermissionsActivity;
import com.peldaza.businessScholl.controller.activity.common.SendDeviceInfoRunnable;
import com.peldaza.businessScholl.model.entity.JsonBean;
import com.peldaza.businessScholl.model.entity.User;
import com.peldaza.businessScholl.model.entity.UserInfo;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.PermissionsUtil;
import com.peldaza.businessScholl.model.utils.PreferencesUtil;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.dialog.LoadDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account) EditText etAccount;
    @BindView(R.id.et_password) EditText etPassword;
    private LoadDialog loadDialog;
    /**
     * Static reference set in initData and used as the Context for dialogs, toasts, requests and
     * the handler; it holds the most recently initialized LoginActivity.
     */
    public static LoginActivity instance;
    /**
     * Created in initView; both login buttons check its ALL_PERMISSIONS list before doing anything
     * else.
     */
    public PermissionsUtil pChecker;
    /**
     * Request code for the permission request made before password login; a granted result reruns
     * the input checks and login().
     */
    public static final int PERMISSION_REQUEST_CODE1 = 1001;//请求码
    /**
     * Request code for the permission request made before WeChat login; a granted result starts
     * wechatMob on a background thread.
     */
    public static final int PERMISSION_REQUEST_CODE2 = 1002;//请求码

    public static final String TAG = "LoginActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        super.initData();
        // initView passes instance to ProgressDialog and MyHandler, so it must be set before
        // initView runs.
        instance = this;
    }

    @Override
    protected void initView() {
        super.initView();
        loadDialog = LoadDialog.getInstance();
        progressDialog = new ProgressDialog(instance);
        mHandler = new MyHandler(instance);
        pChecker = PermissionsUtil.getInstance(this);
    }

    @OnClick({R.id.tv_login, R.id.tv_register, R.id.tv_forget_pwd, R.id.iv_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                //此处需要判断权限
                if (pChecker.lacksPermissions(pChecker.ALL_PERMISSIONS)){
                    // When any permission is missing, login is deferred: the result returns
                    // through onActivityResult with PERMISSION_REQUEST_CODE1, which repeats the
                    // checks below.
                    PermissionsActivity.startActivityForResult(instance, PERMISSION_REQUEST_CODE1,
                            pChecker.ALL_PERMISSIONS);
                }else{
                    String account = etAccount.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();
                    // trim() turns whitespace-only input into an empty string, so a blank field
                    // stops here with a toast.
                    if(account==null||"".equals(account)){
                        ToastUtils.toast(instance,getString(R.string.login_account_toast));
                        return;
                    }
                    if(password==null||"".equals(password)){
                        ToastUtils.toast(instance,getString(R.string.login_password_toast));
                        return;
                    }
                    // Reached only when both trimmed fields are non-empty.
                    login(account,password);
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(mContext, ForgetPwdActivity.class));
                break;
            case R.id.iv_wechat:
                //此处需要判断权限
                if (pChecker.lacksPermissions(pChecker.ALL_PERMISSIONS)){
                    // Deferred the same way, but with PERMISSION_REQUEST_CODE2 so onActivityResult
                    // knows to resume WeChat login.
                    PermissionsActivity.startActivityForResult(instance, PERMISSION_REQUEST_CODE2,
                            pChecker.ALL_PERMISSIONS);
                }else{
                    // Authorization runs off the UI thread. The loading indicator shown here is
                    // hidden by wechatMob's onError and onCancel callbacks.
                    showLoading();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            wechatMob();
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Posts the account as user_phone and the hashed password as user_password. On success, the
     * response's obj.user_id is reported to Umeng analytics, and its msg field is kept as the
     * login token.
     */
    private void login(String account,String password) {
        // onAfter calls hideLoading; the success path also calls it before leaving the screen.
        loadDialog.showDialog(mContext);
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("loginApi/applogin.shtml")
                .addParams("user_phone",account)
                .addParams("user_password",Md5Utils.md5Lower(password));
        ServerApi.post(request,new SimpleHttpCallBack(){

            @Override
            public void onNormal(String result) {
                Log.e(TAG,"登录返回结果：");
                ToastUtils.toast(instance,"登录成功");
                try {
                    // Parsed separately from the Gson step below. A missing obj or user_id only
                    // skips the analytics sign-in, and the token is still stored.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject obj = jsonObject.getJSONObject("obj");
                    String user_id = obj.getString("user_id");
                    MobclickAgent.onProfileSignIn(user_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                JsonBean jsonBean = gson.fromJson(result, JsonBean.class);
                // The server returns the session token in the msg field, not inside obj.
                String user_token = jsonBean.getMsg();
                // The WeChat path records an empty string under this same login_password key.
                SpCache.record("login_password",etPassword.getText().toString().trim());//存储当前登录密码
                // Password login sets this key to 0, while loginByUnionId stores a timestamp seven
                // days ahead under it.
                PreferencesUtil.putLongFromSPMap(instance,"login_wechat_expired",0L);
                SpCache.record("login_token",user_token);
                // The account phone number serves as the device-info value, as the bound phone
                // number does in the WeChat path.
                String deviceInfo = etAccount.getText().toString().trim();
                new Thread(new SendDeviceInfoRunnable(instance,deviceInfo)).start();
                hideLoading();
                startActivityAndFinishMe(new Intent(mContext, MainActivity.class));
            }

            @Override
            public void onWrong(String errCode, String errMessage, String json) {
                // Server-reported failure; errMessage is appended to the toast text.
                ToastUtils.toast(instance,"登录失败，"+errMessage);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast(instance,"返回异常");
            }

            @Override
            public void onFail(String result) {
                super.onFail(result);
                ToastUtils.toast(instance,"请求失败,"+result);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }
        });
    }

    /**
     * 通过ShareSDK进行微信授权，获取用户信息后交给mHandler处理
     */
    private void wechatMob() {
        final Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        // Clears any cached WeChat authorization so each attempt starts fresh; onError clears it
        // again after a failure.
        plat.removeAccount(true);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                // The profile map is re-serialized to JSON so it fits in a Bundle string, and it
                // is handed to mHandler rather than processed inside the callback.
                String userInfo = new Gson().toJson(res);
                Log.e(TAG,"onComplete授权成功，获取用户信息："+userInfo);
                Message message = new Message();
                // 10001 is the only message code MyHandler acts on.
                message.what = 10001;
                Bundle bundle = new Bundle();
                bundle.putString("info",userInfo);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e(TAG,"onError授权失败，"+throwable.getMessage());
                plat.removeAccount(true);
                // Dialog and toast calls are wrapped in runOnUiThread because this listener is not
                // tied to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.toast(instance,"授权失败，"+throwable.getMessage());
                    }
                });

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e(TAG,"onCancel授权取消，"+i);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.toast(instance,"取消授权");
                    }
                });
            }
        });
        ShareSDK.setActivity(this);
        // showUser(null) starts authorization and a fetch of the current user's profile; the
        // results come back through the listener set above.
        plat.showUser(null);
    }

    private MyHandler mHandler;
    private ProgressDialog progressDialog;
    /**
     * Receives WeChat profile JSON in message 10001 and turns it into a loginByUnionId call;
     * messages with other codes are ignored.
     */
    public class MyHandler extends Handler {
        WeakReference<LoginActivity> outerClass;
        MyHandler(LoginActivity activity) {
            outerClass = new WeakReference<LoginActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==10001){
                Bundle data = msg.getData();
                String info = data.getString("info");
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // Each field defaults to an empty string when absent, so a profile without
                    // unionid still sends a request with an empty unionid.
                    String unionid ="";//获取unionid ，mob的ShareSDK
                    if(jsonObject.has("unionid")){
                        unionid = jsonObject.getString("unionid");
                    }
                    String nickname = "";
                    if(jsonObject.has("nickname")){
                        nickname = jsonObject.getString("nickname");
                    }
                    String headimgurl ="";//获取头像地址 ，mob的ShareSDK
                    if(jsonObject.has("headimgurl")){
                        headimgurl = jsonObject.getString("headimgurl");
                    }
                    loginByUnionId(unionid,nickname,headimgurl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure ends the WeChat flow here, and no login request is sent.
                    ToastUtils.toast(instance,"第三方登录信息解析失败，"+e.getMessage());
                }
            }
        }
    }

    /**
     * Signs in with the WeChat unionid, sending nickname and avatar URL as profile data. The whole
     * response is cached under user_info, its msg field becomes the login token, and the stored
     * password is cleared. A user without a phone number is asked whether to bind one: accepting
     * opens RegisterActivity for request 10002, and declining goes straight to MainActivity.
     */
    public void loginByUnionId(final String user_weixin_unionid,final String user_name,final String headPic){
        progressDialog.setMessage("微信登录中...");
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("loginApi/loginAppByUnionId.shtml")
                .addParams("user_weixin_unionid",user_weixin_unionid)
                .addParams("user_name",user_name)
                .addParams("user_head_pic",headPic);
        ServerApi.post(request,new SimpleHttpCallBack(){

            @Override
            public void onNormal(String result) {
                Log.e(TAG,"通过微信信息登录：,");
                SpCache.record("user_info",result);
                //明码存储后台返回的token，方便在应用其他界面使用;利用sp存储
                Gson gson = new Gson();
                UserInfo userinfo = gson.fromJson(result, UserInfo.class);
                final String msg = userinfo.getMsg();
                SpCache.record("login_token",msg);
                SpCache.record("login_password","");//存储当前登录密码
                Date date = new Date();
                long nowDate = date.getTime();
                // 7*24*3600 = 604800 fits in an int, and multiplying by 1000L widens the result to
                // long: 604,800,000 ms, or seven days, added to now.
                long exipredTime = nowDate+7*24*3600*1000L;//当前时间加上七天的时间，七天后会过期
                PreferencesUtil.putLongFromSPMap(instance,"login_wechat_expired",exipredTime);
                User user = userinfo.getObj();
                // This sign-in is tagged with the provider weChat, unlike the password path.
                MobclickAgent.onProfileSignIn("weChat",user.getUser_id());
                //判读是否绑定了电话号码，没有则去绑定
                if(user.getUser_phone()==null||"".equals(user.getUser_phone())){
                    //此处需要判读是否绑定手机号
                    AlertDialog aDialog = new AlertDialog.Builder(instance)
                            .setTitle("温馨提示")
                            .setMessage("您还未绑定电话号码，是否去绑定？")
                            .setPositiveButton("确定",  (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                Intent intent = new Intent(instance, RegisterActivity.class);
                                // These extras carry the WeChat identity and token into
                                // RegisterActivity; a BIND result for request 10002 is handled in
                                // onActivityResult.
                                intent.putExtra("flag",1);
                                intent.putExtra("name",user_name);
                                intent.putExtra("user_weixin_unionid",user_weixin_unionid);
                                intent.putExtra("token",msg);
                                startActivityForResult(intent,10002);
                            } )
                            .setNegativeButton("暂不绑定", (dialogInterface, i) -> {
                                // With no phone number to send, an empty string is used as device
                                // info.
                                String deviceInfo = "";
                                new Thread(new SendDeviceInfoRunnable(instance,deviceInfo)).start();
                                dialogInterface.dismiss();
                                startActivityAndFinishMe(new Intent(mContext, MainActivity.class));
                            })
                            .create();
                    aDialog.show();
                    // The buttons are colored only after show(), since AlertDialog buttons are
                    // looked up from the shown dialog.
                    aDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style_red));
                    aDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));

                }else{
                    //把电话号码作为设备登录凭证传输过去
                    String deviceInfo = user.getUser_phone();
                    new Thread(new SendDeviceInfoRunnable(instance,deviceInfo)).start();
                    startActivityAndFinishMe(new Intent(mContext, MainActivity.class));
                }
            }

            @Override
            public void onWrong(String errCode, String errMessage, String json) {
                super.onWrong(errCode, errMessage, json);
                ToastUtils.toast(instance,"请求失败,"+json);
            }

            @Override
            public void onFail(String result) {
                super.onFail(result);
                ToastUtils.toast(instance,"请求错误，"+result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast(instance,"请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Binding was completed in RegisterActivity, so the app moves to the main screen.
        if(requestCode == 10002 && resultCode == RegisterActivity.BIND){
            //此处需要跳转到主界面。
            startActivityAndFinishMe(new Intent(mContext, MainActivity.class));
        }else if(requestCode == PERMISSION_REQUEST_CODE1){//点击登录结果
            // Result codes other than DENIED and GRANTED are ignored for both permission requests.
            if(resultCode == PermissionsActivity.PERMISSIONS_DENIED){
                ToastUtils.toast(instance,"该App需要赋予这些权限，否则将无法正常使用");
            }else if(resultCode == PermissionsActivity.PERMISSIONS_GRANTED){
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if(account==null||"".equals(account)){
                    ToastUtils.toast(instance,getString(R.string.login_account_toast));
                    return;
                }
                if(password==null||"".equals(password)){
                    ToastUtils.toast(instance,getString(R.string.login_password_toast));
                    return;
                }
                login(account,password);
            }
        }else if(requestCode == PERMISSION_REQUEST_CODE2){//点击微信登录结果
            if(resultCode == PermissionsActivity.PERMISSIONS_DENIED){
                ToastUtils.toast(instance,"该App需要赋予这些权限，否则将无法正常使用");
            }else if(resultCode == PermissionsActivity.PERMISSIONS_GRANTED){
                showLoading();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        wechatMob();
                    }
                }).start();
            }
        }
    }
}
