/*
 * Builds the material screen's top-right menu entirely in the superclass constructor, handing it
 * the activity, the popup_main_material_type layout, the caller's click listener and the ids
 * tv_tougao, tv_dianzan, tv_zhuanfa and tv_mine.
 */
package com.peldaza.businessScholl.controller.activity.material.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.school.popup.SchoolPopupWindow;

/**
 * 素材页右上角菜单：投稿、点赞最多、转发最多、我的素材（与商学院菜单同样显示、变暗与关闭）
 */

public class MainMaterialTypePopupWindow extends SchoolPopupWindow {

    public MainMaterialTypePopupWindow(Activity activity, Context context, View.OnClickListener l) {
        super(activity, R.layout.popup_main_material_type, l,
                R.id.tv_tougao, R.id.tv_dianzan, R.id.tv_zhuanfa, R.id.tv_mine);
    }
}
