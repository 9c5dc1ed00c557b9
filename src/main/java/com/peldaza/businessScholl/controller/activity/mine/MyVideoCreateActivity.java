/*
 * Builds the screen that creates or edits a video course: an absent or empty recording_id extra
 * means create, otherwise the existing record is fetched and its cover, video, title, description
 * and category are filled in for editing. Categories come in three levels, each picked through its
 * own dialog; a pick clears the levels below it and requests the next level, and typeId tracks the
 * deepest id picked. The cover and the video are chosen with Matisse, uploaded to OSS off the UI
 * thread, and their public URLs are kept in imageUrl and videoPath. Submitting checks the fields
 * in order, posts them in one request, refreshes the course list screen if it is open, and closes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.common.PermissionsActivity;
import com.peldaza.businessScholl.model.entity.SchoolVideo;
import com.peldaza.businessScholl.model.entity.SchoolVideoDetail;
import com.peldaza.businessScholl.model.entity.SchoolVideoType;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ILog;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.model.utils.UriUtils;
import com.peldaza.businessScholl.view.dialog.CreateVideoSelectTypeDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 创建视频课程
 */
public class MyVideoCreateActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell a returning image pick from a video pick.
     */
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 101;
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 102;
    /**
     * Holds the remote URL of the cover, not a local path; it is only set after an OSS upload
     * succeeds or from the fetched record, and confirm refuses to submit while it is empty.
     */
    private String imageUrl = "";   // 海报封面地址链接
    /**
     * Empty string means create mode; it decides the title text, whether loadData fetches a
     * record, and which success toast confirm shows.
     */
    private String recording_id;    // 课程编号
    /**
     * The id actually submitted as recording_type; each dialog pick overwrites it with that
     * level's id, so it always matches the most recent, deepest pick.
     */
    private String typeId = "";     // 当前选取 的分类编号
    private String firstId = "";    // 第一层级分类编号
    private String secondId = "";    // 第二层级分类编号
    private String thirdId = "";    // 第三层级分类编号
    /**
     * Backing lists for the three dialogs; they are refilled in place by queryType, so each dialog
     * and its click listener keep indexing the same list object.
     */
    private List<SchoolVideoType.SchoolVideoTypeItem> typeData1;
    private List<SchoolVideoType.SchoolVideoTypeItem> typeData2;
    private List<SchoolVideoType.SchoolVideoTypeItem> typeData3;
    private CreateVideoSelectTypeDialog typeDialog1;
    private CreateVideoSelectTypeDialog typeDialog2;
    private CreateVideoSelectTypeDialog typeDialog3;
    /**
     * Remote URL of the uploaded or fetched video; cleared by the delete button, and confirm
     * requires it to be non-empty.
     */
    private String videoPath = "";  // 视频播放地址
    /**
     * Static handle to the live screen; it is used as the Context for dialogs, requests and Glide,
     * and uploadVideo's callback reaches the videoPath field through it.
     */
    public static MyVideoCreateActivity instance;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_video_type1)
    TextView tvVideoType1;
    @BindView(R.id.tv_video_type2)
    TextView tvVideoType2;
    @BindView(R.id.tv_video_type3)
    TextView tvVideoType3;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rl_show)
    RelativeLayout rlShow;
    @BindView(R.id.iv_show_image)
    ImageView ivShowImage;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.et_video_title)
    EditText etVideoTitle;
    @BindView(R.id.status_bar)
    TextView statusBar;

    @Override
    protected int getLayoutId() {
        // Pan mode makes the window slide to keep the focused text box in view rather than
        // resizing the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_my_video_create;
    }

    @Override
    protected void initData() {
        super.initData();
        // initView and every request pass instance as their Context, so it must be assigned before
        // any of them run.
        instance = this;
        // A missing extra is turned into "" so every later create-or-edit check only has to
        // compare against the empty string.
        recording_id = getIntent().getStringExtra("recording_id") == null ? "" : getIntent().getStringExtra("recording_id");
        typeData1 = new ArrayList<>();
        typeData2 = new ArrayList<>();
        typeData3 = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        // Gives the placeholder view the height of the system status bar so the custom title bar
        // starts below it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        if ("".equals(recording_id)) {
            tvTitle.setText("创建课程");
        } else {
            tvTitle.setText("修改课程");
        }
        ivRight.setVisibility(View.GONE);
        rlShow.setVisibility(View.GONE);
        // position indexes typeData1, which is valid because queryType fills that list before the
        // dialog is shown.
        typeDialog1 = new CreateVideoSelectTypeDialog(instance, typeData1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new first level makes any earlier second and third picks invalid, so their ids
                // and labels are cleared before the second level for this parent is requested;
                // that request opens the next dialog straight away when it returns items.
                firstId = typeId = typeData1.get(position).getType_id();
                secondId = thirdId = "";
                tvVideoType2.setText("");
                tvVideoType3.setText("");
                tvVideoType1.setText(typeData1.get(position).getType_name());
                queryType(1, typeId);
                typeDialog1.dismiss();
            }
        });
        typeDialog2 = new CreateVideoSelectTypeDialog(instance, typeData2, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same cascade one level down: the old third pick is dropped and the third level
                // for the new parent is requested.
                secondId = typeId = typeData2.get(position).getType_id();
                thirdId = "";
                tvVideoType3.setText("");
                tvVideoType2.setText(typeData2.get(position).getType_name());
                queryType(2, typeId);
                typeDialog2.dismiss();
            }
        });
        typeDialog3 = new CreateVideoSelectTypeDialog(instance, typeData3, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The third level is the last, so the pick only records the id and label and
                // requests nothing further.
                thirdId = typeId = typeData3.get(position).getType_id();
                tvVideoType3.setText(typeData3.get(position).getType_name());
                typeDialog3.dismiss();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // In edit mode the stored record is loaded once here; create mode starts with all fields
        // empty.
        if (!"".equals(recording_id)) {
            queryRecording(recording_id);
        }
    }

    @OnClick({R.id.tv_confirm, R.id.iv_left, R.id.iv_image, R.id.iv_add, R.id.tv_video_type1, R.id.tv_video_type2, R.id.tv_video_type3, R.id.iv_delete})
    public void onViewClicked(View view) {
        // The cover and video buttons first check permissions and open the permission screen
        // instead of the picker when any are missing; the pick then has to be started again by
        // tapping once more.
        switch (view.getId()) {
            case R.id.iv_left:  // 返回
                finish();
                break;
            case R.id.iv_image: // 选取海报封面
                if (pChecker.lacksPermissions(pChecker.RES_PERMISSIONS)) {
                    // 有些权限未赋予，需要先请求用户赋予权限
                    PermissionsActivity.startActivityForResult(instance, PERMISSION_REQUEST_CODE, pChecker.RES_PERMISSIONS);
                } else {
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
            case R.id.iv_add:   // 选择视频文件
                if (pChecker.lacksPermissions(pChecker.RES_PERMISSIONS)) {
                    // 有些权限未赋予，需要先请求用户赋予权限
                    PermissionsActivity.startActivityForResult(instance, PERMISSION_REQUEST_CODE, pChecker.RES_PERMISSIONS);
                } else {
                    Matisse.from(instance)
                            .choose(MimeType.ofVideo())
                            .theme(R.style.Matisse_Dracula)
                            .countable(true)
                            .maxSelectable(1)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE_VIDEO);
                }
                break;
            case R.id.tv_video_type1:   // 查询第一分类
                // The top level is always requested with parent id "1", so tapping the first label
                // reloads it each time.
                queryType(0, "1");
                break;
            case R.id.tv_video_type2:   // 查询第二分类
                // The second and third labels only open once their parent level is chosen; without
                // that check queryType would be sent an empty parent id.
                if ("".equals(firstId)) {
                    ToastUtils.toast("请选择视频分类");
                    return;
                }
                queryType(1, firstId);
                break;
            case R.id.tv_video_type3:   // 查询第三分类
                if ("".equals(secondId)) {
                    ToastUtils.toast("请选择二级分类");
                    return;
                }
                queryType(2, secondId);
                break;
            case R.id.iv_delete:    // 删除视频文件
                // Only local state is cleared; the preview is hidden and confirm will refuse to
                // submit until another video is uploaded.
                videoPath = "";
                rlShow.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm:   // 提交课程
                // Checks run in screen order and stop at the first failure, so only one toast
                // shows at a time.
                if (imageUrl.equals("")) {
                    ToastUtils.toast("请选择海报封面");
                    return;
                }
                String videoTitle = etVideoTitle.getText().toString().trim();
                if ("".equals(videoTitle)) {
                    ToastUtils.toast("请输入视频标题");
                    return;
                }
                // typeId is the deepest level picked, so a course may be submitted with only a
                // first-level category chosen.
                if ("".equals(typeId)) {
                    ToastUtils.toast("请选择分类");
                    return;
                }
                String content = etContent.getText().toString().trim();
                if ("".equals(content)) {
                    ToastUtils.toast("请输入视频简介");
                    return;
                }
                if ("".equals(videoPath)) {
                    ToastUtils.toast("请选择视频");
                    return;
                }
                confirm(imageUrl, videoTitle, typeId, content, videoPath);
                break;
        }
    }

    /**
     * 查询分类
     * @param level 当前的分类等级
     * @param parentId 父级分类编号
     */
    private void queryType(final int level, String parentId) {
        // level picks which list and dialog the reply fills: 0 fills the first, 1 the second, 2
        // the third.
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("recording/getRecordingTypeThree.shtml")
                .addParams("level", String.valueOf(level))
                .addParams("type_id", parentId)
                .addParams("pageSize", String.valueOf(1000))
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "加载分类内容成功 " + response);
                SchoolVideoType resultInfo = new Gson().fromJson(response, SchoolVideoType.class);
                List<SchoolVideoType.SchoolVideoTypeItem> data = resultInfo.getItems();
                // On a null or empty list nothing is changed and no dialog opens, so the previous
                // options for that level stay in place.
                if (data != null && data.size() > 0) {
                    switch (level) {
                        case 0:
                            typeData1.clear();
                            typeData1.addAll(data);
                            // The dialog is shown and then given the refilled list so its adapter
                            // redraws with the new items.
                            typeDialog1.show();
                            typeDialog1.update(typeData1);
                            break;
                        case 1:
                            typeData2.clear();
                            typeData2.addAll(data);
                            typeDialog2.show();
                            typeDialog2.update(typeData2);
                            break;
                        case 2:
                            typeData3.clear();
                            typeData3.addAll(data);
                            typeDialog3.show();
                            typeDialog3.update(typeData3);
                            break;
                    }
                } else {
                    ToastUtils.toast("当前分类没有数据");
                }
            }
        });
    }

    /**
     * 视频回显
     */
    private void queryRecording(final String recordingId) {
        // Reads the stored course from recordingApi/getRecord; the category names come from a
        // second endpoint that is called only after this one succeeds.
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("recordingApi/getRecord.shtml")
                .addParams("recording_id", recordingId)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "获取视频课程信息成功 " + response);
                // A screen left before the video arrived is destroyed, and Glide refuses it.
                if (isDestroyed()) return;
                SchoolVideoDetail resultInfo = new Gson().fromJson(response, SchoolVideoDetail.class);
                SchoolVideo schoolVideo = resultInfo.getObj();
                // Setting imageUrl and videoPath here lets an unchanged edit pass confirm's checks
                // without uploading again.
                imageUrl = schoolVideo.getRecording_image();
                videoPath = schoolVideo.getRecording_url();
                typeId = schoolVideo.getRecording_type();
                Glide.with(instance).load(imageUrl).placeholder(R.drawable.image_show).error(R.drawable.image_show).into(ivImage);
                // The preview block is shown at once and Glide loads the video URL into it as a
                // thumbnail, with image_show as both placeholder and error image.
                rlShow.setVisibility(View.VISIBLE);
                Glide.with(instance).load(videoPath).placeholder(R.drawable.image_show).error(R.drawable.image_show).into(ivShowImage);
                etVideoTitle.setText(schoolVideo.getRecording_title());
                etContent.setText(schoolVideo.getRecording_detail());
                queryRecordingType(recordingId);
            }
        });
    }

    /**
     * 获取视频课程所属的分类
     */
    private void queryRecordingType(final String recordingId) {
        // Fetches recording/getRecord, whose attributes object carries the ids and names of each
        // category level.
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("recording/getRecord.shtml")
                .addParams("recording_id", recordingId)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "获取视频课程所属的分类成功 " + response);
                JSONObject jsonObject;
                try {
                    // A reply without an attributes object throws JSONException here, which the
                    // catch below reports in a toast.
                    jsonObject = new JSONObject(response).getJSONObject("attributes");
                    // Each level is applied only when both its id and name keys are present;
                    // missing levels keep whatever ids they already held.
                    if (jsonObject.has("first") && jsonObject.has("firstName")) {
                        firstId = jsonObject.getString("first");
                        tvVideoType1.setText(jsonObject.getString("firstName"));
                    }
                    if (jsonObject.has("second") && jsonObject.has("secondName")) {
                        secondId = jsonObject.getString("second");
                        tvVideoType2.setText(jsonObject.getString("secondName"));
                    }
                    if (jsonObject.has("third") && jsonObject.has("thirdName")) {
                        thirdId = jsonObject.getString("third");
                        tvVideoType3.setText(jsonObject.getString("thirdName"));
                    }
                    // typeId is reset to the deepest non-empty level; for example, first "5" and
                    // second "12" with no third key leave thirdId "" and give typeId "12".
                    if (!"".equals(thirdId)) {
                        typeId = thirdId;
                    } else if (!"".equals(secondId)) {
                        typeId = secondId;
                    } else {
                        typeId = firstId;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.toast("视频课程所属的分类信息解析失败，" + e.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
            }
        });
    }

    /**
     * 提交创建/修改课程
     */
    private void confirm(String imageUrl, String videoTitle, String typeId, String content, String videoPath) {
        // The loading overlay is hidden in onAfter rather than in onNormal, so it is not tied to
        // the success branch.
        showLoading();
        HttpRequest request = new HttpRequest(instance);
        // recording_id is sent as held, so in create mode the parameter goes out as an empty
        // string.
        request.setApiPath("recordingApi/addRecording.shtml")
                .addParams("recording_id", recording_id)
                .addParams("recording_image", imageUrl)
                .addParams("recording_title", videoTitle)
                .addParams("recording_type", typeId)
                .addParams("recording_detail", content)
                .addParams("recording_url", videoPath)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "成功 " + response);
                if ("".equals(recording_id)) {
                    ToastUtils.toast("创建成功");
                } else {
                    ToastUtils.toast("修改成功");
                }
                // The list screen is refreshed only while it still exists and is not finishing, so
                // the new or edited course shows when this screen closes.
                if (MyVideoActivity.instance != null && !MyVideoActivity.instance.isFinishing()) {
                    MyVideoActivity.instance.onRefresh();
                }
                finish();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch handles only RESULT_OK and uses the first returned Uri, since both pickers
        // allow a single item.
        switch (requestCode) {
            // A denied permission only shows a toast; the user has to tap the button again after
            // granting.
            case PERMISSION_REQUEST_CODE:
                if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                    ToastUtils.toast("该功能需要赋予这些权限，否则将无法正常使用");
                }
                break;
            case REQUEST_CODE_CHOOSE_IMAGE:
                if (resultCode == RESULT_OK) {
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    Log.e("VideoCreate", "返回的路径：" + new Gson().toJson(mSelected));
                    if (mSelected != null && mSelected.size() > 0) {
                        showLoading();
                        uploadImage(mSelected.get(0));
                    }
                }
                break;
            case REQUEST_CODE_CHOOSE_VIDEO:
                if (resultCode == RESULT_OK) {
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    Log.e("VideoCreate", "返回的路径：" + new Gson().toJson(mSelected));
                    if (mSelected != null && mSelected.size() > 0) {
                        showLoading();
                        uploadVideo(mSelected.get(0));
                    }
                }
                break;
        }
    }

    /**
     * 上传图片到oss服务器
     */
    private void uploadImage(final Uri uri) {
        // Matisse returns a content Uri, which is turned into a file path because the OSS upload
        // takes a path.
        String imagePath = UriUtils.getRealPathFromUri(instance, uri);
        Log.e("BaseActivity", "上传的图片本地路径：" + imagePath);
        File file = new File(imagePath);
        if (file.exists()) {
            showLoading();
            // The file name is the text after the last slash, for example
            // "/sdcard/DCIM/IMG_001.jpg" gives "IMG_001.jpg".
            String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
            String[] imageArr = imageName.split("\\.");
            String suffix = "jpg";
            String simple_name = "";
            // Only a name with exactly one dot is split: "IMG_001.jpg" gives base "IMG_001" and
            // suffix "jpg", while "photo" or "a.b.png" keep an empty base and the default "jpg".
            if (imageArr.length == 2) {
                simple_name = imageArr[0];
                suffix = imageArr[1];
            }
            // The current milliseconds are appended so that picking the same file twice still
            // yields a different object name. The result goes through Md5Utils.md5Lower, and
            // the suffix is added back afterwards.
            simple_name = "avatar_" + simple_name + System.currentTimeMillis();
            final String imgName = Md5Utils.md5Lower(simple_name) + "." + suffix;
            Log.e("BaseActivity", "上传的图片名称：" + imgName);
            // The upload is started from a new thread, and each callback switches to the UI thread
            // with runOnUiThread before touching views or fields.
            new Thread(()->{
                OssUtils.getInstance().uploadFile(imgName, imagePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        runOnUiThread(()->{
                            // The public URL is built from the same object key used for the
                            // upload, and it is what confirm later sends as the cover.
                            String url = OssUtils.getInstance().getPublicFileUrl(imgName);
                            Log.e("BaseActivity", "上传的图片网络路径：" + url);
                            imageUrl = url;
                            Glide.with(instance).load(url).placeholder(R.drawable.image_show).error(R.drawable.image_show).into(ivImage);
                            hideLoading();
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        ILog.d(request);
                        ILog.d(clientException);
                        ILog.d(serviceException);
                        runOnUiThread(()->{
                            ToastUtils.toast("图片上传失败");
                            hideLoading();
                        });
                    }
                }, null);
            }).start();
        } else {
            // When the resolved path has no file on disk, the overlay raised in onActivityResult
            // is hidden and a generic error toast is shown.
            hideLoading();
            ToastUtils.toast("操作异常");
        }
    }

    /**
     * 上传视频到oss服务器
     */
    private void uploadVideo(final Uri uri) {
        // This local videoPath shadows the field of the same name, which is why the success
        // callback writes instance.videoPath.
        String videoPath = UriUtils.getRealPathFromUri(instance, uri);
        Log.e("BaseActivity", "上传的视频本地路径：" + videoPath);
        File file = new File(videoPath);
        if (file.exists()) {
            showLoading();
            // The object key is built the same way as in uploadImage, except that a name that
            // cannot be split defaults to the "mp4" suffix.
            String videoFileName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
            String[] videoArr = videoFileName.split("\\.");
            String suffix = "mp4";
            String simple_name = "";
            if (videoArr.length == 2) {
                simple_name = videoArr[0];
                suffix = videoArr[1];
            }
            simple_name = "avatar_" + simple_name + System.currentTimeMillis();
            final String objectKey = Md5Utils.md5Lower(simple_name) + "." + suffix;
            // The log prints the local file name; the key actually stored on OSS is objectKey.
            Log.e("BaseActivity", "上传的视频名称：" + videoFileName);
            new Thread(()->{
                OssUtils.getInstance().uploadFile(objectKey, videoPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        runOnUiThread(()->{
                            String url = OssUtils.getInstance().getPublicFileUrl(objectKey);
                            Log.e("BaseActivity", "上传的视频网络路径：" + url);
                            ToastUtils.toast("视频上传成功");
                            // Writing through instance sets the field rather than the local path
                            // variable, so confirm sees the remote URL.
                            instance.videoPath = url;
                            Glide.with(instance).load(url).placeholder(R.drawable.image_show).error(R.drawable.image_show).into(ivShowImage);
                            // The preview block becomes visible only after a successful upload,
                            // which also re-enables the delete button inside it.
                            rlShow.setVisibility(View.VISIBLE);
                            hideLoading();
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        ILog.d(request);
                        ILog.d(clientException);
                        ILog.d(serviceException);
                        runOnUiThread(()->{
                            hideLoading();
                            ToastUtils.toast("视频上传失败");
                        });
                    }
                }, null);
            }).start();
        } else {
            // Same handling as for images: the overlay is hidden and a generic error toast is
            // shown when the file is missing.
            hideLoading();
            ToastUtils.toast("操作异常");
        }
    }
}
