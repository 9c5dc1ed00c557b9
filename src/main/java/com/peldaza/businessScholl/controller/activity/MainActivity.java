/*
 * Hosts the four-tab main screen and drives an in-app update install. initView stores this
 * activity in the static instance and opens Home. showFragment creates each tab's fragment once,
 * caches it in mMapFragments and hides all cached fragments before showing the chosen one, while
 * switchTab recolours the bottom bar. loadData caches the user info fetched by token and starts an
 * update check. The update's onSuccess stores the file path in installPath; from Android 8.0 the
 * install waits for the unknown-sources permission, and onActivityResult reopens the settings
 * screen until it is granted.
 */
package com.peldaza.businessScholl.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseFragment;
import com.peldaza.businessScholl.controller.activity.base.BaseFragmentActivity;
import com.peldaza.businessScholl.controller.activity.fragment.MainHomeFragment;
import com.peldaza.businessScholl.controller.activity.fragment.MainMaterialFragment;
import com.peldaza.businessScholl.controller.activity.fragment.MainMineFragment;
import com.peldaza.businessScholl.controller.activity.fragment.MainSchoolFragment;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.model.utils.UpdateUtil;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity {
    /**
     * Set in onSuccess before any permission request, so onActivityResult can install the same
     * file once the user returns from settings.
     */
    private String installPath;

    /**
     * Null is only the starting value of mCurrentTab, so the first showFragment call, even for
     * Home, passes the equality check.
     */
    private enum Tab {
        Home, School, Material, Mine, Null
    }

    /**
     * Assigned in initView and passed as the Context to UpdateUtil and the permission helpers, so
     * it must be set before loadData runs checkUpdate.
     */
    public static MainActivity instance;
    /**
     * Tags the unknown-sources settings request so onActivityResult can recognise its return.
     */
    public static final int REQUEST_CODE_APP_INSTALL = 102;

    @BindView(R.id.tvHome) TextView tvHome;
    @BindView(R.id.tvSchool) TextView tvSchool;
    @BindView(R.id.tvMaterial) TextView tvMaterial;
    @BindView(R.id.tvMine) TextView tvMine;
    @BindView(R.id.ivHome) ImageView ivHome;
    @BindView(R.id.ivSchool) ImageView ivSchool;
    @BindView(R.id.ivMaterial) ImageView ivMaterial;
    @BindView(R.id.ivMine) ImageView ivMine;

    private Tab mCurrentTab = Tab.Null;
    private FragmentManager mFm;
    /**
     * Keyed by the same tag each fragment is added under, so it holds at most one fragment per
     * tab.
     */
    private Map<String, BaseFragment> mMapFragments = new HashMap<>();
    private Handler mHandler = new Handler();
    /**
     * Counts back presses inside the three-second window opened by the first press.
     */
    private int mTimes;
    /**
     * Held in a field so both the update callback and onActivityResult can reach installAPK.
     */
    private UpdateUtil updateUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        instance = this;
        mFm = getSupportFragmentManager();
        // mFm must already be set here because showFragment begins a transaction on it.
        showFragment(Tab.Home);
    }

    @Override
    protected void loadData() {
        super.loadData();
        HttpRequest request = new HttpRequest(this);
        request.setApiPath("userApi/getUserInfoByToken.shtml")
                .setOpenDialog(false);
        ServerApi.get(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String data) {
                // Stores the raw response string under user_info; only the onNormal case is
                // handled in this class.
                SpCache.record("user_info", data);
            }
        });
        // Runs on every loadData call. The install flow starts from onSuccess.
        checkUpdate(false);
    }

    /**
     * Maps each bottom-bar button to its tab; repeat taps on the current tab are ignored inside
     * showFragment.
     */
    @OnClick({R.id.btnHome, R.id.btnSchool, R.id.btnMaterial, R.id.btnMine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnHome:
                showFragment(Tab.Home);
                break;
            case R.id.btnSchool:
                showFragment(Tab.School);
                break;
            case R.id.btnMaterial:
                showFragment(Tab.Material);
                break;
            case R.id.btnMine:
                showFragment(Tab.Mine);
                break;
            default:
                break;
        }
    }

    /**
     * Example: from Home, tapping School hides Home and adds a new MainSchoolFragment; tapping
     * Home again hides both cached fragments, then attaches and shows the cached Home one.
     */
    private void showFragment(Tab tab) {
        if (tab == mCurrentTab) return;
        mCurrentTab = tab;
        switchTab(tab);
        FragmentTransaction ft = mFm.beginTransaction();
        // The loop runs before a new fragment is put in the map, so a fragment created in this
        // call is never hidden by it.
        for (BaseFragment f : mMapFragments.values()) {
            ft.hide(f);
        }
        switch (tab) {
            case Home:
                if (mMapFragments.containsKey("MainHomeFragment")) {
                    BaseFragment f = mMapFragments.get("MainHomeFragment");
                    // commitAllowingStateLoss does not throw if the activity state has already
                    // been saved; the switch is then simply not part of the saved state.
                    ft.attach(f).show(f).commitAllowingStateLoss();
                } else {
                    BaseFragment f = new MainHomeFragment();
                    mMapFragments.put("MainHomeFragment", f);
                    ft.add(R.id.fragment, f, "MainHomeFragment").commitAllowingStateLoss();
                }
                break;
            case School:
                if (mMapFragments.containsKey("MainSchoolFragment")) {
                    BaseFragment f = mMapFragments.get("MainSchoolFragment");
                    ft.attach(f).show(f).commitAllowingStateLoss();
                } else {
                    BaseFragment f = new MainSchoolFragment();
                    mMapFragments.put("MainSchoolFragment", f);
                    ft.add(R.id.fragment, f, "MainSchoolFragment").commitAllowingStateLoss();
                }
                break;
            case Material:
                // Material uses MainMaterialFragment.TAG instead of a literal; the map key and the
                // transaction tag must stay the same string for the cache lookup to work.
                if (mMapFragments.containsKey(MainMaterialFragment.TAG)) {
                    BaseFragment f = mMapFragments.get(MainMaterialFragment.TAG);
                    ft.attach(f).show(f).commitAllowingStateLoss();
                } else {
                    BaseFragment f = new MainMaterialFragment();
                    mMapFragments.put(MainMaterialFragment.TAG, f);
                    ft.add(R.id.fragment, f, MainMaterialFragment.TAG).commitAllowingStateLoss();
                }
                break;
            case Mine:
                if (mMapFragments.containsKey("MainMineFragment")) {
                    BaseFragment f = mMapFragments.get("MainMineFragment");
                    ft.attach(f).show(f).commitAllowingStateLoss();
                } else {
                    BaseFragment f = new MainMineFragment();
                    mMapFragments.put("MainMineFragment", f);
                    ft.add(R.id.fragment, f, "MainMineFragment").commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one icon gets its _sel drawable and the app_style colour while the other three get
     * _nor and font_6; Null changes nothing.
     */
    private void switchTab(Tab tab) {
        switch (tab) {
            case Home:
                ivHome.setImageResource(R.drawable.ic_main_home_sel);
                ivSchool.setImageResource(R.drawable.ic_main_school_nor);
                ivMaterial.setImageResource(R.drawable.ic_main_material_nor);
                ivMine.setImageResource(R.drawable.ic_main_mine_nor);
                tvHome.setTextColor(getResources().getColor(R.color.app_style));
                tvSchool.setTextColor(getResources().getColor(R.color.font_6));
                tvMaterial.setTextColor(getResources().getColor(R.color.font_6));
                tvMine.setTextColor(getResources().getColor(R.color.font_6));
                break;
            case School:
                ivHome.setImageResource(R.drawable.ic_main_home_nor);
                ivSchool.setImageResource(R.drawable.ic_main_school_sel);
                ivMaterial.setImageResource(R.drawable.ic_main_material_nor);
                ivMine.setImageResource(R.drawable.ic_main_mine_nor);
                tvHome.setTextColor(getResources().getColor(R.color.font_6));
                tvSchool.setTextColor(getResources().getColor(R.color.app_style));
                tvMaterial.setTextColor(getResources().getColor(R.color.font_6));
                tvMine.setTextColor(getResources().getColor(R.color.font_6));
                break;
            case Material:
                ivHome.setImageResource(R.drawable.ic_main_home_nor);
                ivSchool.setImageResource(R.drawable.ic_main_school_nor);
                ivMaterial.setImageResource(R.drawable.ic_main_material_sel);
                ivMine.setImageResource(R.drawable.ic_main_mine_nor);
                tvHome.setTextColor(getResources().getColor(R.color.font_6));
                tvSchool.setTextColor(getResources().getColor(R.color.font_6));
                tvMaterial.setTextColor(getResources().getColor(R.color.app_style));
                tvMine.setTextColor(getResources().getColor(R.color.font_6));
                break;
            case Mine:
                ivHome.setImageResource(R.drawable.ic_main_home_nor);
                ivSchool.setImageResource(R.drawable.ic_main_school_nor);
                ivMaterial.setImageResource(R.drawable.ic_main_material_nor);
                ivMine.setImageResource(R.drawable.ic_main_mine_sel);
                tvHome.setTextColor(getResources().getColor(R.color.font_6));
                tvSchool.setTextColor(getResources().getColor(R.color.font_6));
                tvMaterial.setTextColor(getResources().getColor(R.color.font_6));
                tvMine.setTextColor(getResources().getColor(R.color.app_style));
                break;
            default:
                break;
        }
    }

    /**
     * Example: the first back press sets mTimes to 1, shows a toast and consumes the key; a second
     * press within 3000 ms makes mTimes 2 and falls through to super, otherwise the posted reset
     * sets it back to 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mTimes++;
            if (mTimes == 1) {
                ToastUtils.toast("再按一次退出");
                mHandler.postDelayed(() -> mTimes = 0, 3000);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * showError is only handed to the UpdateUtil constructor; the call on the util below passes
     * false itself.
     */
    private void checkUpdate(boolean showError) {
        // Assigned to the field before checkUpdate runs, so the callbacks and onActivityResult can
        // reach installAPK.
        updateUtil = new UpdateUtil(instance,
                showError, new UpdateUtil.UploadCallBack() {
            @Override
            public void onSuccess(String path) {
                installPath = path;
                // Below Android 8.0 there is no per-app unknown-sources permission to check, so
                // the file installs straight away.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 8.0新特性 未知来源安装权限
                    if (!isHasInstallPermissionWithO(instance)) {
                        startInstallPermissionSettingActivity(instance);
                    } else {
                        updateUtil.installAPK(path);
                    }
                } else {
                    updateUtil.installAPK(path);
                }
            }

            @Override
            public void onFail(boolean force) {
                // A forced update that fails closes this screen; a non-forced failure leaves the
                // app running.
                if (force) finish();
            }
        });
        updateUtil.checkUpdate(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        // Reports whether the user has allowed this app to install packages; the platform only
        // offers this call from Android 8.0.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        // A package: URI with this app's name opens the unknown-sources switch for this app alone.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        // 注意这个是8.0新API
        Intent intent = new Intent(Settings
                .ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Launched for a result so the user's choice is re-checked in onActivityResult under
        // REQUEST_CODE_APP_INSTALL.
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_APP_INSTALL) {
            // Guards the Android 8.0-only helpers; on older versions nothing happens here.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-checks the permission and installs the stored installPath if it was granted;
                // otherwise it reopens settings, so the prompt keeps coming back until the user
                // allows it.
                if (isHasInstallPermissionWithO(instance)) {
                    updateUtil.installAPK(installPath);
                } else {
                    startInstallPermissionSettingActivity(instance);
                }
            }
        }
    }
}
