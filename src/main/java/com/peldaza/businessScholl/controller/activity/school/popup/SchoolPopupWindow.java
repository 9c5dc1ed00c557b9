package com.peldaza.businessScholl.controller.activity.school.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.peldaza.businessScholl.R;

/**
 * 商学院右上角菜单：我的关注、热门课程、最近学习
 */
public class SchoolPopupWindow extends PopupWindow {

    public SchoolPopupWindow(Activity activity, View.OnClickListener l) {
        this(activity, R.layout.popup_school, l, R.id.tv_guanzhu, R.id.tv_remen, R.id.tv_zuijin);
    }

    /**
     * Inflates the given menu layout and hands the entries with the given ids to the listener,
     * which dismisses the window itself. Dismissing by any means sets the activity window's alpha
     * back to 1.
     */
    protected SchoolPopupWindow(final Activity activity, int layoutId, View.OnClickListener l, int... entryIds) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        for (int id : entryIds) {
            view.findViewById(id).setOnClickListener(l);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so a tap outside or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
