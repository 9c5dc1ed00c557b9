/*
 * Lets the user create a material post, or edit one when the extras carry flag 1 and a
 * material_id, then submits it to the server. Category choices come from server lists that
 * queryMaterialType fetches level by level into dialogs. The resource-type dialog switches between
 * at most nine images and one video. Picked files are uploaded to OSS by uploadImage (one file
 * after another) or uploadVideo, and each result is inserted as an encoded entry into images ahead
 * of the trailing add cell. confirm picks the deepest chosen category, joins the entries and hands
 * them to send. initView builds the dialogs and the grid adapter from lists and the instance
 * created in initData, so it needs initData to have run first.
 */
package com.peldaza.businessScholl.controller.activity.material;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.common.PermissionsActivity;
import com.peldaza.businessScholl.controller.activity.material.adapter.AddMaterialGridViewAdapter;
import com.peldaza.businessScholl.model.entity.MaterialDetail;
import com.peldaza.businessScholl.model.entity.MaterialEnclosure;
import com.peldaza.businessScholl.model.entity.MaterialMenu;
import com.peldaza.businessScholl.model.entity.MaterialMenuTitle;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ILog;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.PermissionsUtil;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.model.utils.UriUtils;
import com.peldaza.businessScholl.view.dialog.MaterialSelectTypeDialog;
import com.peldaza.businessScholl.view.widget.MaterialGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddMaterialActivity extends BaseActivity{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_type_one)
    TextView tvTypeOne;
    @BindView(R.id.tv_type_two)
    TextView tvTypeTwo;
    @BindView(R.id.tv_type_three)
    TextView tvTypeThree;
    @BindView(R.id.tv_type_resource)
    TextView tvTypeResource;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.grid_view)
    MaterialGridView gridView;

    /**
     * Backing list for firstTypeDialog. queryMaterialType refills it in place with clear and
     * addAll, so the dialog's click listener indexes the same list the user sees; the second and
     * third lists work the same way.
     */
    private List<MaterialMenu> firstTypes;
    private MaterialSelectTypeDialog firstTypeDialog;
    private List<MaterialMenu> secondTypes;
    private MaterialSelectTypeDialog secondTypeDialog;
    private List<MaterialMenu> thirdTypes;
    private MaterialSelectTypeDialog thirdTypeDialog;
    private List<MaterialMenu> resourceTypes;
    private MaterialSelectTypeDialog resourceTypeDialog;
    private AddMaterialGridViewAdapter adapter;
    /**
     * Every element except the last is an entry "id,url,classify,name;" and the last is always
     * image_add_path. Each insertion goes at size - 1 and each reset ends by adding the add cell,
     * so that order holds throughout.
     */
    public ArrayList<String> images = new ArrayList<>();       //显示列表的集合
    /**
     * 1 means edit mode. Any other value, including the 0 that Bundle.getInt returns when the key
     * is missing, starts an empty form.
     */
    private int  flag = 0;
    /**
     * Stays "" for a new post and is sent to the server as is.
     */
    private String material_id = "";      //素材id
    /**
     * "" means the level has not been chosen. Choosing a higher level resets the lower ids to "".
     */
    private String firstId = "";             //第一级分类id
    private String secondId = "";              //第二级分类id
    private String thirdId = "";  	            //第三级分类id
    /**
     * Index picked in resourceTypeDialog, and so also an index into resourceTypes: 0 means images,
     * anything else means video. send() turns it into material_classify "1" or "2".
     */
    private int resourcePosition = 0;
    /**
     * Image URIs of the current batch. uploadImage works through them and clears the list once the
     * batch ends.
     */
    private List<Uri> resource = new ArrayList<>();
    /**
     * Position in resource of the image being uploaded. It only moves forward from a UI-thread
     * callback and is reset to 0 when a batch ends.
     */
    private int uploadIndex = 0;

    /**
     * All three request codes are distinct so that onActivityResult can route each result by its
     * code alone.
     */
    public static final int PERMISSION_REQUEST_CODE = 103;   //请求 SDcard 读取权限的请求码
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 101;
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 102;
    /**
     * An item equal to this string is treated as the add cell in the grid click listener.
     */
    public static String  image_add_path;
    /**
     * Set in initData and used as the Context for dialogs, the adapter, HTTP requests and the
     * Matisse picker.
     */
    public static AddMaterialActivity instance;
    /**
     * Maximum size of images, including the add cell. So 10 allows 9 pictures and 2 allows 1
     * video. initData starts it at 10; resourceTypeDialog and queryMaterialById switch it with
     * resourcePosition.
     */
    public static int IMAGE_SIZE = 10;

    public PermissionsUtil pChecker;

    @Override
    protected int getLayoutId() {
        // The soft input mode is set here, together with returning the layout, so the pan
        // behaviour is in place for etContent.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_add_material;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        // IMAGE_SIZE is static, so an earlier screen left in video mode would still hold 2.
        // Resetting it keeps a new screen in image mode, to match resourcePosition 0.
        IMAGE_SIZE = 10;
        pChecker = PermissionsUtil.getInstance(this);
        firstTypes = new ArrayList<>();
        secondTypes = new ArrayList<>();
        thirdTypes = new ArrayList<>();
        resourceTypes = new ArrayList<>();

        // Fixed resource-type choices for resourceTypeDialog. Their order must match the
        // resourcePosition checks: index 0 is images, index 1 is video.
        MaterialMenu imageType = new MaterialMenu();
        imageType.setType_name("图片");
        imageType.setType_id("1");
        resourceTypes.add(imageType);

        MaterialMenu videoType = new MaterialMenu();
        videoType.setType_name("视频");
        videoType.setType_id("2");
        resourceTypes.add(videoType);

        // android.resource URI for the add-cell picture. The list starts with this single entry,
        // so the grid first shows only the add cell.
        image_add_path = "android.resource://" + getApplicationContext().getPackageName() + "/2131230958";
        images.add(image_add_path);

        Bundle bundle = getIntent().getExtras();
        // getExtras() is read without a null check, so the caller must always pass a Bundle.
        flag = bundle.getInt("flag");
        if (flag == 1){       //修改
            material_id = bundle.getString("material_id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        initDialog();
        // The adapter is given images. Later code mutates that list and calls notifyDataSetChanged
        // to redraw.
        adapter = new AddMaterialGridViewAdapter(instance,images);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        //GridView选择
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell responds to taps. Tapping an uploaded entry does nothing here.
                if (images.get(position).equals(image_add_path) ){
                    if (resourcePosition == 0){    //选择图片
                        // The grid is full when images reaches IMAGE_SIZE. With 10 that is 9
                        // entries plus the add cell. Otherwise the picker allows IMAGE_SIZE -
                        // images.size() more, so with 3 uploaded images it allows 10 - 4 = 6.
                        if (images.size() == IMAGE_SIZE){
                            ToastUtils.toast("最多只能选择9张");
                            return;
                        }
                        // When permissions are missing, only PermissionsActivity is started. The
                        // picker does not open afterwards, so the user has to tap the add cell
                        // again.
                        if (pChecker.lacksPermissions(pChecker.RES_PERMISSIONS)) {
                            PermissionsActivity.startActivityForResult(instance,PERMISSION_REQUEST_CODE,pChecker.RES_PERMISSIONS);
                        } else {
                            // 图片选择，最多可选择9个
                            Matisse.from(instance)
                                    // 图片
                                    .choose(MimeType.ofImage())
                                    //主题
                                    .theme(R.style.Matisse_Dracula)
                                    // 有序选择图片 123456...
                                    .countable(true)
                                    //设置可选择多少张
                                    .maxSelectable(IMAGE_SIZE - images.size())
                                    //设置应用内拍摄图片
                                    .capture(true)
                                    //设置拍摄存储图片位置
                                    .captureStrategy(new CaptureStrategy(true, "com.peldaza.businessScholl.fileprovider"))
                                    //设置图片加载引擎
                                    .imageEngine(new GlideEngine())
                                    //设置返回码
                                    .forResult(REQUEST_CODE_CHOOSE_IMAGE);
                        }
                    }else{
                        // In video mode IMAGE_SIZE is 2. One uploaded video makes the size 2 and
                        // blocks further picks; otherwise the picker allows 2 - 1 = 1 video.
                        if (images.size() == IMAGE_SIZE){
                            ToastUtils.toast("最多只能选择1个视频");
                            return;
                        }
                        if (pChecker.lacksPermissions(pChecker.RES_PERMISSIONS)) {
                            PermissionsActivity.startActivityForResult(instance,PERMISSION_REQUEST_CODE,pChecker.RES_PERMISSIONS);
                        } else {
                            // 视频最多可选择1个
                                Matisse.from(instance)
                                        // 只支持视频
                                        .choose(MimeType.ofVideo())
                                        //主题
                                        .theme(R.style.Matisse_Dracula)
                                        // 有序选择视频 123456...
                                        .countable(true)
                                        //设置可选择多少个
                                        .maxSelectable(IMAGE_SIZE - images.size())
                                        //设置图片加载引擎
                                        .imageEngine(new GlideEngine())
                                        //设置返回码
                                        .forResult(REQUEST_CODE_CHOOSE_VIDEO);
                        }
                    }
                }
            }
        });
    }

    private void initTitle(){
        // Sizes the placeholder view to the status bar height so the title row sits below it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("素材投稿");
        ivRight.setVisibility(View.GONE);
    }

    private void initDialog(){
        // Picking a first level invalidates the lower levels, which belonged to the old parent. It
        // then requests level 1 for the new id, and on success that request opens
        // secondTypeDialog.
        firstTypeDialog = new MaterialSelectTypeDialog(instance,firstTypes, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstId = firstTypes.get(position).getType_id();
                tvTypeOne.setText(firstTypes.get(position).getType_name());
                secondId = thirdId = "";
                tvTypeTwo.setText("");
                tvTypeThree.setText("");
                //查询二级
                queryMaterialType(1,firstTypes.get(position).getType_id());
                firstTypeDialog.dismiss();
            }
        });
        // Picking a second level clears only the third level and requests its children, which
        // opens thirdTypeDialog.
        secondTypeDialog = new MaterialSelectTypeDialog(instance,secondTypes, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondId = secondTypes.get(position).getType_id();
                tvTypeTwo.setText(secondTypes.get(position).getType_name());
                thirdId = "";
                tvTypeThree.setText("");
                //查询三级
                queryMaterialType(2,secondTypes.get(position).getType_id());
                secondTypeDialog.dismiss();
            }
        });
        // The third level is the deepest one, so choosing it sends no further query.
        thirdTypeDialog = new MaterialSelectTypeDialog(instance,thirdTypes, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                thirdId = thirdTypes.get(position).getType_id();
                tvTypeThree.setText(thirdTypes.get(position).getType_name());
                thirdTypeDialog.dismiss();
            }
        });

        // The current IMAGE_SIZE records which mode is active. Switching to the other mode
        // discards every entry and leaves just the add cell, while choosing the same mode again
        // keeps the entries.
        resourceTypeDialog = new MaterialSelectTypeDialog(instance,resourceTypes, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resourcePosition = position;
                tvTypeResource.setText(resourceTypes.get(position).getType_name());
                if (position == 0){
                    if (IMAGE_SIZE != 10){
                        IMAGE_SIZE = 10;
                        images.clear();
                        images.add(image_add_path);
                        //刷新界面
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    if (IMAGE_SIZE != 2 ){
                        IMAGE_SIZE = 2;
                        images.clear();
                        images.add(image_add_path);
                        //刷新界面
                        adapter.notifyDataSetChanged();
                    }
                }
                resourceTypeDialog.dismiss();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        // In edit mode the existing material is fetched to fill in the categories, files and text.
        if (flag == 1){   //修改
            queryMaterialById();
        }
    }

    @OnClick({R.id.iv_left,R.id.tv_type_one, R.id.tv_type_two, R.id.tv_type_three, R.id.tv_type_resource,R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.tv_type_one:
                // The top level is fetched again on every tap, with type_id "1", instead of
                // reusing firstTypes.
                queryMaterialType(0,"1");
                break;
            case R.id.tv_type_two:
                // The second level can only be listed under a chosen first level.
                if (("").equals(firstId)){
                    ToastUtils.toast("请先选择素材分类");
                    return;
                }
                queryMaterialType(1,firstId);
                break;
            case R.id.tv_type_three:
                if (("").equals(secondId)){
                    ToastUtils.toast("请先选择二级分类");
                    return;
                }
                queryMaterialType(2,secondId);
                break;
            case R.id.tv_type_resource:
                // The resource types are the two fixed entries from initData, so no request is
                // needed.
                resourceTypeDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_CHOOSE_IMAGE:    //图片
                if (resultCode == RESULT_OK) {
                    // 有序选择图片 123456...
                    List<Uri> uris = Matisse.obtainResult(data);
                    Log.e("AddMaterialActivity","返回的路径：" + new Gson().toJson(uris));
                    // A null or empty result starts nothing. Otherwise the picked URIs become the
                    // new batch for uploadImage.
                    if (uris != null && uris.size()>0){
                        //图片上传OSS
                        resource.clear();
                        // Replaces any earlier batch. uploadImage() reads this list starting at
                        // index uploadIndex.
                        resource.addAll(uris);
                        showLoading();
                        uploadImage();
                    }
                }
                break;
            case REQUEST_CODE_CHOOSE_VIDEO:
                if (resultCode == RESULT_OK) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    Log.e("AddMaterialActivity","返回的路径：" + new Gson().toJson(uris));
                    if (uris != null && uris.size()>0){
                        //视频上传OSS
                        uploadVideo(uris.get(0));
                    }
                }
                break;
            case PERMISSION_REQUEST_CODE:
                // A granted result does nothing more. The picker opens on the next tap of the add
                // cell.
                if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                    ToastUtils.toast("需要该权限，否则无法正常操作");
                }
                break;
        }
    }

    //上传图片
    private void uploadImage(){
        // Each call uploads resource[uploadIndex]. Both callbacks increment the index and call
        // this method again on the UI thread, so the files go up one after another. With 3 URIs
        // the calls run for indexes 0, 1 and 2, and index 3 ends the batch. A failed file is
        // skipped with a toast and the batch goes on.
        if (uploadIndex < resource.size()){
            Uri uri = resource.get(uploadIndex);
            String path = UriUtils.getRealPathFromUri(instance,uri);
            Log.e("BaseActivity","上传的图片本地路径：" + path);
            // A path that does not exist stops the batch at this point, and the state is reset as
            // at the end of a batch.
            if (new File(path).exists()) {
                showLoading();
                // Takes the text after the last slash, so "/sdcard/DCIM/IMG_01.png" gives
                // "IMG_01.png".
                String fileStr = path.substring(path.lastIndexOf("/")+1,path.length());   //获取文件名带后缀
                String imageName = "";
                String suffix = "jpg";
                String[] strings = fileStr.split("\\.");
                // Only a name with exactly one dot is split: "IMG_01.png" gives IMG_01 and png. A
                // name such as "a.b.jpg" splits into 3 parts, so the empty name and the default
                // "jpg" are used.
                if (strings.length == 2){
                    imageName = strings[0];
                    suffix = strings[1];
                }
                // The object key is the lowercase MD5 of "avatar_" plus the name plus the current
                // milliseconds, followed by the suffix. Because of the time component, uploading
                // the same file twice gives different keys.
                final String objName = Md5Utils.md5Lower("avatar_" + imageName + System.currentTimeMillis()) + "." + suffix;
                Log.e("BaseActivity","上传的图片名称：" + objName);
                // The upload runs on a separate thread. Both callbacks switch back to the UI
                // thread before they touch images, the adapter or uploadIndex.
                new Thread(() -> OssUtils.getInstance().uploadFile(objName, path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        runOnUiThread(() -> {
                            // Runs on the UI thread because it changes images and the adapter.
                            String imgPath = OssUtils.getInstance().getPublicFileUrl(objName);
                            Log.e("BaseActivity","上传的图片网络路径：" + imgPath);
                            //上传成功之后进行操作
                            //组装一个对象（同一对象中的所有成员变量都是String类型的，以逗号隔开，“;”表示多个图片或视频），素材种类(1,图片；2，视频)
                            StringBuffer stringBuffer = new StringBuffer();
                            // New entries put "undefined" in the id slot, where entries loaded by
                            // queryMaterialById carry their enclosure id. The classify slot 1
                            // marks an image. Inserting at size - 1 keeps the add cell last.
                            stringBuffer.append("undefined" + ",");
                            stringBuffer.append(imgPath + ",");
                            stringBuffer.append(1 +  ",");
                            stringBuffer.append(objName + ";");
                            //添加属性集合
                            images.add(images.size() - 1,stringBuffer.toString());
                            //刷新界面
                            adapter.notifyDataSetChanged();
                            // The loading indicator stays visible between files. Only the end of
                            // the batch hides it.
                            uploadIndex ++;
                            uploadImage();
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        //进行失败处理
                        ILog.d(request);
                        // The failure details are logged on the callback thread, before switching
                        // to the UI thread.
                        ILog.d(clientException);
                        ILog.d(serviceException);
                        runOnUiThread(() -> {
                            ToastUtils.toast("图片上传失败");
                            uploadIndex ++;
                            uploadImage();
                        });
                    }
                }, null)).start();
            }else{
                ToastUtils.toast("操作异常");
                hideLoading();
                uploadIndex = 0;
                resource.clear();
            }
        }else{
            // The end of the batch resets the index and the list so that the next pick starts
            // again at 0.
            hideLoading();
            uploadIndex = 0;
            resource.clear();
        }
    }

    //上传视频
    private void uploadVideo(Uri uri){
        // A single upload without a chain, using the same key scheme as images but with "mp4" as
        // the default suffix.
        String path = UriUtils.getRealPathFromUri(instance,uri);
        Log.e("BaseActivity","上传的视频本地路径：" + path);
        // A missing file only shows a toast. No loading indicator has been shown at that point.
        if (new File(path).exists()) {
            showLoading();
            String  fileStr = path.substring(path.lastIndexOf("/")+1,path.length());   //获取文件名带后缀
            String videoName = "";
            String suffix = "mp4";
            String[] strings = fileStr.split("\\.");
            if (strings.length == 2){
                videoName = strings[0];
                suffix = strings[1];
            }
            final String objName = Md5Utils.md5Lower("avatar_" + videoName + System.currentTimeMillis()) + "." + suffix;
            Log.e("BaseActivity","上传的视频名称：" + fileStr);
            new Thread(() -> OssUtils.getInstance().uploadFile(objName, path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    runOnUiThread(() -> {
                        String videoPath = OssUtils.getInstance().getPublicFileUrl(objName);
                        Log.e("BaseActivity","上传的视频网络路径：" + videoPath);
                        //上传成功之后进行操作
                        //组装一个对象（同一对象中的所有成员变量都是String类型的，以逗号隔开，“;”表示多个图片或视频），素材种类(1,图片；2，视频)
                        ToastUtils.toast("视频上传成功");
                        StringBuffer stringBuffer = new StringBuffer();
                        // Same entry format as images, with 2 in the classify slot to mark a
                        // video.
                        stringBuffer.append("undefined" + ",");
                        stringBuffer.append(videoPath + ",");
                        stringBuffer.append(2 +  ",");
                        stringBuffer.append(objName + ";");
                        //添加属性集合
                        images.add(images.size() - 1,stringBuffer.toString());
                        //刷新界面
                        adapter.notifyDataSetChanged();
                        // The loading indicator shown before the upload is hidden here on success,
                        // or in onFailure.
                        hideLoading();
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    //进行失败处理
                    ILog.d(request);
                    ILog.d(clientException);
                    ILog.d(serviceException);
                    runOnUiThread(() -> {
                        hideLoading();
                        ToastUtils.toast("视频上传失败");
                    });
                }
            }, null)).start();
        }else{
            ToastUtils.toast("操作异常");
        }
    }

    /**
     * level 0, 1 or 2 selects which dialog receives the result. pageSize 1000 asks for the list in
     * one page. token comes from the base class.
     */
    private void queryMaterialType(int level,String type_id){
        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("material/getMaterialTypeThree.shtml")
                .addParams("level",String.valueOf(level))   //后台分的 级别（0是查最上层，1是查一级分类后面的内容，2是查2级分类后面的内容）
                .addParams("type_id",type_id)
                .addParams("pageSize",String.valueOf(1000))
                .addParams("token",token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String data) {
                Log.e("BaseActivity","加载分类内容成功 " + data);
                Gson gson = new Gson();
                MaterialMenuTitle title = gson.fromJson(data,MaterialMenuTitle.class);
                List<MaterialMenu> list = title.getItems();
                // A null or empty items list opens no dialog and leaves the previous list as it
                // was.
                if (list != null && list.size() > 0){
                    switch (level){
                        case 0:
                            firstTypes.clear();
                            firstTypes.addAll(list);
                            // The dialog is shown first and then given the refilled list so that
                            // it displays the new items.
                            firstTypeDialog.show();
                            firstTypeDialog.update(firstTypes);
                            break;
                        case 1:
                            secondTypes.clear();
                            secondTypes.addAll(list);
                            if (secondTypes.size() == 0){
                                ToastUtils.toast("当前分类没有数据");
                                return;
                            }
                            secondTypeDialog.show();
                            secondTypeDialog.update(secondTypes);
                            break;
                        case 2:
                            thirdTypes.clear();
                            thirdTypes.addAll(list);
                            if (thirdTypes.size() == 0){
                                ToastUtils.toast("当前分类没有数据");
                                return;
                            }
                            thirdTypeDialog.show();
                            thirdTypeDialog.update(thirdTypes);
                            break;
                    }
                }
            }
        });
    }

    //根据id查找素材
    private void queryMaterialById(){
        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("material/getMaterialById.shtml")
                .addParams("material_id",material_id)
                .addParams("token",token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {

            @Override
            public void onNormal(String data) {
                Log.e("BaseActivity","根据id查找素材成功 " + data);
                Gson gson = new Gson();
                MaterialDetail detail = gson.fromJson(data,MaterialDetail.class);
                // The response is expected to contain attributes and obj. Only items is checked
                // for null.
                MaterialDetail.MaterialAttr attr = detail.getAttributes();
                List<MaterialEnclosure> list = detail.getItems();
                // Each level is restored only when the server returns a non-empty id. Levels it
                // leaves out stay "" and can still be chosen.
                if (attr.getFirst() != null && !"".equals(attr.getFirst())){
                    firstId = attr.getFirst();
                    tvTypeOne.setText(attr.getFirstName());
                }
                if (attr.getSecond() != null && !"".equals(attr.getSecond())){
                    secondId = attr.getSecond();
                    tvTypeTwo.setText(attr.getSecondName());
                }
                if (attr.getThird() != null && !"".equals(attr.getThird())){
                    thirdId = attr.getThird();
                    tvTypeThree.setText(attr.getThirdName());
                }

                if (list != null && list.size() > 0){
                    // The type of the first enclosure decides the mode for the whole material. In
                    // video mode only that first enclosure is kept.
                    if (list.get(0).getEnclosure_type() == 2){      //视频
                        resourcePosition = 1;
                        // Together with the two-element list this leaves the grid full, so another
                        // video cannot be added until the mode is switched.
                        IMAGE_SIZE = 2;
                        tvTypeResource.setText("视频");
                        MaterialEnclosure enclosure = list.get(0);
                        StringBuffer sb = new StringBuffer();
                        sb.append(enclosure.getEnclosure_id() + ",");
                        sb.append(enclosure.getEnclosure_url() + ",");
                        sb.append(2 + ",");
                        sb.append(enclosure.getEnclosure_name() + ";");
                        images.clear();
                        images.add(sb.toString());
                        images.add(image_add_path);
                        //刷新界面
                        adapter.notifyDataSetChanged();
                    }else{    //图片
                        // Every enclosure is restored with its real enclosure id in the first
                        // slot, followed by the add cell.
                        resourcePosition = 0;
                        IMAGE_SIZE = 10;
                        tvTypeResource.setText("图片");
                        images.clear();
                        for (int i = 0; i < list.size(); i++){      //组装一个对象（同一对象中的所有成员变量都是String类型的，以逗号隔开，“;”表示多个图片或视频），素材种类(1,图片；2，视频)
                            MaterialEnclosure enclosure = list.get(i);
                            StringBuffer sb = new StringBuffer();
                            sb.append(enclosure.getEnclosure_id() + ",");
                            sb.append(enclosure.getEnclosure_url() + ",");
                            sb.append(1 + ",");
                            sb.append(enclosure.getEnclosure_name() + ";");
                            //添加属性集合
                            images.add(sb.toString());
                        }
                        images.add(image_add_path);
                        //刷新界面
                        adapter.notifyDataSetChanged();
                    }
                }
                // The text is restored even when there are no enclosures.
                etContent.setText(detail.getObj().getMaterial_detail());
            }

            @Override
            public void onFail(String msg) {
                // Failures are only logged, so the form stays as far as it was filled.
                Log.e("BaseActivity","根据id查找素材失败," + msg);
            }

            @Override
            public void onWrong(String code, String msg, String data) {
                Log.e("BaseActivity","根据id查找素材失败," + msg);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    private void confirm(){
        // The deepest chosen level wins. With firstId "5", secondId "12" and thirdId "",
        // material_type becomes "12"; with all three "", a toast stops the submit.
        String material_type = "";
        if ("".equals(thirdId)){
            if ("".equals(secondId)){
                if ("".equals(firstId)){
                    material_type = "";
                }else{
                    material_type = firstId;
                }
            }else{
                material_type = secondId;
            }
        }else{
            material_type = thirdId;
        }
        if (("").equals(material_type)){
            ToastUtils.toast("请选择分类");
            return;
        }
        String content = etContent.getText().toString().trim();
        String detail = "";
        // More than one element means at least one entry. The loop stops before the add cell.
        // Entries already end in ';', so two images give "undefined,u1,1,n1;undefined,u2,1,n2;",
        // and a post with no files sends "".
        if (images.size() > 1){
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0 ; i < images.size() - 1; i ++){
                stringBuffer.append(images.get(i));
            }
            detail = stringBuffer.toString();
        }
        // The text is required, while files are optional.
        if (("").equals(content)){
            ToastUtils.toast("请输入软文");
            return;
        }
        send(material_type,content,detail);
    }

    private void send(String type,String content,String detail){
        // The loading indicator is hidden in onAfter.
        showLoading();
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("material/addCyfwMaterial2.shtml")
                .addParams("material_type",type)
                .addParams("material_classify",resourcePosition == 0 ? "1" : "2")
                .addParams("material_id",material_id)
                .addParams("material_detail",content)
                .addParams("detail",detail)
                .addParams("token",token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String data) {
                Log.e("BaseActivity","发布成功 " + data);
                ToastUtils.toast("投稿成功");
                // Refreshes the list screen only while it is still alive, then closes this one.
                if (MineMaterialActivity.instance != null && !MineMaterialActivity.instance.isFinishing()){
                    MineMaterialActivity.instance.onRefresh();
                }
                finish();
            }

            @Override
            public void onFail(String msg) {
                // Failures and exceptions are only logged. The form stays open so the user can
                // submit again.
                Log.e("BaseActivity","发布失败," + msg);
            }

            @Override
            public void onException() {
                Log.e("BaseActivity","发布错误");
            }

            @Override
            public void onAfter() {
                hideLoading();
            }
        });
    }
}
