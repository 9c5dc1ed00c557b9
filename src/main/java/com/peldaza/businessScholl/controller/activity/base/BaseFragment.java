/*
 * Base class for fragments. onCreateView inflates getLayoutId, binds the ButterKnife views and
 * reads the stored login token. It then calls initData, initView, initListener and loadData in
 * that order before returning the view, so every hook can already use the bound views and the
 * token. onDestroyView releases the bindings.
 */
package com.peldaza.businessScholl.controller.activity.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldaza.businessScholl.model.utils.SpCache;

/**
 * 说明：Fragment 基类，初始化顺序与 BaseActivity 相同：initData、initView、initListener、loadData
 */
public abstract class BaseFragment extends Fragment {

    protected String token;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        //ButterKnife 初始化
        unbinder = ButterKnife.bind(this, view);
        // Read on every view creation, so a fragment whose view is rebuilt after login sees the
        // current token.
        token = SpCache.loadString("login_token");

        initData();
        initView();
        initListener();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a repeated onDestroyView does not call unbind a second time, which
            // ButterKnife rejects.
            unbinder = null;
        }
    }

    /**
     * 获取当前 Fragment 的 Layout
     *
     * @return the layout resource id
     */
    protected abstract int getLayoutId();

    //获取基本数据信息
    protected void initData() {

    }

    protected void initView() {

    }

    protected void initListener() {

    }

    protected void loadData() {

    }
}
