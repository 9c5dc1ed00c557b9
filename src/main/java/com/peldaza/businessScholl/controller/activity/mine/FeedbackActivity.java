/*
 * Collects a feedback type and text and posts them to the feedbackApi save path. feedbackType
 * holds the code sent to the server and tvType shows its label. Both start at type 1 and are
 * changed together in the type dialog's callback. Submitting with empty trimmed text is refused
 * with a toast.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.dialog.FeedBackTypeDialog;

/**
 * 意见反馈：选择类型（1 功能建议，2 问题反馈），填写内容后提交
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static final String TYPE1 = "功能建议";
    private static final String TYPE2 = "问题反馈";

    private TextView tvType;
    private EditText etContent;
    /**
     * Server code for the chosen type, kept in step with tvType's label: "1" goes with TYPE1 and
     * "2" with TYPE2.
     */
    private String feedbackType = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(this)));
        tvType = findViewById(R.id.tv_type);
        etContent = findViewById(R.id.et_content);
        // The label starts at TYPE1 to match the default code "1".
        tvType.setText(TYPE1);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.layout_type).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.layout_type:
                // The callback changes the type only for the two type ids. A click on any other
                // view leaves both the code and the label as they were.
                FeedBackTypeDialog dialog = new FeedBackTypeDialog(this, v -> {
                    if (v.getId() == R.id.tv_type1) {
                        feedbackType = "1";
                        tvType.setText(TYPE1);
                    } else if (v.getId() == R.id.tv_type2) {
                        feedbackType = "2";
                        tvType.setText(TYPE2);
                    }
                });
                // The title, the two type labels and the cancel text are passed in that order. The
                // type labels reuse TYPE1 and TYPE2, so the dialog and tvType show the same words.
                dialog.setText("反馈类型", TYPE1, TYPE2, "取消");
                dialog.show();
                break;
            case R.id.tv_confirm:
                String content = etContent.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if ("".equals(content)) {
                    ToastUtils.toast("请输入反馈内容");
                } else {
                    submit(content);
                }
                break;
        }
    }

    private void submit(String content) {
        HttpRequest request = new HttpRequest(this);
        // feedbackType is read when the request is built, so the type picked last in the dialog is
        // the one that is sent.
        request.setApiPath("feedbackApi/saveFeedback.shtml")
                .addParams("feedback_type", feedbackType)
                .addParams("feedback_content", content);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                // The activity finishes only inside onNormal, so the screen and its text stay in
                // place until that callback runs.
                ToastUtils.toast("提交成功");
                finish();
            }
        });
    }
}
