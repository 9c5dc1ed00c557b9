/*
 * Shows one course's details, fetched by the course id passed in the launching intent, and opens
 * the live screen when the live button is tapped. initData reads the id, initView sizes the
 * status-bar spacer, and loadData posts the request. Its success callback fills the views and
 * stores the state, creator id, title, start time and password that the tap handler later forwards
 * as extras. The live button does nothing until that response has set the creator id, and a
 * non-empty course password must be typed in a dialog before the live screen starts.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.entity.SchoolDetail;
import com.peldaza.businessScholl.model.entity.SchoolList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;

/**
 * 直播详情页
 */
public class SchoolDetailActivity extends BaseActivity {

    public final static String TAG = SchoolDetailActivity.class.getSimpleName();

    /**
     * Set to this activity in initData and used as the Context for requests, Glide, intents and
     * dialogs; initView reads it, so initData must have run first.
     */
    public SchoolDetailActivity instance;
    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_detail_name)
    TextView tvDetailName;
    @BindView(R.id.tv_detail_date)
    TextView tvDetailDate;
    @BindView(R.id.tv_detail_size)
    TextView tvDetailSize;
    @BindView(R.id.tv_detail_desc)
    TextView tvDetailDesc;
    @BindView(R.id.tv_live)
    TextView tvLive;

    /**
     * Read from the "courseId" intent extra; it is null if the launcher omitted it, and is sent to
     * the server and forwarded to the live screen unchanged.
     */
    private String courseId;
    /**
     * These stay null or zero until getCourse succeeds; the live-button handler reads them and
     * uses courseCreateUserId to tell whether that has happened.
     */
    private String password;
    private int courseState;
    private String courseCreateUserId;
    private String course_title;
    private long course_create_time;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        courseId = getIntent().getStringExtra("courseId");
    }

    @Override
    protected void initView() {
        super.initView();
        // Gives the spacer the full width and a height equal to the status bar, so the title row
        // sits below the system bar; the params are LinearLayout ones, matching a LinearLayout
        // parent.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getCourse();
    }

    /**
     * 获取课程详情
     */
    private void getCourse() {
        // Only onNormal is overridden, so on an error or failure the callback's default handling
        // applies and the detail views are left as the layout defines them.
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("courseApi/getCourse.shtml")
                .addParams("courseId", courseId);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "获取课程详情成功 " + response);
                // The whole response is parsed into SchoolDetail and the course itself is read
                // from its obj member.
                SchoolDetail schoolDetail = new Gson().fromJson(response, SchoolDetail.class);
                SchoolList.School schoolData = schoolDetail.getObj();

                // The placeholder and the error image are the same drawable, so a loading image
                // and a failed one look alike.
                Glide.with(instance).load(schoolData.getCourse_image()).placeholder(R.drawable.image_show)
                        .error(R.drawable.image_show).into(image);

                tvTitle.setText(schoolData.getCourse_title());
                tvDetailTitle.setText(schoolData.getCourse_title());
                // Appends a suffix meaning "live room" to the creator's name.
                tvDetailName.setText(schoolData.getCourse_create_user() + "的直播间");
                // The start timestamp is formatted by DateUtils with the pattern yyyy-MM-dd HH:mm,
                // so seconds are dropped.
                String startTime = DateUtils.stampToDate(schoolData.getCourse_start_time(), "yyyy-MM-dd HH:mm");
                tvDetailDate.setText("时间 " + startTime);
                // Shows the study count followed by a label meaning "studies, free".
                tvDetailSize.setText(schoolData.getCourse_times() + "次学习 免费");

                // Kept for the live-button handler; note that course_create_time is filled from
                // the course start time.
                courseState = schoolData.getCourse_state();
                courseCreateUserId = schoolData.getCourse_create_userid();
                course_title = schoolData.getCourse_title();
                course_create_time = schoolData.getCourse_start_time();
                password = schoolData.getCourse_password();

                tvDetailDesc.setText(schoolData.getCourse_detail());
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.tv_live})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_live:
                // Until the course has loaded its password is unknown, so the tap does nothing.
                if (courseCreateUserId == null) break;
                // A null or empty password launches the live screen directly; any other value must
                // be entered in a dialog first.
                if (password == null || "".equals(password)) {
                    Intent intent = new Intent(instance, SchoolLiveActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("courseState", courseState);
                    intent.putExtra("courseCreateUserId", courseCreateUserId);
                    intent.putExtra("courseTitle", course_title);
                    intent.putExtra("course_create_time", course_create_time);
                    startActivity(intent);
                } else {
                    // Declared final so the positive-button lambda can read the typed text when
                    // the button is pressed.
                    final EditText editText = new EditText(instance);
                    AlertDialog dialog = new AlertDialog.Builder(instance)
                            .setTitle("请输入密码")
                            .setView(editText)
                            .setPositiveButton("确定", (dialogInterface, which) -> {
                                // Dismisses before checking, so the dialog closes whether or not
                                // the password matches; the entry is trimmed and then compared
                                // exactly, e.g. " abc " matches "abc" but "ABC" does not.
                                dialogInterface.dismiss();
                                if(editText.getText().toString().trim().equals(password)){
                                    // Carries the same five extras as the password-free path; both
                                    // blocks must be kept in step when an extra is added or
                                    // renamed.
                                    Intent intent = new Intent(instance, SchoolLiveActivity.class);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("courseState", courseState);
                                    intent.putExtra("courseCreateUserId", courseCreateUserId);
                                    intent.putExtra("courseTitle", course_title);
                                    intent.putExtra("course_create_time", course_create_time);
                                    startActivity(intent);
                                }else{
                                    ToastUtils.toast("密码不正确");
                                }


                            })
                            .setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.dismiss())
                            .create();
                    // AlertDialog buttons are only available once the dialog is shown, so the
                    // recolouring must come after show.
                    dialog.show();
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style_red));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
                }
                break;
        }
    }

}
