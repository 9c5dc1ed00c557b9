/*
 * Shows the privacy agreement layout in a separate inner Dialog that this class builds and drives.
 * show and dismiss are forwarded to that inner dialog, and the outer Dialog itself is never shown.
 * The inner dialog cannot be closed by the back key or an outside tap, only by the confirm text.
 */
package com.peldaza.businessScholl.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.utils.DensityUtils;

/**
 * 用户隐私协议弹框
 */
public class ProtocolDialog extends Dialog {

    private Dialog mDialog;
    private TextView tvConfirm;
    private Activity currentActivity;

    /**
     * The context must be an Activity, since it is cast to one.
     */
    public ProtocolDialog(Context context) {
        super(context);
        this.currentActivity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null);
        mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        DisplayMetrics dm = new DisplayMetrics();
        currentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Screen size minus 80 dp in width and minus 100 dp in height. For example, on a 1080 px
        // wide screen at density 3, the width is 1080 − 240 = 840 px.
        lp.width = dm.widthPixels - DensityUtils.dp2px(context, 80);//设置宽度
        lp.height = dm.heightPixels - DensityUtils.dp2px(context, 100);
        dialogWindow.setAttributes(lp);

        tvConfirm = view.findViewById(R.id.tv_confirm);
        // Closes the inner dialog directly, without going through the finishing check in dismiss.
        tvConfirm.setOnClickListener(v -> {
            mDialog.dismiss();
        });
    }

    @Override
    public void show() {
        mDialog.show();
    }

    @Override
    public void dismiss() {
        // Acts only while the activity is not finishing; otherwise the call does nothing.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            mDialog.dismiss();
        }
    }
}
