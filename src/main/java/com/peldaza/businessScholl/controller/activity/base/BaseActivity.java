/*
 * Base for the app's screens. onCreate registers the activity in ActivityStack, makes the status
 * bar translucent, inflates the layout a subclass names in getLayoutId and binds its views. It
 * then calls initData, initView, initListener and loadData in that order. The class also sets the
 * transition animations: new screens slide in and closed ones slide out, except for LoginActivity
 * and for a finish that follows startActivityAndFinishMe. The user and token are read from SpCache
 * for subclasses, and onDestroy removes the activity from the stack.
 */
package com.peldaza.businessScholl.controller.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.login.LoginActivity;
import com.peldaza.businessScholl.model.entity.UserInfo;
import com.peldaza.businessScholl.model.utils.PermissionsUtil;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.view.dialog.LoadDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 说明：Activity active基类声明
 */

public abstract class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    protected Context mContext;
    public UserInfo user;
    public String token;
    public PermissionsUtil pChecker;

    /**
     * Set by startActivityAndFinishMe so the finish that follows keeps the new screen's slide-in
     * instead of replacing it with the slide-out; finish resets it.
     */
    private boolean isStartActivityAndFinishMe = false;

    /*请求返回编码*/
    public static final int PERMISSION_REQUEST_CODE = 0;

    private LoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //将当前的activity加入集合
        ActivityStack.getScreenManager().pushActivity(this);

        setTranslucentStatus(true);
        // getLayoutId runs before the content exists, so subclasses may change the window there.
        this.setContentView(getLayoutId());
        //ButterKnife 初始化
        ButterKnife.bind(this);
        //context 赋值
        mContext = this;
        //取得LoadDialog单利
        loadDialog = LoadDialog.getInstance();
        //获取动态权限工具实例
        pChecker = PermissionsUtil.getInstance(this);

        // initData runs first so the fields it sets, such as user and token, exist when initView
        // and the later hooks run.
        initData();
        initView();
        initListener();
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getScreenManager().popActivity(this);
        super.onDestroy();
    }

    //获取基本数据信息
    protected void initData() {
        // Gson returns null for a null or empty string, so user stays null when nothing is saved;
        // callers check for that.
        user = new Gson().fromJson(SpCache.loadString("user_info"), UserInfo.class);
        token = SpCache.loadString("login_token");
    }

    /**
     * 获取当前基类的Layout
     *
     * @return the layout resource id
     */
    protected abstract int getLayoutId();

    protected void initListener() {

    }

    protected void initView() {

    }

    protected void loadData() {

    }

    /**
     * 设置部分沉浸式.
     */
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                // OR sets only the translucent-status bit, and AND with its complement clears only
                // that bit, so other window flags stay as they were; below KitKat nothing changes.
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }


    //跳转设置
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_remain);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_remain);
    }

    //返回按钮动画效果设置
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // LoginActivity keeps the system's default exit animation.
        if (!(this instanceof LoginActivity)) {
            overridePendingTransition(0, R.anim.anim_slide_right_out);
        }
    }

    //关闭当前activity
    @Override
    public void finish() {
        super.finish();
        // The slide-out applies only to a plain finish; after startActivityAndFinishMe, the
        // slide-in set by startActivity stays.
        if (!isStartActivityAndFinishMe && !(this instanceof LoginActivity)) {
            overridePendingTransition(0, R.anim.anim_slide_right_out);
        }
        isStartActivityAndFinishMe = false;
    }

    // 不使用过渡
    public void dontPendingTransition() {
        overridePendingTransition(0, 0);
    }

    /**
     * 参数传递跳转，并且finishMe
     *
     * @param intent
     */
    public void startActivityAndFinishMe(Intent intent) {
        isStartActivityAndFinishMe = true;
        startActivity(intent);
        finish();
    }

    /**
     * 隐藏键盘
     *
     * @param c 上下文
     * @param v view对象
     */
    public static void hideSoftInput(Context c, View v) {
        ((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // loadDialog is obtained in onCreate, so this needs onCreate to have run.
        loadDialog.showDialog(mContext);
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        if (loadDialog != null)
            loadDialog.dismissDialog();
    }
}
