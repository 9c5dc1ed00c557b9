/*
 * Screen that hands BaseActivity its layout resource through getLayoutId; it has a public dump
 * method taking a View.
 */
package com.peldaza.businessScholl.controller.activity;

import android.view.View;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;

public class AdActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad;
    }

    public void dump(View view) {
    }
}
