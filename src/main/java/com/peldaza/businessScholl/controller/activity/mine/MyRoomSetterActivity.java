/*
 * Lets the user edit their live room: its name, description and cover image. loadData fetches the
 * current room and fills room_id, imageUrl and the two text fields. Picking an image goes through
 * a permission check, the Matisse picker and onActivityResult; uploadImage then sends the file to
 * OSS and replaces imageUrl with its public address. Confirming posts room_id, the trimmed name
 * and description and the current imageUrl, then asks any open video or audio list screen to
 * reload its header before closing. The static instance, set in initData, serves as the Context
 * for requests, Glide and the picker.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.common.PermissionsActivity;
import com.peldaza.businessScholl.model.entity.SchoolRoomIndex;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ILog;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.model.utils.UriUtils;
import com.peldaza.businessScholl.view.widget.CircleImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

/**
 * 注释：直播间设置
 */

public class MyRoomSetterActivity extends BaseActivity {

    /**
     * Points at the most recently created instance; nothing in this class clears it.
     */
    public static MyRoomSetterActivity instance;
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 101;
    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.et_room_name)
    EditText etRoomName;
    @BindView(R.id.et_room_desc)
    EditText etRoomDesc;

    /**
     * Both are filled by the query; a successful upload later overwrites imageUrl, and saveRoom
     * sends whichever value is current.
     */
    private String room_id, imageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_room;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
    }

    @Override
    protected void initView() {
        super.initView();
        // Gives the status bar spacer full width and the device status bar height from
        // ScreenUtils.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("直播间设置");
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        super.loadData();
        queryRoomSetter();
    }

    @OnClick({R.id.iv_left, R.id.iv_head, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_head:
                // Without the resource permissions, PermissionsActivity is started and its answer
                // comes back in onActivityResult; the picker opens only on a later tap.
                if (pChecker.lacksPermissions(pChecker.RES_PERMISSIONS)) {
                    PermissionsActivity.startActivityForResult(instance, PERMISSION_REQUEST_CODE, pChecker.RES_PERMISSIONS);
                } else {
                    // Opens a single-image picker that can also take a photo; captured files go
                    // through the named FileProvider authority, and the choice returns under
                    // REQUEST_CODE_CHOOSE_IMAGE.
                    Matisse.from(instance)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(false)
                            .maxSelectable(1)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.peldaza.businessScholl.fileprovider"))//存储到哪里
                            .imageEngine(new GlideEngine())//加载方式
                            .forResult(REQUEST_CODE_CHOOSE_IMAGE);//请求码
                }
                break;

            case R.id.tv_confirm:
                // Only the name is required; an empty or all-space name stops here with a prompt,
                // and nothing is sent.
                String room_name = etRoomName.getText().toString().trim();
                if ("".equals(room_name)) {
                    ToastUtils.toast("请输入直播间名称");
                    return;
                }
                saveRoom(room_name);
                break;
        }
    }

    /**
     * 查询直播间设置
     */
    private void queryRoomSetter() {
        HttpRequest httpRequest = new HttpRequest(instance);
        // The room is looked up by the token alone.
        httpRequest
                .setApiPath("roomApi/getRoom.shtml")
                .addParams("token", token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                Log.e("BaseActivity", " 获取直播间设置成功 " + json);
                // A screen left before the room arrived is destroyed, and Glide refuses it.
                if (isDestroyed()) return;
                SchoolRoomIndex schoolRoomIndex = new Gson().fromJson(json, SchoolRoomIndex.class);
                room_id = schoolRoomIndex.getObj().getRoom_id();
                //房间图片
                imageUrl = schoolRoomIndex.getObj().getRoom_min_image() == null ?
                "" : schoolRoomIndex.getObj().getRoom_min_image();
                // imageUrl has just been set, with a null cover turned into an empty string, so
                // after the query it is a string even when the room has no cover.
                Glide.with(instance)
                        .load(imageUrl)
                        .placeholder(R.drawable.head_temp)
                        .error(R.drawable.head_temp)
                        .into(ivHead);
                //房间名称
                String room_name = schoolRoomIndex.getObj().getRoom_name() == null ?
                ""  : schoolRoomIndex.getObj().getRoom_name();
                // Null name and description fields are turned into empty strings before they are
                // shown in the edit boxes.
                etRoomName.setText(room_name);
                //房间描述
                String room_detail = schoolRoomIndex.getObj().getRoom_detail() == null ?
                ""  : schoolRoomIndex.getObj().getRoom_detail();
                etRoomDesc.setText(room_detail);
            }
        });
    }

    /**
     * 保存房间
     *
     * @param room_name 房间名称
     */
    private void saveRoom(String room_name) {
        HttpRequest httpRequest = new HttpRequest(instance);
        // Sends the cover from the query or from the latest successful upload, whichever is
        // current when confirm is tapped.
        httpRequest
                .setApiPath("roomApi/saveRoom.shtml")
                .addParams("room_id", room_id)
                .addParams("room_name", room_name)
                .addParams("room_min_image", imageUrl)
                .addParams("room_detail", etRoomDesc.getText().toString().trim())
                .addParams("token", token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                Log.e("BaseActivity", " 设置直播间成功 " + json);
                ToastUtils.toast("设置成功");
                // Each related list screen reloads its header only if it exists and is not
                // finishing, so the new room details appear there without a manual refresh.
                if (MyVideoActivity.instance != null && !MyVideoActivity.instance.isFinishing()){
                    MyVideoActivity.instance.getHeaderDataFromServer();
                }
                if (MyAudioActivity.instance != null && !MyAudioActivity.instance.isFinishing()){
                    MyAudioActivity.instance.getHeaderDataFromServer();
                }
                // The screen closes only on success; after an exception or a failure reply it
                // stays open with a toast, so the user can try again.
                finish();
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("设置异常");
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtils.toast("设置失败，" + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Denied permissions get only a toast, and the picker is not opened on its own
                // afterwards.
                if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                    ToastUtils.toast("该功能需要赋予这些权限，否则将无法正常使用");
                }
                break;

            case REQUEST_CODE_CHOOSE_IMAGE:
                if (resultCode == RESULT_OK) {
                    List<Uri> result = Matisse.obtainResult(data);
                    Log.e("123", "返回的路径：" + new Gson().toJson(result));
                    // Only the first URI is uploaded, and the picker allows just one; the loading
                    // dialog starts before uploadImage runs.
                    if (result != null && result.size() > 0) {
                        showLoading();
                        uploadImage(result.get(0));
                    }
                }
                break;
        }
    }


    /**
     * 上传一个图片
     *
     * @param uri 上传的图片uri
     */
    private void uploadImage(Uri uri) {
        // Resolves the picked content URI to a file path, and the existence check below chooses
        // between uploading and the error toast.
        String pickImgPath = UriUtils.getRealPathFromUri(instance, uri);//拿到图片的本地路径
        Log.e("BaseActivity", "上传的图片本地路径：" + pickImgPath);
        if (new File(pickImgPath).exists()) {
            showLoading();
            int prefixPos = pickImgPath.lastIndexOf("/") + 1;//文件名起始位置
            String originalName = pickImgPath.substring(prefixPos, pickImgPath.length());
            // The file name is split on dots, and only a name with exactly one dot keeps its base
            // name and extension: photo.png gives base photo and extension png, while a.b.jpg or a
            // name with no dot gives an empty base and jpg.
            String[] nameParts = originalName.split("\\.");
            String extension = "jpg";
            String baseName = "";
            if (nameParts.length == 2) {
                baseName = nameParts[0];
                extension = nameParts[1];
            }
            // The object key is the lowercase MD5 of avatar_, the base name and the current
            // milliseconds, followed by the extension, so repeated uploads of one file get
            // distinct keys.
            final String objectKey = Md5Utils.md5Lower("avatar_" + baseName + System.currentTimeMillis()) + "." + extension;//objectName完整名称
            Log.e("BaseActivity", "上传的图片名称：" + objectKey);
            // The upload starts on a new thread, and both callbacks switch back with runOnUiThread
            // before they touch views or hide the loading dialog.
            new Thread(() -> OssUtils.getInstance().uploadFile(objectKey, pickImgPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    runOnUiThread(() -> {
                        String imgNetUrl = OssUtils.getInstance().getPublicFileUrl(objectKey);
                        Log.e("BaseActivity", "上传的图片网络路径：" + imgNetUrl);
                        // Storing the public URL here is what makes the next save send the new
                        // cover.
                        imageUrl = imgNetUrl;
                        Glide.with(instance)
                                .load(imgNetUrl)
                                .placeholder(R.drawable.head_temp)
                                .error(R.drawable.head_temp)
                                .into(ivHead);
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
            // Hides the loading dialog that onActivityResult opened before calling this method.
            hideLoading();
            ToastUtils.toast("操作异常");
        }
    }
}
