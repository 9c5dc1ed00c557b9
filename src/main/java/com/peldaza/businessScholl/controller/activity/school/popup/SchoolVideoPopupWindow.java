/*
 * Same window behaviour as SchoolPopupWindow, with the video layout and four entries: search, hot
 * courses, recent study and followed, all sent to one listener.
 */
package com.peldaza.businessScholl.controller.activity.school.popup;

import android.app.Activity;
import android.view.View;

import com.peldaza.businessScholl.R;

/**
 * 视频课程右上角菜单：搜索、热门课程、最近学习、我的关注
 */
public class SchoolVideoPopupWindow extends SchoolPopupWindow {

    public SchoolVideoPopupWindow(Activity activity, View.OnClickListener l) {
        super(activity, R.layout.popup_school_video, l, R.id.tv_search, R.id.tv_remen, R.id.tv_zuijin, R.id.tv_guanzhu);
    }
}
