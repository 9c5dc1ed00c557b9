package com.peldaza.businessScholl.view.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 说明：直播消息列表，与 XRecyclerView 相同：下拉刷新（老师加载更早的消息）、上拉加载更多（听众）
 * <p>
 * Same rows as XRecyclerView: [refresh header][added headers][items][footer].
 */
public class LiveRecyclerView extends XRecyclerView {

    public LiveRecyclerView(Context context) {
        super(context);
    }

    public LiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
