/*
 * Shows the list of materials fetched with the user's token, with pull-to-refresh and page-by-page
 * loading, and lets each item be edited, opened, downloaded or shared. onRefresh fetches page 1
 * and the scroll listener calls loadMoreMaterial for later pages; both share page, totalCount,
 * mData and the isLoading gate. Download and share actions fetch files from OSS on worker threads:
 * images one at a time through the images and downloadIndex fields, or a single video whose path
 * goes into mediaPath. Results return to the UI thread, and a share download ends in
 * shareMaterial, which reports the share and then opens an external app or the system share sheet.
 */
package com.peldaza.businessScholl.controller.activity.material;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.peldaza.businessScholl.controller.activity.material.adapter.MineMaterialAdapter;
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

/**
 * @description :我的素材活动页面。
 */
public class MineMaterialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static reference set in initData and used as the Context for views, dialogs, intents and
     * requests throughout; it must be set before initView runs, because the adapter, footer and
     * progress dialog are built with it.
     */
    public static MineMaterialActivity instance;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Backing list handed by reference to the adapter, so every change here must be followed by
     * notifyDataSetChanged for the screen to match.
     */
    private List<Material> mData;//列表的数据集合
    private FootViewHolder mFootViewHolder;//加载数据的提示view，加载中...已经到底了~
    /**
     * One-based page number of the last requested page; onRefresh resets it to 1 and
     * loadMoreMaterial raises it by one per request.
     */
    private int page;//页数
    private int pageSize = 10; //列表每页的个数
    /**
     * Total item count from the latest page-1 reply; loadMoreMaterial compares page * pageSize
     * against it to decide whether more pages exist.
     */
    private int totalCount = 0;//列表的总个数。
    /**
     * Starts true so the scroll listener cannot ask for more before the first refresh finishes;
     * each request's onAfter sets it back to false.
     */
    public boolean isLoading = true;//正在加载数据
    private MineMaterialAdapter adapter;
    private ProgressDialog progressDialog;

    /**
     * Work queue for downImages: filled just before a chain starts and cleared when the chain
     * ends.
     */
    private List<MaterialEnclosure> images = new ArrayList<>();
    /**
     * Local paths of images saved with flag 1, later handed to the system share in shareMaterial
     * when type is 1.
     */
    private List<String> imagePaths = new ArrayList<>();//多张图后需要的图片路径
    /**
     * Local path of the last video saved by downloadVideo, read by shareMaterial when type is not
     * 1.
     */
    private String mediaPath = "";//视频路径
    private int downloadIndex = 0;//下载图片时，正在下载的图片张数。

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        instance = this;
        mData = new ArrayList<>();
    }

    /**
     * 初始化view的操作
     */
    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // The sensor manager and fullscreen listener created here are used by onResume and
        // onPause, so this must run before the screen resumes.
        initVideo();

        //初始化列表，添加数据集合，初始化适配器数据
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The footer added to the adapter below counts as an adapter item, so it scrolls with the
        // list and shows the loading or end-of-list text.
        recyclerView.setHasFixedSize(true);
        adapter = new MineMaterialAdapter(instance, mData);
        View foot = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(foot);
        adapter.addFooterView(foot);
        recyclerView.setAdapter(adapter);

        //下拉刷新样式设置
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        //列表滑动到底部时，加载数据的操作。
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Gate against overlapping page loads: a second scroll to the bottom while a
                // request is in flight does nothing until onAfter clears isLoading.
                if (!isLoading) {
                    isLoading = true;
                    loadMoreMaterial();
                }
            }
        });

        // One progress dialog is reused by every download; not cancelable, so the user cannot
        // dismiss it while a download chain is still running.
        progressDialog = new ProgressDialog(instance);
        progressDialog.setCancelable(false);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        super.initListener();
        // Each callback receives the adapter position and reads the item from mData, so positions
        // must index mData directly.
        adapter.setListener(new MineMaterialAdapter.OnMaterialClickListener() {
            @Override
            public void change(int position) {
                Intent intent = new Intent(instance, AddMaterialActivity.class);
                Bundle bundle = new Bundle();
                // flag 1 together with material_id tells AddMaterialActivity to edit an existing
                // material; the title-bar button sends flag 0 with no id.
                bundle.putInt("flag", 1);
                bundle.putString("material_id", mData.get(position).getMaterial_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void download(int position) {
                // Items without enclosures do nothing here: no dialog is shown and no request is
                // made.
                List<MaterialEnclosure> enclosures = mData.get(position).getEnclosures();
                if (enclosures != null && enclosures.size() > 0) {
                    progressDialog.show();
                    // Only the first enclosure's type is checked; type 2 is handled as a video,
                    // and any other type sends the whole enclosure list through the image chain.
                    if (enclosures.get(0).getEnclosure_type() == 2 || enclosures.get(0).getEnclosure_type() == 2) {
                        // With an empty text, downloadVideo only saves the file and shows a toast;
                        // shareMaterial is called only for non-empty text.
                        downloadVideo("", "", enclosures.get(0), 3);//下载视频
                    } else {
                        // The shared images list and downloadIndex are reset before each chain,
                        // because downImages works on these fields and not on arguments.
                        images.clear();
                        downloadIndex = 0;
                        images.addAll(enclosures);
                        // Flag 3 is neither 0 nor 1, so saved paths are not collected into
                        // imagePaths, and the empty text means the chain ends without sharing.
                        downImages("", "", 3);
                    }
                }
            }

            @Override
            public void zhuanfa(int position) {
                // Forwarding chooses between the video dialog, the image dialog, or a text-only
                // image dialog, based on the first enclosure and whether detail text exists.
                Material material = mData.get(position);
                List<MaterialEnclosure> enclosures = material.getEnclosures();
                if (enclosures != null && enclosures.size() > 0) {
                    if (enclosures.get(0).getEnclosure_type() == 2 || enclosures.get(0).getEnclosure_type() == 2) {
                        // Cleared before a new video share so shareMaterial cannot pick up a file
                        // from an earlier download.
                        mediaPath = "";
                        shareVideo(material.getMaterial_id(), material.getMaterial_detail(), enclosures.get(0));
                    } else {
                        // Cleared before an image share because downImages with flag 1 appends to
                        // this list and shareMaterial sends the whole list.
                        imagePaths.clear();
                        shareImage(material.getMaterial_id(), material.getMaterial_detail(), enclosures);
                    }
                } else {
                    // A material with no enclosures and no detail text shows no dialog. With text
                    // only, the dialog opens, but either button copies the text and then reports
                    // that text alone cannot be shared.
                    if (material.getMaterial_detail() != null && !"".equals(material.getMaterial_detail())) {
                        shareImage(material.getMaterial_id(), material.getMaterial_detail(), null);
                    }
                }
            }

            @Override
            public void pinglun(int position) {
                //评论，详情
                Intent intent = new Intent(instance, MaterialDetailActivity.class);
                intent.putExtra("material_id", mData.get(position).getMaterial_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载数据的操作
     */
    @Override
    protected void loadData() {
        super.loadData();
        // The first load is done as a refresh, which resets page and data and clears isLoading
        // when it ends.
        onRefresh();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The status-bar placeholder is sized to the real status bar height so the title row sits
        // below it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("我的素材");
    }

    /**
     * 初始化视频相关
     */
    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    private void initVideo() {
        // The accelerometer listener is registered in onResume and removed in onPause, so it only
        // receives events while this screen is in the foreground.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }


    /**
     * 点击事件的监听
     */
    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // Opens the add-material screen with flag 0, meaning a new material with no
                // material_id.
                Intent intent = new Intent(instance, AddMaterialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 界面相关操作监听
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so registrations never pile up
        // across pause/resume cycles.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping all players when leaving keeps a video from playing behind another screen.
        sensorManager.unregisterListener(sensorEventListener);
        //视频销毁。
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player uses the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /*************************以下是数据加载相关内容***************************/
    @Override
    public void onRefresh() {
        // The list is emptied before the request, so the screen stays blank until the reply
        // arrives, and a failed refresh leaves it empty.
        mData.clear();
        adapter.notifyDataSetChanged();
        // Resetting page also makes any load-more reply still in flight stale, since its requested
        // page no longer equals page.
        page = 1;
        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("material/getMterialList.shtml")
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "获取我的素材：," + response);

                Gson gson = new Gson();
                MaterialParent materialParent = gson.fromJson(response, MaterialParent.class);
                // totalCount is updated only here; load-more replies do not change it, so the end
                // check relies on the count from the last refresh.
                totalCount = materialParent.getTotalcount();
                List<Material> items = materialParent.getItems();
                if (items != null && items.size() > 0) {
                    mData.addAll(items);
                }
                adapter.notifyDataSetChanged();
                //滑动到首位
                recyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("获取我的素材请求失败," + result);
            }

            @Override
            public void onFail(String fail) {
                super.onFail(fail);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取我的素材请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The end-of-list text is set only when the refresh returns nothing; otherwise the
                // footer keeps whatever text it already shows.
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
                // Clearing isLoading here, after success or error, lets the scroll listener
                // request the next page.
                isLoading = false;
                onLoad();
            }
        });
    }

    private void loadMoreMaterial() {
        // Items already requested are page * pageSize. With pageSize 10 and totalCount 25, page 2
        // gives 20 < 25 and page 3 is requested; then 30 >= 25 shows the end text.
        int count = page * pageSize;
        if (count >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            // page is raised before the request is sent, so the request asks for the next page. A
            // failure takes it back, and a reply that comes after a refresh is dropped.
            page++;
            final int requested = page;
            HttpRequest httpRequest = new HttpRequest(instance);
            httpRequest.setApiPath("material/getMterialList.shtml")
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", token);
            ServerApi.post(httpRequest, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String response) {
                    Log.e("BaseActivity", "获取我的素材：," + response);
                    // A reply whose page no longer matches, for example after a refresh reset page
                    // to 1, is logged but its items are not added.
                    if (requested != page) return;

                    Gson gson = new Gson();
                    MaterialParent materialParent = gson.fromJson(response, MaterialParent.class);
                    List<Material> items = materialParent.getItems();
                    if (items != null && items.size() > 0) {
                        mData.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // Only the newest request may take page back; a stale failure leaves the
                    // current page alone.
                    if (requested == page) page--;
                    ToastUtils.toast("获取我的素材失败," + result);
                }

                @Override
                public void onFail(String fail) {
                    super.onFail(fail);
                    if (requested == page) page--;
                }

                @Override
                public void onException() {
                    super.onException();
                    if (requested == page) page--;
                    ToastUtils.toast("获取我的素材报错");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Runs on every outcome, so a stale or failed reply still reopens the
                    // load-more gate and stops the refresh spinner.
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * Stops the pull-to-refresh spinner; called from every request's end path.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }


    /*************************以下是分享素材相关内容***************************/

    /**
     * 下载图片
     */
    private void downImages(final String text, final String id, final int flag) {
        // Downloads the images one at a time. downloadIndex is the index of the image being
        // fetched; each result (success or failure) bumps it on the UI thread and calls this method
        // again, so the next download starts only after the previous one ends. A failed image is
        // skipped, not retried. When downloadIndex reaches images.size(), the chain resets its
        // state and, if text is non-empty, reports the share.
        if (downloadIndex < images.size()) {
            // The file name is the last URL segment, e.g. ".../a/b/c.jpg" gives "c.jpg"; two
            // images with the same last segment are saved to the same path, so the later one
            // overwrites the earlier.
            String url = images.get(downloadIndex).getEnclosure_url();
            String[] split = url.split("/");
            String fileName = split[split.length - 1];

            // The OSS object key is the URL with the public prefix removed.
            String objectKey = images.get(downloadIndex).getEnclosure_url()
                    .replace(OssUtils.PUBLIC_PREFIX, "");
            // The counter shown is one-based, e.g. downloadIndex 0 of 3 images displays "1/3".
            progressDialog.setMessage("正在下载第" + (downloadIndex + 1) + "/" + images.size() + "张图片");

            // The download is started from a new thread; the OSS callbacks write the file and then
            // hand control back to the UI thread.
            final Thread thread = new Thread(() -> OssUtils.getInstance().downloadFile(objectKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest req, GetObjectResult result) {
                    try {
                        InputStream inputStream = result.getObjectContent();
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        // Files are written to the app's download directory under their original
                        // name.
                        String path = IApp.getInstance().getDownloadFile().getAbsolutePath() + File.separatorChar + fileName;
                        File file = new File(path);
                        OutputStream outputStream = new FileOutputStream(file);
                        while ((len = inputStream.read(buffer)) != -1) {
                            // 处理下载的数据
                            outputStream.write(buffer, 0, len);
                        }
                        // 下载完成关闭流
                        inputStream.close();
                        outputStream.close();
                        OssUtils.sendActionMedia(instance, file);
                        // Only flag 1, the direct system share, collects paths; flag 0 only saves
                        // to the gallery, and the external app is then opened without any files.
                        if (flag == 1) {
                            //分享需要的图片路径集合。
                            imagePaths.add(file.getAbsolutePath());
                        }

                        // downloadIndex is read and changed only on the UI thread. This keeps the
                        // increment and the next downImages call in order, while the download
                        // itself runs on the worker thread and the OSS callback.
                        runOnUiThread(() -> {
                            //更新界面一定要放在主线程操作
                            Log.e("BaseActivity", "第" + (downloadIndex + 1) + "张图片下载成功,地址：" + file.getPath());
                            downloadIndex += 1;
                            downImages(text, id, flag);
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            ToastUtils.toast("第" + (downloadIndex + 1) + "张图片下载失败，" + e.getMessage());
                            downloadIndex += 1;
                            downImages(text, id, flag);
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
                            downloadIndex += 1;
                            downImages(text, id, flag);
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
                            downloadIndex += 1;
                            downImages(text, id, flag);
                        });
                    }
                }
            }, null));
            thread.start();
        } else {
            // Resetting downloadIndex and images here lets the next chain start clean, and the
            // dialog is dismissed only once, at the end of the chain.
            downloadIndex = 0;
            images.clear();
            progressDialog.dismiss();
            ToastUtils.toast("下载完成");
            // Download-only calls pass an empty text, so they stop at the toast; share calls
            // report the share with type 1 (images) and their flag.
            if (!"".equals(text)) {
                shareMaterial(id, flag, 1);
            }
        }
    }

    /**
     * 视频的下载
     */
    private void downloadVideo(final String text, final String id, MaterialEnclosure resource, final int flag) {
        String url = resource.getEnclosure_url();
        String[] split = url.split("/");
        // The name is taken from the URL only to get the file extension; the saved name is built
        // from the current time below.
        final String fileName = split[split.length - 1];

        String objectKey = resource.getEnclosure_url()
                .replace(OssUtils.PUBLIC_PREFIX, "");
        progressDialog.setMessage("正在下载视频" + text);
        final Thread thread = new Thread(() -> OssUtils.getInstance().downloadFile(objectKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try {
                    InputStream inputStream = result.getObjectContent();
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    // The saved name is the current time in milliseconds, a dot, and the text
                    // between the first and second dots of the URL's last segment, e.g. "clip.mp4"
                    // gives "<millis>.mp4".
                    String path = IApp.getInstance().getDownloadFile().getAbsolutePath() + File.separatorChar + (System.currentTimeMillis() + "." + fileName.split("\\.")[1]);
                    File file = new File(path);
                    OutputStream outputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buffer)) != -1) {
                        // 处理下载的数据
                        outputStream.write(buffer, 0, len);
                    }
                    // 下载完成关闭流
                    inputStream.close();
                    outputStream.close();

                    OssUtils.sendActionMedia(instance, file);
                    // Set on the worker thread before the UI-thread hand-off, so shareMaterial can
                    // read the path once it runs.
                    mediaPath = file.getAbsolutePath();
                    runOnUiThread(() -> {
                        //更新界面一定要放在主线程操作
                        progressDialog.dismiss();
                        ToastUtils.toast("视频下载成功");
                        Log.e("BaseActivity", "视频下载的本地地址：" + file.getPath());
                        // As with images, an empty text means a plain download; otherwise the
                        // share is reported with type 0, so shareMaterial uses mediaPath.
                        if (!"".equals(text)) {
                            shareMaterial(id, flag, 0);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        //更新界面一定要放在主线程操作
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
                    runOnUiThread(() -> {
                        //更新界面一定要放在主线程操作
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
                        //更新界面一定要放在主线程操作
                        progressDialog.dismiss();
                        ToastUtils.toast("视频下载失败," + serviceException.getMessage());
                    });
                }
            }
        }, null));
        thread.start();
    }

    /**
     * 图片分享处理
     */
    private void shareImage(String id, String text, List<MaterialEnclosure> resources) {
        // Both buttons copy the text, then download every enclosure; they differ only in the flag:
        // 0 opens the external app, 1 uses the system share with the saved paths.
        MaterialShareDialog dialog = new MaterialShareDialog(instance, new MaterialShareDialog.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_share1:
                        if (!"".equals(text)) {
                            ShareUtils.getInstance().clipData(instance, text);
                        }
                        // Called with null resources from the text-only branch of zhuanfa, so this
                        // check keeps a text-only material from starting a download.
                        if (resources != null && resources.size() > 0) {
                            images.clear();
                            downloadIndex = 0;
                            images.addAll(resources);
                            progressDialog.show();
                            // The suffix text is non-empty, so when the chain ends it calls
                            // shareMaterial; flag 0 leads to opening the external app.
                            downImages("，文案已复制，下载完成后跳转到微信。", id, 0);
                        } else {
                            ToastUtils.toast("不能只分享文字");
                        }
                        break;
                    case R.id.tv_share2:
                        if (!"".equals(text)) {
                            ShareUtils.getInstance().clipData(instance, text);
                        }
                        if (resources != null && resources.size() > 0) {
                            images.clear();
                            downloadIndex = 0;
                            images.addAll(resources);
                            progressDialog.show();
                            // With flag 1 each saved path is added to imagePaths, and
                            // shareMaterial then passes that list to the system share.
                            downImages("，文案已复制，下载完成后开始分享。", id, 1);
                        } else {
                            ToastUtils.toast("不能只分享文字");
                        }
                        break;
                }
            }
        });
        // The two labels match the tv_share1 and tv_share2 buttons handled above.
        dialog.setText("手动分享", "直接分享");
        dialog.show();
    }

    /**
     * 视频分享处理
     */
    private void shareVideo(String id, String text, MaterialEnclosure resource) {
        MaterialShareDialog dialog = new MaterialShareDialog(instance, new MaterialShareDialog.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_share1:
                        if (!"".equals(text)) {
                            ShareUtils.getInstance().clipData(instance, text);
                        }
                        // The dialog is shown before the download thread starts; each success or
                        // failure path of downloadVideo dismisses it.
                        progressDialog.show();
                        downloadVideo("，文案已复制，下载完成后跳转到微信。", id, resource, 0);
                        break;
                    case R.id.tv_share2:
                        if (!"".equals(text)) {
                            ShareUtils.getInstance().clipData(instance, text);
                        }
                        progressDialog.show();
                        downloadVideo("，文案已复制，下载完成后开始分享。", id, resource, 1);
                        break;
                }
            }
        });
        // The first button (flag 0) saves the video and opens the external app; the second (flag
        // 1) passes the saved file to the system share.
        dialog.setText("保存发送（视频较清晰）", "直接发送到微信（压缩会模糊）");
        dialog.show();
    }

    /**
     * 调用分享素材接口
     *
     * @param id   素材id
     * @param flag 0：跳转到微信，其他：调用系统分享
     * @param type 1：多张图分享，其他：视频分享
     */
    private void shareMaterial(String id, final int flag, final int type) {
        // The server report runs first; the files are handed on only in its onAfter, once the
        // report request has finished.
        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("material/shareMaterial.shtml")
                .addParams("token", token)
                .addParams("material_id", id);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "素材分享：," + response);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("素材分享失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("素材分享报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The hand-off is in onAfter, not onNormal, so it is not limited to a successful
                // report.
                if (flag == 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // Opens a fixed launcher component of an external app in a new task; if
                        // that app is not installed, the exception below turns into a toast.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.toast("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                } else {
                    // type 1 sends the collected image paths; any other type sends the single
                    // saved video at mediaPath.
                    if (type == 1) {
                        ShareUtils.getInstance().shareMoreImage(instance, imagePaths, "分享到");
                    } else {
                        ShareUtils.getInstance().shareMedia(instance, mediaPath, "分享到");
                    }
                }
            }
        });
    }

    /*************************以下是其他内部自定义内容**************************/
    @Override
    protected int getLayoutId() {
        // The layout whose views the @BindView fields refer to.
        return R.layout.activity_mine_material;
    }

    /**
     * 加载更多时候的布局
     */
    static class FootViewHolder {
        /**
         * Holds the footer's text view so the load paths can switch it between the loading text
         * and the end-of-list text.
         */
        TextView toast;

        FootViewHolder(View foot) {
            this.toast = (TextView) foot.findViewById(R.id.toast);
            // Every footer starts with the loading text; only the end-of-list paths change it.
            this.toast.setText("加载中...");
        }
    }
}
