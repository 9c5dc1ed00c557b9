/*
 * Asks for the runtime permissions handed in through startActivityForResult and finishes with
 * PERMISSIONS_GRANTED or PERMISSIONS_DENIED as the result code. initData reads the array and
 * onResume makes the request once. onRequestPermissionsResult decides the outcome by asking
 * pChecker again rather than reading grantResults. The requested flag is saved and restored so
 * that a recreated screen does not ask a second time.
 */
package com.peldaza.businessScholl.controller.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;

/**
 * 动态权限申请页（透明主题）：申请传入的权限，全部授予时返回 0，否则返回 1。
 */
public class PermissionsActivity extends BaseActivity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String KEY_REQUESTED = "requested";
    /**
     * Internal code for the system dialog, independent of the caller's requestCode.
     */
    private static final int REQUEST_CODE = 0;

    private String[] permissions;
    /** 只在第一次 onResume 时申请；系统的申请框会让本页暂停再恢复 */
    private boolean requested;

    /**
     * The caller gets its own requestCode back in onActivityResult, together with one of the two
     * result codes.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            requested = savedInstanceState.getBoolean(KEY_REQUESTED);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permissions;
    }

    @Override
    protected void initData() {
        super.initData();
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra becomes an empty array, so the pChecker and request calls never receive
        // null.
        if (permissions == null) {
            permissions = new String[0];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (requested) {
            return;
        }
        requested = true;
        // When nothing is missing, the page finishes at once as granted and shows no dialog.
        if (pChecker.lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            finishWith(PERMISSIONS_GRANTED);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_REQUESTED, requested);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Callbacks for any other request code are left alone.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // 以 PermissionsUtil 的判断为准：当前系统上已无法授予的权限不算缺少
        finishWith(pChecker.lacksPermissions(this.permissions) ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED);
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED 等于 0，会被调用方当成已授权，所以返回键也要返回拒绝
        setResult(PERMISSIONS_DENIED);
        super.onBackPressed();
    }

    private void finishWith(int resultCode) {
        // The result is set before finish so that it reaches the caller.
        setResult(resultCode);
        finish();
    }
}
