/*
 * Screen for creating a live course, or for editing one when the launching intent carries a
 * non-empty courseId. On load it fetches the course types, then in edit mode fetches the existing
 * course to prefill the form, keeping the loading indicator up across both requests. Picking a
 * cover runs the image picker, uploads the file to OSS on a worker thread and keeps the returned
 * public URL in imageUrl. Confirm checks the form and posts it with courseId to the save endpoint;
 * on success it refreshes the list and room-detail screens through their static instances, then
 * closes.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.common.PermissionsActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolRoomDetailActivity;
import com.peldaza.businessScholl.model.entity.SchoolDetail;
import com.peldaza.businessScholl.model.entity.SchoolList;
import com.peldaza.businessScholl.model.entity.MaterialMenu;
import com.peldaza.businessScholl.model.entity.SchoolMenuParent;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.ILog;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.model.utils.UriUtils;
import com.peldaza.businessScholl.view.dialog.CreateAudioSelectTypeDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyAudioCreateActivity extends BaseActivity {
    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.et_class_name)
    EditText etClassName;
    @BindView(R.id.tv_class_type)
    TextView tvClassType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.et_class_pwd)
    EditText etClassPwd;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Lists typeData; tapping row i copies that entry's id into typeId and its name into the type
     * label, then closes the dialog.
     */
    private CreateAudioSelectTypeDialog typeDialog;
    private TimePickerView timePickerView;
    /**
     * Starts empty and is filled by queryAudioType. The dialog and queryCourse both read this same
     * list, so it must not be replaced by another list.
     */
    private List<MaterialMenu> typeData;
    /**
     * Never null after initData; the empty string means create mode and any other value means edit
     * mode.
     */
    private String courseId = "";

    public static final int REQUEST_CODE_CHOOSE_IMAGE = 101;   // 选择图片的回调
    /**
     * Set in initData and used as the Context for the dialog, picker, requests and Glide. It keeps
     * pointing at the most recently created screen.
     */
    public static MyAudioCreateActivity instance;
    /**
     * Stays empty until an upload succeeds or an edited course is loaded; confirm refuses to
     * submit while it is empty.
     */
    private String imageUrl = "";
    /**
     * Set from the type dialog or from the loaded course; confirm refuses to submit while it is
     * empty.
     */
    private String typeId = "";

    @Override
    protected int getLayoutId() {
        // ADJUST_PAN pans the window when the keyboard opens, instead of resizing the layout, so
        // the focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_my_audio_create;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        typeData = new ArrayList<>();
        // The extra is read once here and null becomes "", so later code can call equals on
        // courseId without a null check.
        courseId = getIntent().getStringExtra("courseId") == null ? "" : getIntent().getStringExtra("courseId");
    }

    @Override
    protected void initView() {
        super.initView();

        // Sizes the placeholder view to the system status bar height, so the title bar sits below
        // the status bar.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));

        if (courseId != null && !"".equals(courseId)) {
            tvTitle.setText("修改直播");
        } else {
            tvTitle.setText("创建直播");
        }
        ivRight.setVisibility(View.GONE);

        // The dialog receives typeData itself, so position i in the click handler indexes the same
        // list that queryAudioType fills.
        typeDialog = new CreateAudioSelectTypeDialog(instance, typeData, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                typeId = typeData.get(i).getType_id();
                tvClassType.setText(typeData.get(i).getType_name());
                typeDialog.dismiss();
            }
        });

        // Year to minute are shown and seconds are off (the sixth flag is false). ":00" is
        // appended to the minute text, so picking 14:05 shows "yyyy-MM-dd 14:05:00", the same
        // shape that edit mode loads.
        timePickerView = new TimePickerBuilder(instance, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvStartTime.setText(DateUtils.stampToDate(date.getTime(), "yyyy-MM-dd HH:mm") + ":00");
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setTextColorCenter(getResources().getColor(R.color.font_3))
                .setTextColorOut(getResources().getColor(R.color.font_a))
                .setContentTextSize(18)
                .build();

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the request chain: types first, and the course only once the type request has
        // ended.
        queryAudioType();
    }

    @OnClick({R.id.iv_image, R.id.iv_left, R.id.tv_class_type, R.id.tv_start_time, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_image:
                // Without the permissions, this tap opens PermissionsActivity instead of the
                // picker. Its result comes back under PERMISSION_REQUEST_CODE.
                if (pChecker.lacksPermissions(pChecker.RES_PERMISSIONS)) {//检查权限
                    PermissionsActivity.startActivityForResult(instance, PERMISSION_REQUEST_CODE, pChecker.RES_PERMISSIONS);
                } else {
                    // Single-image picker that also allows taking a photo, with captures stored
                    // through the app's file provider authority. The result arrives in
                    // onActivityResult under REQUEST_CODE_CHOOSE_IMAGE.
                    Matisse.from(instance)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(false)
                            .maxSelectable(1)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.peldaza.businessScholl.fileprovider"))
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE_IMAGE);
                }
                break;
            case R.id.tv_class_type:
                typeDialog.show();
                // Passes the current typeData, which may have filled after the dialog was built.
                typeDialog.update(typeData);
                break;
            case R.id.tv_start_time: {
                // The picker always opens at the current time, not at a previously chosen start
                // time.
                Calendar calendar = Calendar.getInstance();
                timePickerView.setDate(calendar);
                timePickerView.show();
            }
            break;
            case R.id.tv_confirm: {

                // Checks run in a fixed order: cover, name, type, start time, introduction. The
                // first failure shows a toast and stops the submit.
                if (imageUrl.equals("")) {
                    ToastUtils.toast("请选择海报封面");
                    return;
                }

                String courseTitle = etClassName.getText().toString().trim();
                if ("".equals(courseTitle)) {
                    ToastUtils.toast("请输入课程名称");
                    return;
                }

                if (typeId.equals("")) {
                    ToastUtils.toast("请选择课程类型");
                    return;
                }

                String courseStartTime = tvStartTime.getText().toString().trim();
                if ("".equals(courseStartTime)) {
                    ToastUtils.toast("请选择开始时间");
                    return;
                }

                // The password is optional and is sent even when it is empty.
                String coursePassword = etClassPwd.getText().toString().trim();

                String courseDetail = etContent.getText().toString().trim();
                if ("".equals(courseDetail)) {
                    ToastUtils.toast("请选择课程简介");
                    return;
                }

                confirm(imageUrl, courseTitle, typeId, courseStartTime, coursePassword, courseDetail);
            }
            break;
        }
    }

    /**
     * 获取音频分类
     */
    private void queryAudioType() {
        // Hidden in this request's onAfter in create mode. In edit mode it stays up and is hidden
        // by queryCourse's onAfter.
        showLoading();
        HttpRequest request = new HttpRequest(instance);
        request
                .setApiPath("cyfwCourseApi/getCourseType.shtml")
                .addParams("pageNo", "1")
                .addParams("pageSize", String.valueOf(1000))//全部数据
                .addParams("course_type", "1")
                .addParams("token",token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                Log.e("BaseActivity", "加载音频分类成功 " + json);
                Gson gson = new Gson();
                // Each item is marked unselected and appended to typeData. The list is not cleared
                // first.
                SchoolMenuParent schoolMenuParent = gson.fromJson(json, SchoolMenuParent.class);
                List<MaterialMenu> items = schoolMenuParent.getItems();
                if (items != null && items.size() > 0) {
                    for (MaterialMenu itemBean : items) {
                        itemBean.setSelect(false);
                        typeData.add(itemBean);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs whether or not the types came, so a failure still ends the loading or
                // loads the course.
                //如果是修改直播
                if (courseId != null && !"".equals(courseId)) {
                    queryCourse();
                } else {
                    hideLoading();
                }
            }
        });
    }


    /**
     * 获取课程信息
     */
    private void queryCourse() {
        // No showLoading here, because the indicator raised by queryAudioType is still showing.
        HttpRequest request = new HttpRequest(instance);
        request
                .setApiPath("courseApi/getCourse.shtml")
                .addParams("courseId", courseId)
                .addParams("token",token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                Log.e("BaseActivity", "获取课程信息成功， " + json);
                // A screen left before the course arrived is destroyed, and Glide refuses it.
                if (isDestroyed()) return;
                Gson gson = new Gson();
                SchoolDetail schoolDetail = gson.fromJson(json, SchoolDetail.class);
                SchoolList.School school = schoolDetail.getObj();
                // Taking the stored cover URL lets an edit be saved without uploading a new image.
                imageUrl = school.getCourse_image();
                Glide.with(instance).load(imageUrl)
                        .placeholder(R.drawable.image_show)
                        .error(R.drawable.image_show)
                        .into(ivImage);
                etClassName.setText(school.getCourse_title());
                etClassPwd.setText(school.getCourse_password());
                etContent.setText(school.getCourse_detail());
                // The stored timestamp is formatted with seconds, matching the string the time
                // picker produces.
                tvStartTime.setText(DateUtils.stampToDate(school.getCourse_start_time(), "yyyy-MM-dd HH:mm:ss"));
                typeId = school.getCourse_type();
                // The type label is filled only if the id matches a loaded type. If the type
                // request returned nothing, typeId is still set but the label stays blank.
                if (typeData.size() > 0) {
                    for (MaterialMenu itemBean : typeData) {
                        if (itemBean.getType_id().equals(typeId)) {
                            tvClassType.setText(itemBean.getType_name());
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }
        });
    }

    /**
     * 创建直播
     */
    private void confirm(String courseImage, String courseTitle, String courseType, String courseStartTime, String coursePassword, String courseDetail) {
        // Cleared in onAfter, so the indicator goes away whether the save succeeds or fails.
        showLoading();
        HttpRequest request = new HttpRequest(instance);
        request
                .setApiPath("courseApi/saveCourse.shtml")
                .addParams("course_id", courseId)
                .addParams("course_type", courseType)
                .addParams("course_title", courseTitle)
                .addParams("course_password", coursePassword)
                .addParams("course_start_time", courseStartTime)
                .addParams("course_detail", courseDetail)
                .addParams("course_image", courseImage)
                .addParams("token",token);

        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                Log.e("BaseActivity", " 创建成功 " + json);
                // An empty courseId means the form was a create, so the toast wording follows the
                // mode.
                if ("".equals(courseId)) {
                    ToastUtils.toast("创建成功");
                } else {
                    ToastUtils.toast("编辑成功");
                }

                //音频直播页面
                if (MyAudioActivity.instance != null && !MyAudioActivity.instance.isFinishing()) {
                    MyAudioActivity.instance.onRefresh();
                }

                //房间详情页面
                if(SchoolRoomDetailActivity.instance != null && !SchoolRoomDetailActivity.instance.isFinishing()){
                    SchoolRoomDetailActivity.instance.query();
                }

                // The screen closes only on success; a failed save leaves the form filled so the
                // user can retry.
                finish();

            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }
        });
    }

    /**
     * 从相册选择返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE://权限申请返回
                // Only a denial is reported; after a grant the user taps the cover again to open
                // the picker.
                if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                    ToastUtils.toast("该功能需要赋予这些权限，否则将无法正常使用");
                }
                break;
            case REQUEST_CODE_CHOOSE_IMAGE://图片选择返回
                if (resultCode == RESULT_OK) {
                    // Only the first Uri is uploaded, which matches the picker's limit of one
                    // selection.
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    Log.e("AddMaterialActivity", "返回的路径：" + new Gson().toJson(mSelected));
                    if (mSelected != null && mSelected.size() > 0) {
                        showLoading();
                        uploadImage(mSelected.get(0));
                    }
                }
                break;
        }
    }


    /**
     * 上传图片
     */
    private void uploadImage(Uri uri) {

        // The upload needs a file path, so the content Uri is resolved to a local path first.
        final String path = UriUtils.getRealPathFromUri(instance, uri); //获取本地文件路径

        Log.e("BaseActivity", "上传的图片本地路径：" + path);

        File file = new File(path);
        if (file.exists()) {
            showLoading();

            // The file name is the text after the last '/'.
            String filename = path.substring(path.lastIndexOf("/") + 1, path.length());//获取图片名称   （带后缀）
            // Only a name with exactly one dot is split. "IMG_1.png" gives the name IMG_1 and the
            // suffix png. "a.b.png" (three parts) or "photo" (one part) give an empty name and the
            // suffix jpg.
            String[] nameParts = filename.split("\\.");
            String name = "";
            String suffix = "jpg";
            if (nameParts.length == 2) {
                name = nameParts[0];
                suffix = nameParts[1];
            }

            // Including the current milliseconds gives the same file a new object key on each
            // upload.
            String imageFlag = Md5Utils.md5Lower("avatar_" + name + System.currentTimeMillis());

            final String objectKey = imageFlag + "." + suffix;

            Log.e("BaseActivity", "上传的图片名称：" + objectKey);

            // The upload starts on a new thread. Its callbacks switch to the UI thread through
            // runOnUiThread before touching views or hiding the loading indicator.
            new Thread(() -> OssUtils.getInstance().uploadFile(objectKey, path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    runOnUiThread(() -> {
                        String url = OssUtils.getInstance().getPublicFileUrl(objectKey);

                        Log.e("BaseActivity", "上传的图片网络路径：" + url);

                        // imageUrl is replaced only here. A failed upload keeps the previous cover
                        // URL and image.
                        imageUrl = url;
                        Glide.with(instance).load(url)
                                .placeholder(R.drawable.head_temp)
                                .error(R.drawable.head_temp)
                                .into(ivImage);

                        hideLoading();
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    ILog.d(request);
                    ILog.d(clientException);
                    ILog.d(serviceException);
                    runOnUiThread(() -> {
                        ToastUtils.toast("图片上传失败");
                        hideLoading();
                    });

                }
            }, null)).start();
        } else {
            // Hides the indicator that onActivityResult raised, because no upload was started.
            hideLoading();
            ToastUtils.toast("操作异常");
        }
    }

}
