/*
 * Shows one business-school live room's course details, fetched by the courseId passed in the
 * intent, and sends the viewer on to the staff, invitation, edit or live screens. initData stores
 * the id and the static instance reference. loadData then calls query, whose success callback
 * fills the page and the course fields that onViewClicked later forwards as intent extras. Until
 * that callback runs those fields keep their defaults (null, or 0 for numbers), so click branches
 * taken earlier see those values. Entry to the live screen asks for the course password when the
 * course has one.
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
import com.peldaza.businessScholl.controller.activity.mine.MyAudioCreateActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAudioGuestActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAudioManageActivity;
import com.peldaza.businessScholl.model.entity.SchoolDetail;
import com.peldaza.businessScholl.model.entity.SchoolList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;

/**
 * @ Describe 商学院直播间详情
 */
public class SchoolRoomDetailActivity extends BaseActivity {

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
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_live)
    TextView tvLive;

    private String courseId;   // 课程ID
    /**
     * Copied from the response. The value 0 blocks editing in onViewClicked, and because an int
     * field starts at 0, an edit tap made before query succeeds also shows the closed-course
     * toast.
     */
    private int courseState;   // 课程状态
    private String courseImage;
    /**
     * Set only by query's success callback; the live-room branch treats null as "course not loaded
     * yet".
     */
    private String courseCreateUserId;
    /**
     * Assigned in initData and used as the Context for requests, image loading, intents and the
     * password dialog.
     */
    public static SchoolRoomDetailActivity instance;
    private String course_title;
    /**
     * A null or empty value lets the room open directly; otherwise the trimmed text typed in the
     * dialog must equal it exactly.
     */
    private String password;
    /**
     * Holds the course start timestamp from the response (getCourse_start_time), forwarded to the
     * live screen under the extra key course_create_time.
     */
    private long course_create_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_room_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        // Read once here and sent unchanged in the query and in every intent this screen starts.
        courseId = getIntent().getStringExtra("courseId");
    }

    @Override
    protected void initView() {
        super.initView();
        // Sizes the placeholder bar to the device status-bar height so the custom title row sits
        // below it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The only place query runs, so the details are fetched once per loadData call.
        query();
    }

    /**
     * 获取课程详情
     */
    public void query() {
        // Posts courseId and the token inherited from BaseActivity to courseApi/getCourse.shtml;
        // only the success callback changes any state.
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("courseApi/getCourse.shtml");
        request.addParams("courseId", courseId);
        request.addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String res) {
                Log.e("BaseActivity", "获取课程详情成功 " + res);
                // The course record is the obj of the parsed SchoolDetail, and each field below is
                // taken from it.
                SchoolDetail schoolDetail = new Gson().fromJson(res, SchoolDetail.class);
                SchoolList.School schoolData = schoolDetail.getObj();
                courseState = schoolData.getCourse_state();   // 课程状态
                courseCreateUserId = schoolData.getCourse_create_userid();    // 课程创建者ID
                course_title = schoolData.getCourse_title();   // 课程主题
                course_create_time = schoolData.getCourse_start_time();   // 课程开始时间
                password = schoolData.getCourse_password();  // 课程密码
                courseImage = schoolData.getCourse_image();

                // 课程图片
                Glide.with(instance)
                        .load(courseImage)
                        .placeholder(R.drawable.image_show)
                        .error(R.drawable.image_show)
                        .into(image);

                tvTitle.setText(schoolData.getCourse_title());
                tvDetailTitle.setText(schoolData.getCourse_title());
                tvDetailName.setText(schoolData.getCourse_create_user() + "的直播间");
                // Formats the start timestamp with the given pattern, for example as 2020-03-05
                // 19:30.
                String date = DateUtils.stampToDate(schoolData.getCourse_start_time(), "yyyy-MM-dd HH:mm");
                tvDetailDate.setText("时间 " + date);
                // The course_times count is shown as the number of study sessions, always followed
                // by the free label.
                tvDetailSize.setText(schoolData.getCourse_times() + "次学习 免费");
                tvDetailDesc.setText(schoolData.getCourse_detail());

                // 如果当前用户是本课程创建者则显示管理按钮
                if (schoolData.getUser_id().equals(user.getObj().getUser_id())) {
                    tvUpdate.setVisibility(View.VISIBLE);
                    llMine.setVisibility(View.VISIBLE);
                } else {
                    tvUpdate.setVisibility(View.GONE);
                    llMine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                // Failures are only logged, so the layout keeps its initial texts and the course
                // fields stay unset.
                Log.e("BaseActivity", "获取课程详情失败," + msg);
            }

            @Override
            public void onException() {
                Log.e("BaseActivity", "获取课程详情错误");
            }

            @Override
            public void onFail(String reason) {
                Log.e("BaseActivity", "获取课程详情失败," + reason);
            }

            @Override
            public void onAfter() {
            }
        });
    }


    /**
     * One handler serves all five ids; the generated binding class forwards each click here.
     */
    @OnClick({R.id.iv_left, R.id.ll_renyuan, R.id.ll_yaoqing, R.id.tv_update, R.id.tv_live})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

            // 管理人员
            case R.id.ll_renyuan:
                // The staff screen receives only the course id.
                Intent intent = new Intent(instance, MyAudioManageActivity.class);
                intent.putExtra("courseId", courseId);   // 课程ID
                startActivity(intent);
                break;

            // 邀请人员
            case R.id.ll_yaoqing:
                // Title and image are null if the course has not loaded yet, and are then
                // forwarded as null.
                Intent invite = new Intent(instance, MyAudioGuestActivity.class);
                invite.putExtra("courseId", courseId);   // 课程ID
                invite.putExtra("courseTitle", course_title);   // 课程主题
                invite.putExtra("courseImage", courseImage);   // 课程图片
                startActivity(invite);
                break;

            // 编辑
            case R.id.tv_update:
                // 已关课程不可编辑
                if (courseState == 0) {
                    ToastUtils.toast("已关课程不可编辑");
                    break;
                }
                // Any state other than 0 opens the create screen with just the course id.
                Intent edit = new Intent(instance, MyAudioCreateActivity.class);
                edit.putExtra("courseId", courseId);   // 课程ID
                startActivity(edit);
                break;

            // 进入直播间
            case R.id.tv_live:
                // Until the course has loaded its password is unknown, so the tap does nothing.
                if (courseCreateUserId == null) break;
                // A missing or empty password skips the dialog and passes the same five extras as
                // the password path.
                if (password == null || "".equals(password)) {
                    Intent live = new Intent(instance, SchoolLiveActivity.class);
                    live.putExtra("courseId", courseId);   // 课程ID
                    live.putExtra("courseState", courseState);   // 课程状态
                    live.putExtra("courseCreateUserId", courseCreateUserId);   // 课程创建者ID
                    live.putExtra("courseTitle", course_title);   // 课程主题
                    live.putExtra("course_create_time", course_create_time);   // 课程开始时间
                    startActivity(live);
                } else {
                    // The input box is built in code and used as the dialog's whole content.
                    final EditText editText = new EditText(instance);
                    final AlertDialog dialog = new AlertDialog.Builder(instance).setTitle("请输入密码")
                            .setView(editText)
                            .setPositiveButton("确定", (dialogInterface, which) -> {
                                // The dialog closes before the check, so after a wrong password
                                // the user must tap the button again to retry.
                                dialogInterface.dismiss();
                                // Only the typed text is trimmed: with password 1234, an input of
                                // " 1234 " matches.
                                if (editText.getText().toString().trim().equals(password)) {
                                    Intent live = new Intent(instance, SchoolLiveActivity.class);
                                    live.putExtra("courseId", courseId);   // 课程ID
                                    live.putExtra("courseState", courseState);   // 课程状态
                                    live.putExtra("courseCreateUserId", courseCreateUserId);   // 课程创建者ID
                                    live.putExtra("courseTitle", course_title);   // 课程主题
                                    live.putExtra("course_create_time", course_create_time);   // 课程开始时间
                                    startActivity(live);
                                } else {
                                    ToastUtils.toast("密码不正确");
                                    return;
                                }
                            }).setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.dismiss()).create();
                    dialog.show();
                    // AlertDialog exposes its buttons only once it has been shown, so the colours
                    // are set after show.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style_red));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
                }
                break;
        }
    }
}
