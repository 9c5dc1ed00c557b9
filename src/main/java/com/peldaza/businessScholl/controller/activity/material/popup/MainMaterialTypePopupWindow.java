package com.peldaza.businessScholl.controller.activity.material.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.peldaza.businessScholl.R;

/**
 * 素材页右上角菜单：投稿、点赞最多、转发最多、我的素材
 */

public class MainMaterialTypePopupWindow extends PopupWindow {

    /**
     * The four menu entries all go to the given listener; it dismisses the window itself.
     * Dismissing by any means sets the activity window's alpha back to 1.
     */
    public MainMaterialTypePopupWindow(final Activity activity, Context context, View.OnClickListener l) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_main_material_type, null);
        view.findViewById(R.id.tv_tougao).setOnClickListener(l);
        view.findViewById(R.id.tv_dianzan).setOnClickListener(l);
        view.findViewById(R.id.tv_zhuanfa).setOnClickListener(l);
        view.findViewById(R.id.tv_mine).setOnClickListener(l);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so a tap outside or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1f);
            }
        });
    }

    /**
     * Shows the menu below the anchor, moved x pixels sideways.
     */
    public void showAtBottom(View anchor, int x) {
        showAsDropDown(anchor, x, 0);
    }

    /**
     * Sets the alpha of the activity's window: below 1 dims it, 1 restores it.
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
