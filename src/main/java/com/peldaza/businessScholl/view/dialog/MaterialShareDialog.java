/*
 * Shows a bottom-anchored dialog with two share options and a cancel text. Labels given to setText
 * are put into the views in onCreate, so they must be set before the first show; a null label
 * keeps the layout's text. Tapping a share option closes the dialog and then reports the view to
 * the listener, while cancel only closes it.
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

/**
 * 选择素材分享类型对话框
 */
public class MaterialShareDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    public OnBtnClickListener listener;
    private TextView tvCancel, tvShare1, tvShare2;
    private String share1;
    private String share2;

    public MaterialShareDialog(Activity context, OnBtnClickListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_material_share);
        tvShare1 = findViewById(R.id.tv_share1);
        tvShare2 = findViewById(R.id.tv_share2);
        tvCancel = findViewById(R.id.tv_cancel);
        if (share1 != null) {
            tvShare1.setText(share1);
        }
        if (share2 != null) {
            tvShare2.setText(share2);
        }

        tvShare1.setOnClickListener(this);
        tvShare2.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    /**
     * Full width, content height, pushed to the bottom by an offset equal to the screen height.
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
        switch (v.getId()) {
            case R.id.tv_share1:
                dismiss();
                listener.onClick(v);
                break;
            case R.id.tv_share2:
                dismiss();
                listener.onClick(v);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Returns this so the call can be chained before show. After onCreate has run, new labels are
     * stored but never shown.
     */
    public MaterialShareDialog setText(String share1, String share2) {
        this.share1 = share1;
        this.share2 = share2;
        return this;
    }

    /**
     * Fired only for the two share options, never for cancel; the view id tells which option was
     * tapped.
     */
    public interface OnBtnClickListener {
        void onClick(View v);
    }
}
