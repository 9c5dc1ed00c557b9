package com.peldaza.businessScholl.controller.activity.base;

/**
 * 说明：含 Fragment 的 Activity 基类（MainActivity），沿用 BaseActivity 的初始化流程
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
