/*
 * Keeps one app-wide loading indicator: a small dialog holding a white spinning indicator that
 * appears only if 800 ms pass without dismissDialog being called. showDialog throws away any
 * earlier dialog, builds a fresh one and posts the delayed show. dismissDialog either closes a
 * showing dialog or cancels the pending show, and in both cases drops the reference. The Handler
 * is bound to the looper of the thread that first calls getInstance.
 */
package com.peldaza.businessScholl.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.model.utils.DensityUtils;
import com.peldaza.businessScholl.view.widget.xrecyclerview.AVLoadingIndicatorView;
import com.peldaza.businessScholl.view.widget.xrecyclerview.SimpleViewSwithcer;

public class LoadDialog {

    /**
     * Created lazily in getInstance, without any locking.
     */
    private static LoadDialog mThis;

    private Dialog mDialog;
    private Handler handler = new Handler();

    private LoadDialog() {

    }

    public static LoadDialog getInstance() {
        if (mThis == null) {
            mThis = new LoadDialog();
        }
        return mThis;
    }

    @SuppressLint("InflateParams")
    public void showDialog(Context context) {
        dismissDialog();
        if (mDialog == null) {
            View progressDialogView = LayoutInflater.from(context).inflate(R.layout.dlg_loading, null);
            //获取屏幕宽高
            DisplayMetrics dm = new DisplayMetrics();
            Activity ac = (Activity) context;
            ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDialog = new Dialog(context, R.style.loading_dialog);

            SimpleViewSwithcer simpleViewSwithcer = progressDialogView.findViewById(R.id.simpleviewswitcher);
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(context);
            progressView.setIndicatorColor(Color.WHITE);
            progressView.setIndicatorId(22);
            // The indicator is 30 dp square inside a 60 dp square window.
            int size = DensityUtils.dp2px(context, 30);
            progressView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            simpleViewSwithcer.setView(progressView);

            mDialog.setContentView(progressDialogView);
            mDialog.getWindow().setWindowAnimations(R.style.anim_dialog);
            mDialog.getWindow().setLayout(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 60));
            mDialog.setCancelable(true);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This runs on every dismiss, including a back-press cancel, and comes after
                    // the dismiss. Only the current dialog is cleared: a dialog shown again in the
                    // meantime is a new one and stays. The nested call finds nothing showing and
                    // only removes the pending show.
                    if (dialog == mDialog) {
                        dismissDialog();
                    }
                }
            });
        }

        // A dismissDialog call within 800 ms removes this post, so short loads never show the
        // dialog at all.
        handler.postDelayed(mShowRunnable, 800);
    }

    /**
     * If the dialog is showing, it is closed; if it has not appeared yet, the pending show is
     * removed so it never appears. Either way mDialog becomes null, so isShowing then returns
     * false.
     */
    public void dismissDialog() {
        if (isShowing()) {
            mDialog.dismiss();
        } else {
            handler.removeCallbacks(mShowRunnable);
        }
        mDialog = null;
    }

    /**
     * 延迟显示
     */
    private Runnable mShowRunnable = new Runnable() {
        public void run() {
            try {
                mDialog.show();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Description: 是否正在显示Dialog
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Description: 点击外部是否可取消
     */
    public void setCanceledOnTouchOutSide(boolean isCanceled) {
        if (!isCanceled) {
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialog.setCanceledOnTouchOutside(true);
        }
    }

}
