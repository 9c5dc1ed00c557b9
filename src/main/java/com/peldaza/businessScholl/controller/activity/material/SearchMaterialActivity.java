/*
 * Searches materials by keyword and shows them in a paged list with a search header and a status
 * footer, and handles like, detail, share and download actions for each row. A search stores
 * keyword and calls onRefresh, which loads page 1; scrolling near the end calls loadMoreMaterial,
 * and isLoading keeps page requests from overlapping. Share and download actions fill the shared
 * images queue or pick one video, then fetch files through OssUtils on new threads and post
 * results back with runOnUiThread. When a share hint is given, shareMaterial runs after the
 * download and hands imagePaths or mediaPath to ShareUtils.
 */
package com.peldaza.businessScholl.controller.activity.material;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.controller.activity.material.adapter.MainMaterialAdapter;
import com.peldaza.businessScholl.model.entity.Material;
import com.peldaza.businessScholl.model.entity.MaterialEnclosure;
import com.peldaza.businessScholl.model.entity.MaterialParent;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ShareUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.dialog.MaterialShareDialog;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索素材页面
 */
public class SearchMaterialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.status_bar)
    TextView statusBar;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Set in initData to this activity and used as the Context for the adapter, inflaters,
     * requests, dialogs and the detail Intent.
     */
    public static SearchMaterialActivity instance = null;

    private List<Material> mData;
    private MainMaterialAdapter adapter;
    private HeadViewHolder mHeadViewHolder;
    private FootViewHolder mFootViewHolder;

    /**
     * Sent as pageSize with every list request, and combined with page and totalCount to decide
     * whether another page exists.
     */
    private int pageSize = 10;
    /**
     * Only onRefresh sets this, from the first page's reply, so later pages never change the total
     * used by loadMoreMaterial.
     */
    private int totalCount = 0;
    /**
     * 1-based number of the last page requested. onRefresh resets it to 1 and loadMoreMaterial
     * advances it.
     */
    private int page;
    /**
     * Stays null until the first search. While it is null, onRefresh only stops the spinner.
     */
    private String keyword;
    /**
     * Starts true so the scroll listener cannot ask for more pages before a first search has
     * finished. The onAfter of each list request clears it.
     */
    public boolean isLoading = true;

    /**
     * Built once in initView and made non-cancelable. Each download path shows it first and
     * dismisses it when the download ends.
     */
    private ProgressDialog progressDialog;

    /**
     * images and downloadIndex form the download queue shared by downImages. imagePaths and
     * mediaPath carry the downloaded results on to shareMaterial.
     */
    private List<MaterialEnclosure> images = new ArrayList<>();
    /**
     * Only downImages with type 1 appends to this list. zhuanfa clears it before opening the image
     * share dialog.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * zhuanfa resets this before a video share. downloadVideo then sets it to the saved file's
     * absolute path.
     */
    private String mediaPath = "";
    private int downloadIndex = 0;

    //视频播放
    SensorManager sensorManager;
    /**
     * Registered on the accelerometer in onResume and unregistered in onPause, so it only receives
     * sensor events while the activity is in the foreground.
     */
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_material;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        mData = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        // initTitle sizes the status bar, and initVideo creates the sensor objects that onResume
        // later registers.
        initTitle();
        initVideo();

        LinearLayoutManager manager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new MainMaterialAdapter(instance, mData);
        // The parent is passed with attachToRoot false so the header gets layout params without
        // being attached. The adapter then adds it as a header view, and the holder keeps its
        // search views for the listeners.
        View headView = LayoutInflater.from(instance).inflate(R.layout.header_search_material, recyclerView, false);
        mHeadViewHolder = new HeadViewHolder(headView);
        adapter.addHeaderView(headView);
        // The footer's text view is reused for the loading, end-of-list and no-data messages.
        View footView = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(footView);
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);

        //下拉刷新
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        //上拉加载
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // isLoading is set before the request so repeated scroll events during a request
                // do not send a second page request. The request's onAfter clears it again.
                if (!isLoading) {
                    isLoading = true;
                    loadMoreMaterial();
                }
            }
        });

        progressDialog = new ProgressDialog(instance);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // An empty search is rejected with a toast. Otherwise the trimmed text becomes the search
        // keyword and onRefresh starts a new first-page load.
        mHeadViewHolder.ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = mHeadViewHolder.etKeyword.getText().toString().trim();
                if (keyword == null || "".equals(keyword)) {
                    ToastUtils.toast("请输入关键字");
                } else {
                    SearchMaterialActivity.this.keyword = keyword;
                    onRefresh();
                }
            }
        });
        mHeadViewHolder.etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. Other actions return
                // false so the widget keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    BaseActivity.hideSoftInput(instance, mHeadViewHolder.etKeyword);
                    String keyword = mHeadViewHolder.etKeyword.getText().toString().trim();
                    if (keyword == null || "".equals(keyword)) {
                        ToastUtils.toast("请输入关键字");
                    } else {
                        SearchMaterialActivity.this.keyword = keyword;
                        onRefresh();
                    }
                    return true;
                }
                return false;
            }
        });
        // Each callback uses its position as an index into mData.
        adapter.setListener(new MainMaterialAdapter.OnMaterialClickListener() {

            @Override
            public void dianzan(int position) {
                // A like is sent only while forward_id is null. forward sets it to a random id on
                // success, so later taps on the same row do nothing.
                if (mData.get(position).getForward_id() == null) {
                    forward(position, mData.get(position).getMaterial_id());
                }
            }

            @Override
            public void pinglun(int position) {
                Intent intent = new Intent(SearchMaterialActivity.instance, MaterialDetailActivity.class);
                intent.putExtra("material_id", mData.get(position).getMaterial_id());
                startActivity(intent);
            }

            @Override
            public void zhuanfa(int position) {
                // The first enclosure's type decides the share route for the whole material: type
                // 2 goes to video, anything else to images. Text without enclosures goes to
                // shareImage with a null list, where both buttons copy the text and then refuse to
                // share text alone.
                final Material material = mData.get(position);
                List<MaterialEnclosure> enclosures = material.getEnclosures();
                if (enclosures == null || enclosures.size() <= 0) {
                    if (material.getMaterial_detail() == null || "".equals(material.getMaterial_detail())) {

                    } else {
                        shareImage(material.getMaterial_id(), material.getMaterial_detail(), null);
                    }
                } else {
                    //有附件
                    if (enclosures.get(0).getEnclosure_type() != 2) {
                        //图片
                        imagePaths.clear();
                        shareImage(material.getMaterial_id(), material.getMaterial_detail(), enclosures);
                    } else {
                        //视频
                        mediaPath = "";
                        shareVideo(material.getMaterial_id(), material.getMaterial_detail(), enclosures.get(0));
                    }
                }
            }

            @Override
            public void download(int position) {
                // Downloads use type 3 and an empty hint. Because downImages and downloadVideo
                // call shareMaterial only for a non-empty hint, this path saves files and stops
                // there.
                List<MaterialEnclosure> enclosures = mData.get(position).getEnclosures();
                if (enclosures == null || enclosures.size() <= 0) {
                    //纯文字，不去下载
                } else {
                    progressDialog.show();
                    //开始下载文件
                    if (enclosures.get(0).getEnclosure_type() != 2) {
                        //图片
                        images.clear();
                        downloadIndex = 0;
                        images.addAll(enclosures);
                        downImages("", "", 3);
                    } else {
                        //纯视频
                        downloadVideo("", "", enclosures.get(0), 3);
                    }
                }
            }

            @Override
            public void clickHead(int position) {

            }
        });
    }

    private void initTitle() {
        // Gives the status-bar placeholder the device's status bar height so the title sits below
        // it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getStatusHeight(instance)));
        ivRight.setVisibility(View.GONE);
        tvTitle.setText("搜索");
    }

    private void initVideo() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the auto-fullscreen listener only follows the
        // accelerometer while the screen is visible.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener,
                accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
        // Stops any playing video when the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the video player handles the back press, the activity is not finished.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh can fire before any search. With no keyword there is nothing to
        // request, so the spinner is simply stopped.
        if (keyword == null) {
            // 还没有搜索关键字，停止下拉刷新的动画
            onLoad();
            return;
        }
        // The keyword was already copied into the field, so the input box can be emptied. Old rows
        // are removed and shown as gone right away, and page goes back to 1 before page 1 is
        // requested.
        mHeadViewHolder.etKeyword.setText("");
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        HttpRequest request = new HttpRequest(instance);
        // The same endpoint and parameters serve both the first page and later pages; only pageNo
        // differs.
        request.setApiPath("material/selectMaterialAll.shtml")
                .addParams("material_detail", keyword)
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {

            @Override
            public void onAfter() {
                super.onAfter();
                // Clearing isLoading here lets the scroll listener ask for page 2 once the first
                // page has been handled.
                isLoading = false;
                onLoad();
            }

            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "获取推荐素材：," + response);
                MaterialParent materialParent = new Gson().fromJson(response, MaterialParent.class);
                // The total count from this reply bounds all later loadMoreMaterial calls. For
                // example, a totalCount of 25 allows pages 2 and 3.
                totalCount = materialParent.getTotalcount();
                List<Material> items = materialParent.getItems();
                if (items != null && items.size() > 0) {
                    mData.addAll(items);
                }
                adapter.notifyDataSetChanged();
                // The footer shows the no-data message only when the reply added no rows to the
                // cleared list.
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("暂无数据");
                }
            }
        });
    }

    private void loadMoreMaterial() {
        mFootViewHolder.toast.setText("加载中~");
        // Pages run out when the rows already requested reach the total. With pageSize 10 and
        // totalCount 25: at page 2, 20 is less than 25, so page 3 is requested; at page 3, 30 is
        // at least 25, so the end message is shown.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            // A failure takes page back, and a reply that comes after a new search is dropped.
            page++;
            // The page number is captured so each callback can tell whether page still matches
            // this request.
            final int requested = page;
            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("material/selectMaterialAll.shtml")
                    .addParams("material_detail", keyword)
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", token);
            ServerApi.post(request, new SimpleHttpCallBack() {

                @Override
                public void onAfter() {
                    super.onAfter();
                    isLoading = false;
                    onLoad();
                }

                @Override
                public void onWrong(String errorNo, String strMsg, String rawMsg) {
                    super.onWrong(errorNo, strMsg, rawMsg);
                    if (requested == page) page--;
                    ToastUtils.toast("请求失败," + rawMsg);
                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    if (requested == page) page--;
                }

                @Override
                public void onException() {
                    super.onException();
                    if (requested == page) page--;
                    ToastUtils.toast("请求报错");
                }

                @Override
                public void onNormal(String response) {
                    Log.e("BaseActivity", "获取推荐素材：," + response);
                    if (requested != page) return;
                    // Only the items are read from this reply; totalCount keeps the value from the
                    // first page.
                    MaterialParent materialParent = new Gson().fromJson(response, MaterialParent.class);
                    List<Material> items = materialParent.getItems();
                    if (items != null && items.size() > 0) {
                        mData.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Only stops the swipe-refresh spinner. Every list request calls it from onAfter, and so does
     * the early return in onRefresh.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * 素材点赞
     */
    private void forward(final int position, String material_id) {
        // The row's material is kept, since a new search may clear or refill mData before the
        // reply comes.
        final Material material = mData.get(position);
        HttpRequest request = new HttpRequest(instance);
        // Sends a like for the given material id with the user's token.
        request.setApiPath("material/forwardMaterial.shtml")
                .addParams("material_id", material_id)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onWrong(String errorNo, String strMsg, String rawMsg) {
                super.onWrong(errorNo, strMsg, rawMsg);
                ToastUtils.toast("请求失败," + rawMsg);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "素材点赞：," + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("attributes")) {
                        JSONObject attributes = object.getJSONObject("attributes");
                        if (attributes.has("addtime")) {
                            // An addtime of 1 adds one to the shown count. Any reply that has
                            // addtime marks the row as liked with a random forward_id, which makes
                            // dianzan skip it afterwards.
                            if (attributes.getInt("addtime") == 1) {
                                int num = material.getMaterial_forward() + 1;
                                material.setMaterial_forward(num);
                            }
                            material.setForward_id(UUID.randomUUID().toString());
                            // Redraws the list so the new count and liked state of the kept
                            // material appear.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.toast("返回值没有addtime");
                        }
                    } else {
                        ToastUtils.toast("返回值没有attributes");
                    }
                } catch (JSONException e) {
                    ToastUtils.toast("点赞解析失败," + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载图片
     */
    private void downImages(final String hintContent, final String material_id, final int type) {
        // This walks the images queue one item per call, with downloadIndex as the index of the
        // next image. Each completion, success or failure, increments downloadIndex and calls this
        // method again, so one failed image does not stop the batch. Callers must clear images,
        // refill it and set downloadIndex to 0 before the first call.
        if (downloadIndex < images.size()) {
            String url = images.get(downloadIndex).getEnclosure_url();
            String[] split = url.split("/");
            //存储本地的名字
            final String fileName = split[split.length - 1];

            // Removing the public URL prefix that OssUtils puts on leaves the object key
            // that OssUtils.downloadFile expects.
            String objectKey = images.get(downloadIndex).getEnclosure_url()
                    .replace(OssUtils.PUBLIC_PREFIX, "");
            // The counter is 1-based for display. With downloadIndex 0 and three images it reads
            // 1/3.
            progressDialog.setMessage("正在下载第" + (downloadIndex + 1) + "/" + images.size() + "张图片");
            // The download runs on a new thread, and its callbacks may arrive off the UI thread.
            // That is why the dialog text, the toasts and each next step are posted with
            // runOnUiThread.
            new Thread(() -> OssUtils.getInstance().downloadFile(objectKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // 请求成功
                    try {
                        //下载到本地

                        InputStream inputStream = result.getObjectContent();
                        // Copies the object into the app's download directory in 2048-byte chunks.
                        // FileOutputStream truncates any existing file with the same name, so a
                        // repeated name replaces the earlier file.
                        byte[] buffer = new byte[2048];
                        int len;
                        String file = IApp.getInstance().getDownloadFile().getAbsolutePath() + File.separatorChar + fileName;
                        File saveFile = new File(file);
                        OutputStream outputStream = new FileOutputStream(saveFile);
                        while ((len = inputStream.read(buffer)) != -1) {
                            // 处理下载的数据
                            outputStream.write(buffer, 0, len);
                        }
                        inputStream.close();
                        outputStream.close();
                        //刷新系统相册
                        OssUtils.sendActionMedia(instance, saveFile);

                        // Only the direct-share flow passes imagePaths to ShareUtils, so only type
                        // 1 records the saved paths.
                        if (type == 1) {
                            imagePaths.add(saveFile.getAbsolutePath());
                        }

                        // downloadIndex is read and advanced on the UI thread only, so the progress
                        // text and the next index stay consistent.
                        runOnUiThread(() -> {
                            Log.e("BaseActivity", "第" + (downloadIndex + 1) + "张图片下载成功,地址：" + saveFile.getPath());
                            downloadIndex++;
                            downImages(hintContent, material_id, type);
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            ToastUtils.toast("第" + (downloadIndex + 1) + "张图片下载失败，" + e.getMessage());
                            downloadIndex++;
                            downImages(hintContent, material_id, type);
                        });
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        runOnUiThread(() -> {
                            ToastUtils.toast("下载失败," + clientException.getMessage());
                            downloadIndex++;
                            downImages(hintContent, material_id, type);
                        });
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        runOnUiThread(() -> {
                            ToastUtils.toast("下载失败," + serviceException.getMessage());
                            downloadIndex++;
                            downImages(hintContent, material_id, type);
                        });
                    }
                }
            }, null)).start();
        } else {
            //下载完了
            downloadIndex = 0;
            images.clear();
            progressDialog.dismiss();
            ToastUtils.toast("下载完成");
            if (!"".equals(hintContent))
                shareMaterial(material_id, type, 1);
        }
    }

    /**
     * 下载视频
     */
    private void downloadVideo(final String hintContent, final String material_id, MaterialEnclosure materialEnclosure, final int type) {
        // Builds the file name and object key from the enclosure URL the same way downImages does
        // for images.
        String url = materialEnclosure.getEnclosure_url();
        String[] split = url.split("/");
        //存储本地的名字
        final String fileName = split[split.length - 1];

        String objectKey = materialEnclosure.getEnclosure_url()
                .replace(OssUtils.PUBLIC_PREFIX, "");
        // The hint is appended to the progress text. From the download button it is empty, so only
        // the base message is shown.
        progressDialog.setMessage("正在下载视频" + hintContent);
        new Thread(() -> OssUtils.getInstance().downloadFile(objectKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                try {
                    //下载到本地

                    InputStream inputStream = result.getObjectContent();
                    byte[] buffer = new byte[2048];
                    int len;
                    String file = IApp.getInstance().getDownloadFile().getAbsolutePath() + File.separatorChar + fileName;
                    File saveFile = new File(file);
                    OutputStream outputStream = new FileOutputStream(saveFile);
                    while ((len = inputStream.read(buffer)) != -1) {
                        // 处理下载的数据
                        outputStream.write(buffer, 0, len);
                    }
                    inputStream.close();
                    outputStream.close();
                    //刷新系统相册
                    OssUtils.sendActionMedia(instance, saveFile);

                    // mediaPath is set on the download thread before the UI-thread post, so
                    // shareMaterial reads the new path when it runs in mode 0.
                    mediaPath = saveFile.getAbsolutePath();

                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.toast("视频下载成功");
                        Log.e("BaseActivity", "视频下载的本地地址：" + saveFile.getPath());
                        // An empty hint means a plain download, so nothing is shared. Otherwise
                        // shareMaterial runs in mode 0, which sends mediaPath.
                        if (!"".equals(hintContent))
                            shareMaterial(material_id, type, 0);
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy dismisses the dialog and shows a toast, and no share is
                    // attempted.
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.toast("视频处理失败，" + e.getMessage());
                    });
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    // On a failed request the dialog is dismissed and the toast carries the
                    // exception's message; mediaPath keeps whatever value it had.
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.toast("视频下载失败," + clientException.getMessage());
                    });
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.toast("视频下载失败," + serviceException.getMessage());
                    });
                }
            }
        }, null)).start();
    }

    private void shareImage(final String material_id, final String material_detail, final List<MaterialEnclosure> list) {
        // Both buttons copy non-empty text to the clipboard first and then download the whole
        // list. The first button uses type 0, which later opens the external app, and the second
        // uses type 1, which shares the saved image paths.
        MaterialShareDialog materialShareDialog = new MaterialShareDialog(instance, new MaterialShareDialog.OnBtnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_share1:
                        //手动分享
                        if (!"".equals(material_detail)) {
                            ShareUtils.getInstance().clipData(instance, material_detail);
                        }
                        if (list == null || list.size() <= 0) {
                            ToastUtils.toast("不能只分享文字");
                        } else {
                            // Fills the shared queue from the start before the first downImages
                            // call, as downImages requires.
                            images.clear();
                            downloadIndex = 0;
                            images.addAll(list);
                            progressDialog.show();
                            downImages("，文案已复制，下载完成后跳转到微信。", material_id, 0);
                        }
                        break;
                    case R.id.tv_share2:
                        //直接分享
                        if (!"".equals(material_detail)) {
                            ShareUtils.getInstance().clipData(instance, material_detail);
                        }
                        if (list == null || list.size() <= 0) {
                            ToastUtils.toast("不能只分享文字");
                        } else {
                            images.clear();
                            downloadIndex = 0;
                            images.addAll(list);
                            progressDialog.show();
                            downImages("，文案已复制，下载完成后开始分享。", material_id, 1);
                        }
                        break;
                }
            }
        });
        // Sets the two button labels that the switch above handles as tv_share1 and tv_share2.
        materialShareDialog.setText("手动分享", "直接分享");
        materialShareDialog.show();
    }

    private void shareVideo(final String material_id, final String material_detail, final MaterialEnclosure resource) {
        // Works like shareImage but downloads a single video. It uses type 0 for the first button
        // and type 1 for the second, and never needs the queue.
        MaterialShareDialog materialShareDialog = new MaterialShareDialog(instance, new MaterialShareDialog.OnBtnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_share1:
                        //手动分享
                        if (!"".equals(material_detail)) {
                            ShareUtils.getInstance().clipData(instance, material_detail);
                        }
                        progressDialog.show();
                        // The hint here is non-empty, so shareMaterial runs after a successful
                        // video download.
                        downloadVideo("，文案已复制，下载完成后跳转到微信。", material_id, resource, 0);
                        break;
                    case R.id.tv_share2:
                        //直接分享
                        if (!"".equals(material_detail)) {
                            ShareUtils.getInstance().clipData(instance, material_detail);
                        }
                        progressDialog.show();
                        downloadVideo("，文案已复制，下载完成后开始分享。", material_id, resource, 1);
                        break;
                }
            }
        });
        // Sets the two video button labels that the switch above handles as tv_share1 and
        // tv_share2.
        materialShareDialog.setText("保存发送（视频较清晰）", "直接发送到微信（压缩会模糊）");
        materialShareDialog.show();
    }

    /**
     * Reports the share for material_id, then passes the downloaded files on. type 0 launches
     * another app's launcher activity by component name. Any other type opens the system share
     * flow with imagePaths when mode is 1, or with mediaPath when mode is 0.
     */
    private void shareMaterial(String material_id, final int type, final int mode) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("material/shareMaterial.shtml")
                .addParams("token", token)
                .addParams("material_id", material_id);
        ServerApi.post(request, new SimpleHttpCallBack() {

            @Override
            public void onAfter() {
                // The hand-off to other apps is placed in onAfter rather than onNormal, so it does
                // not depend on onNormal, which only logs the reply.
                super.onAfter();
                //跳转到微信
                if (type == 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK starts the target in its own task. ActivityNotFoundException is
                        // thrown when no matching component is installed, and it becomes a toast.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(comp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.toast("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                } else {
                    if (mode == 1) {
                        ShareUtils.getInstance().shareMoreImage(instance, imagePaths, "分享到");
                    } else {
                        ShareUtils.getInstance().shareMedia(instance, mediaPath, "分享到");
                    }
                }
            }

            @Override
            public void onWrong(String errorNo, String strMsg, String rawMsg) {
                super.onWrong(errorNo, strMsg, rawMsg);
                ToastUtils.toast("素材分享失败," + rawMsg);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("素材分享报错");
            }

            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "素材分享：," + response);
            }
        });
    }

    /**
     * Keeps the footer's text view. The text starts empty and is later set to the loading,
     * end-of-list or no-data message.
     */
    private class FootViewHolder {
        TextView toast;

        FootViewHolder(View view) {
            toast = (TextView) view.findViewById(R.id.toast);
            toast.setText("");
        }
    }

    /**
     * Keeps the header's search button and keyword field for the listeners set in initListener and
     * for onRefresh, which clears the field.
     */
    private class HeadViewHolder {
        private ImageView ivSearch;
        private EditText etKeyword;

        HeadViewHolder(View view) {
            ivSearch = (ImageView) view.findViewById(R.id.iv_search);
            etKeyword = (EditText) view.findViewById(R.id.et_keyword);
        }
    }
}
