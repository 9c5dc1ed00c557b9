/*
 * Shows a bottom-anchored dialog with a title, two option texts and a cancel text. The strings
 * passed to setText are copied into the views once, in onCreate, so setText has to come before the
 * first show; a null argument leaves that view's text from the layout. Each of the three buttons
 * closes the dialog and then passes the tapped view to the listener, so the caller tells them
 * apart by view id, cancel included.
 */
package com.peldaza.businessScholl.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldaza.businessScholl.R;

public class FeedBackTypeDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    public OnBtnClickListener listener;
    private TextView tvCancel, tvType1, tvType2;
    private String type1;
    private String type2;
    private String title;
    private String cancelStr;
    private TextView tv_title;

    public FeedBackTypeDialog(Activity context, OnBtnClickListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feed_back_type);
        tv_title = findViewById(R.id.tv_title);
        tvType1 = findViewById(R.id.tv_type1);
        tvType2 = findViewById(R.id.tv_type2);
        tvCancel = findViewById(R.id.tv_cancel);
        tvType1.setOnClickListener(this);
        tvType2.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        if (title != null) {
            tv_title.setText(title);
        }
        if (type1 != null) {
            tvType1.setText(type1);
        }
        if (type2 != null) {
            tvType2.setText(type2);
        }
        if (cancelStr != null) {
            tvCancel.setText(cancelStr);
        }
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    /**
     * Full width, height fitted to the content. An offset equal to the screen height pushes the
     * window to the bottom.
     */
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels; // 获取手机屏幕高度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = height;// 对话框显示位置水平居屏幕以下
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        onWindowAttributesChanged(params);
    }

    @Override
    public void onClick(View v) {
        // In every case dismiss runs before the listener, so the dialog is already closing when
        // the callback fires.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                listener.onClick(v);
                break;
            case R.id.tv_type1:
                dismiss();
                listener.onClick(v);
                break;
            case R.id.tv_type2:
                dismiss();
                listener.onClick(v);
                break;
        }
    }

    /**
     * Only stores the values. Once onCreate has run, nothing copies them into the views again.
     */
    public void setText(String title, String type1, String type2, String cancelStr) {
        this.title = title;
        this.type1 = type1;
        this.type2 = type2;
        this.cancelStr = cancelStr;
    }

    /**
     * Called for all three buttons, cancel included; the view's id says which one was tapped.
     */
    public interface OnBtnClickListener {
        void onClick(View v);
    }
}
