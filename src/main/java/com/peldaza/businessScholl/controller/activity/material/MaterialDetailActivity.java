/*
 * Shows one material item and lets the user comment on it, like it, download its attachments and
 * share it. Loading runs loadData → onRefresh, which fires queryMaterialById to fill the
 * RecyclerView header and onRefreshMaterialComment to load comment page 1. Scrolling then calls
 * loadMoreMaterialComment, and the fields page, totalCount and isLoading gate that paging.
 * Downloads start from the header button or from a share dialog and end in either the downImages
 * chain or downloadVideo. When a non-empty hint was passed in, the finished download calls
 * shareMaterial, which records the share and then opens another app or the system share sheet
 * using imagePaths or mediaPath. initView must run before initListener, because the listeners use
 * the adapter and header holder that initView creates.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.controller.activity.common.PhotoViewActivity;
import com.peldaza.businessScholl.controller.activity.material.adapter.MaterialDetailAdapter;
import com.peldaza.businessScholl.controller.activity.material.adapter.MaterialDetailGridViewAdapter;
import com.peldaza.businessScholl.model.entity.Material;
import com.peldaza.businessScholl.model.entity.MaterialComment;
import com.peldaza.businessScholl.model.entity.MaterialCommentParent;
import com.peldaza.businessScholl.model.entity.MaterialCommentAttr;
import com.peldaza.businessScholl.model.entity.MaterialDetail;
import com.peldaza.businessScholl.model.entity.MaterialEnclosure;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.HttpRequestCallBack;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ShareUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.dialog.MaterialShareDialog;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;
import com.peldaza.businessScholl.view.widget.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener, so a pull-to-refresh reloads both the material
 * detail and the first comment page through onRefresh.
 */
public class MaterialDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_reply_content)
    EditText etReplyContent;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Set to this in initData and used as the Context for every request, inflater, Glide call and
     * dialog in this class. Because it is a public static, it holds whichever instance of this
     * activity ran initData last.
     */
    public static MaterialDetailActivity instance;
    /**
     * Built in initView around mData. This class changes mData directly and then calls
     * notifyDataSetChanged on this adapter.
     */
    private MaterialDetailAdapter mAdapter;
    /**
     * Comment rows in server order. Adapter position p shows mData.get(p - 1), because the header
     * view takes position 0.
     */
    private List<MaterialComment> mData;
    private HeadViewHolder mHeadViewHolder;
    private FootViewHolder mFootViewHolder;

    /**
     * Paging uses a 1-based page and pageSize rows per page. More pages exist while page *
     * pageSize < totalCount. With totalCount 25: after page 2 we have 20 < 25, so page 3 is
     * fetched; after that 30 >= 25 and the list ends.
     */
    private int pageSize = 10;
    private int page;
    /**
     * Taken from the server's totalcount on each refresh. It becomes 0 when the response has no
     * attributes, so the next load-more ends at once (1 * 10 >= 0).
     */
    private int totalCount = 0;
    private String material_id;
    private Material material;
    /**
     * Starts as true so the scroll listener cannot fetch page 2 before the first page returns. The
     * onAfter callbacks of both comment requests and the end-of-list branch clear it.
     */
    public boolean isLoading = true;
    /**
     * The comment being replied to. Null means the next post is a top-level comment. onReply sets
     * it, and a successful post or refresh clears it.
     */
    private MaterialComment mComment = null;
    /**
     * Attachments from the detail response. The value is null until queryMaterialById succeeds.
     * Its first element's enclosure_type picks the path: 2 means video, and any other value means
     * the whole list is treated as images.
     */
    private ArrayList<MaterialEnclosure> materialResources;
    /**
     * Queue for the sequential image download. Together with downloadIndex it is reset before each
     * run and cleared when the run ends.
     */
    private List<MaterialEnclosure> images = new ArrayList<>();
    /**
     * Absolute paths of images saved during a direct-share run (flag 1). They are handed to
     * shareMoreImage. The share button clears this list before opening a dialog.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Not cancelable, so the user cannot dismiss it while a download chain is still advancing. The
     * end of the image chain or either outcome of a video download closes it.
     */
    private ProgressDialog progressDialog;
    /**
     * Absolute path of the last saved video, read by shareMedia in shareMaterial. It is reset to
     * empty before the video share dialog opens.
     */
    private String mediaPath = "";
    /**
     * Index into images of the file currently downloading. Only code on the UI thread advances it.
     */
    private int downloadIndex = 0;

    /**
     * Besides returning the layout, sets the window to pan mode, so the soft keyboard slides the
     * window up instead of resizing it. This keeps the reply box visible.
     */
    @Override
    protected int getLayoutId() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_material_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        // Sent unchanged as material_id in every request this screen makes. A missing extra gives
        // null here.
        material_id = getIntent().getStringExtra("material_id");
        mData = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        initVideo();
        // One LayoutManager serves both the RecyclerView and the endless-scroll listener, which
        // reads scroll position from it.
        LinearLayoutManager manager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(manager);// 布局管理器。
        recyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mAdapter = new MaterialDetailAdapter(instance, mData);
        // Inflated with recyclerView as the layout parent but not attached, so its layout params
        // resolve correctly. The adapter then adds it as the header, which becomes position 0 and
        // shifts every comment down by one.
        View view = LayoutInflater.from(instance).inflate(R.layout.header_material_detail, recyclerView, false);
        mHeadViewHolder = new HeadViewHolder(view);
        mAdapter.addHeaderView(view);
        // Footer row whose text view FootViewHolder keeps, so paging code can show the end-of-list
        // message.
        view = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(view);
        mAdapter.addFooterView(view);
        recyclerView.setAdapter(mAdapter);
        // 下拉刷新
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // isLoading acts as a one-request lock. It is set here before the call and cleared
                // only in a comment request's onAfter or at end of list, so repeated scroll events
                // cannot start parallel page loads.
                if (!isLoading) {
                    isLoading = true;
                    loadMoreMaterialComment();
                }
            }
        });

        // Created once here, so it must exist before any download click. Each download only
        // changes its message and shows it again.
        progressDialog = new ProgressDialog(instance);
        progressDialog.setCancelable(false);
    }

    /**
     * Depends on initView having already built mAdapter and mHeadViewHolder. Calling it earlier
     * would hit null fields.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mAdapter.setReplyListener(new MaterialDetailAdapter.OnReplyListener() {

            @Override
            public void onReply(View view, int position) {
                // position - 1 turns the adapter position into an mData index; tapping the first
                // comment gives position 1, which maps to mData.get(0). A tap on one of the user's
                // own comments is ignored, so mComment and the hint stay as they were.
                if (mData.get(position - 1).getUser_id().equals(user.getObj().getUser_id())) {
                    return;
                }
                mComment = mData.get(position - 1);
                // The hint shows the target author's name so the user can see the next post will
                // be a reply.
                etReplyContent.setHint("@" + mComment.getUser_name());
                showSoftInput();
            }
        });
        //下载
        mHeadViewHolder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the detail has loaded with at least one attachment.
                if (materialResources != null && materialResources.size() > 0) {
                    progressDialog.show();
                    // For a video only the first attachment is fetched. Otherwise every attachment
                    // is queued in order as an image.
                    if (materialResources.get(0).getEnclosure_type() == 2) {
                        // An empty hint means plain save: no share record is sent afterwards.
                        // Flag 3 matches neither share mode.
                        downloadVideo("", "", materialResources.get(0), 3);
                    } else {
                        images.clear();
                        // The chain in downImages walks images by downloadIndex, so both must be
                        // reset before it starts.
                        downloadIndex = 0;
                        images.addAll(materialResources);
                        downImages("", "", 3);
                    }
                }
            }
        });
        //点赞
        mHeadViewHolder.ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the like request straight away. The button disables itself only after a
                // successful reply in forward.
                forward(material_id);
            }
        });
        //转发
        mHeadViewHolder.ll_zhuanfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decides from the first attachment which share dialog to open. The video path
                // shares only that first attachment, while the image path passes the whole list.
                if (materialResources != null && materialResources.size() > 0) {
                    if (materialResources.get(0).getEnclosure_type() == 2) {
                        // Clearing the old path means shareMedia can only see the file that this
                        // run saves.
                        mediaPath = "";
                        shareVideo(material.getMaterial_id(), material.getMaterial_detail(), materialResources.get(0));
                    } else {
                        imagePaths.clear();
                        shareImage(material.getMaterial_id(), material.getMaterial_detail(), materialResources);
                    }
                } else if (material != null) {
                    imagePaths.clear();
                    // With no enclosures the dialog opens only when there is text to copy. Its
                    // buttons then refuse text-only sharing. Before the detail has loaded there is
                    // nothing to share.
                    if (!(material.getMaterial_detail() == null || "".equals(material.getMaterial_detail()))) {
                        shareImage(material.getMaterial_id(), material.getMaterial_detail(), null);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Reuses the pull-to-refresh path, so the first load and a manual refresh send the same
        // two requests.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The detail and comment requests go out together with no ordering between them. Each one
        // updates its own part of the screen.
        queryMaterialById();
        onRefreshMaterialComment();
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册重力感应监听
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener
                , sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    // 重力感应，实现视频横竖屏切换
    SensorManager sensorManager;
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
        //释放播放器的资源
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press, for example to leave fullscreen, the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTitle() {
        // Sizes the placeholder view to the system status bar height, so the title bar starts just
        // below the status bar.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
    }

    private void initVideo() {
        //获取到SensorManager
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //listener for screen auto rotate
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    @OnClick({R.id.iv_left, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_commit:
                // Input is trimmed first, so a reply made only of spaces is rejected like an empty
                // one.
                String content = etReplyContent.getText().toString().trim();
                if ("".equals(content)) {
                    ToastUtils.toast("请输入评论");
                    return;
                }
                // The keyboard is hidden before the request is sent. The text stays in the box
                // until the post succeeds, so a failed post can be sent again.
                hideSoftInput(instance, etReplyContent);
                saveMaterialComment(content);
                break;
        }
    }


    /**
     * 获取素材详情
     */
    private void queryMaterialById() {
        // Fetches the material and its attachments and fills the header. It also sets material and
        // materialResources, which the download, share and like handlers read later.
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("material/getMaterialById.shtml")
                .addParams("material_id", material_id)
                .addParams("token", token);
        ServerApi.post(request, new HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String msg) {
                Log.e("BaseActivity", "获取素材详情失败," + msg);
            }

            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "获取素材详情成功 " + response);
                // The whole body maps to MaterialDetail. Its obj becomes material and its items
                // become materialResources.
                MaterialDetail detail = new Gson().fromJson(response, MaterialDetail.class);
                material = detail.getObj();
                materialResources = detail.getItems();
                Glide.with(instance).load(material.getAdmin_head_pic()).placeholder(R.drawable.head_temp).error(R.drawable.head_temp).into(mHeadViewHolder.ivHead);
                mHeadViewHolder.tvName.setText(material.getAdmin_name());
                // The text block is hidden when the detail is null or empty, so the header has no
                // blank gap.
                if (material.getMaterial_detail() == null || "".equals(material.getMaterial_detail())) {
                    mHeadViewHolder.tvDetail.setVisibility(View.GONE);
                } else {
                    mHeadViewHolder.tvDetail.setVisibility(View.VISIBLE);
                    mHeadViewHolder.tvDetail.setText(material.getMaterial_detail());
                }
                // A create time of 0 means no timestamp and shows a blank date. Any other value is
                // formatted through DateUtils with the pattern "yyyy-MM-dd HH:mm".
                if (material.getMaterial_create_time() == 0) {
                    mHeadViewHolder.tv_date.setText("");
                } else {
                    String stampToDate = DateUtils.stampToDate(material.getMaterial_create_time(), "yyyy-MM-dd HH:mm");
                    mHeadViewHolder.tv_date.setText(stampToDate);
                }
                // A zero count shows the label text and any other count shows the number. For
                // example, 0 likes shows the like label, while 7 shows "7". The share counter
                // follows the same rule.
                if (material.getMaterial_forward() == 0) {
                    mHeadViewHolder.tv_dianzan.setText("点赞");
                } else {
                    mHeadViewHolder.tv_dianzan.setText(material.getMaterial_forward() + "");
                }
                if (material.getMaterial_share() == 0) {
                    mHeadViewHolder.tv_zhuanfa.setText("转发");
                } else {
                    mHeadViewHolder.tv_zhuanfa.setText(material.getMaterial_share() + "");
                }
                // A non-null forward_id marks the material as already liked by this user. The
                // button is then disabled and shows the selected icon, so forward is not called
                // again from the header.
                if (material.getForward_id() == null) {
                    mHeadViewHolder.iv_dianzan.setImageResource(R.drawable.dianzan);
                    mHeadViewHolder.ll_dianzan.setEnabled(true);
                } else {
                    mHeadViewHolder.ll_dianzan.setEnabled(false);
                    mHeadViewHolder.iv_dianzan.setImageResource(R.drawable.dianzan_sel);
                }
                // Layout depends on the attachment count. None hides the media area. One shows a
                // single image or a video. Two or more fill the grid.
                if (materialResources == null || materialResources.size() == 0) {
                    mHeadViewHolder.rlResounce.setVisibility(View.GONE);
                } else {
                    mHeadViewHolder.rlResounce.setVisibility(View.VISIBLE);
                    if (materialResources.size() == 1) {
                        mHeadViewHolder.grid_view.setVisibility(View.GONE);
                        mHeadViewHolder.iv_detail.setVisibility(View.GONE);
                        mHeadViewHolder.videoplayer.setVisibility(View.GONE);
                        // Only type 1 shows as an image. Any other type of a single attachment is
                        // set up in the video player.
                        if (materialResources.get(0).getEnclosure_type() == 1) {

                            mHeadViewHolder.iv_detail.setVisibility(View.VISIBLE);
                            String detailImgUrl = materialResources.get(0).getEnclosure_url();
                            //图片
                            Glide.with(instance).load(detailImgUrl).placeholder(R.drawable.image_show).error(R.drawable.image_show)
                                    .into(mHeadViewHolder.iv_detail);
                            mHeadViewHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The preview list is built from all attachments at tap time
                                    // and opens at index 0. In this branch there is exactly one.
                                    ArrayList<String> photo_list = new ArrayList<>();
                                    for (MaterialEnclosure resource : materialResources) {
                                        photo_list.add(resource.getEnclosure_url());
                                    }
                                    Intent intent = new Intent(instance, PhotoViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("photo_list", photo_list);
                                    intent.putExtra("list", bundle);
                                    intent.putExtra("position", 0);
                                    instance.startActivity(intent);
                                }
                            });
                        } else {
                            //视频
                            mHeadViewHolder.videoplayer.setVisibility(View.VISIBLE);
                            MaterialEnclosure enclosure = materialResources.get(0);
                            // The attachment URL plays in list layout with an empty title. The
                            // thumbnail comes from the material's advertisement image URL, not
                            // from the attachment.
                            mHeadViewHolder.videoplayer.setUp(enclosure.getEnclosure_url(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                            Glide.with(instance).load(material.getAdvertisement_image_url()).centerCrop().into(mHeadViewHolder.videoplayer.thumbImageView);
                        }
                    } else {
                        mHeadViewHolder.iv_detail.setVisibility(View.GONE);
                        mHeadViewHolder.grid_view.setVisibility(View.VISIBLE);
                        mHeadViewHolder.videoplayer.setVisibility(View.GONE);
                        // A new grid adapter is built on every successful detail load, so a
                        // refresh replaces the old grid contents.
                        MaterialDetailGridViewAdapter adapter = new MaterialDetailGridViewAdapter(instance, materialResources);
                        // Up to four images use two columns, so 4 images form a 2×2 block. Five or
                        // more use three columns, so 5 images make one full row of three and a
                        // second row of two.
                        if (materialResources.size() <= 4) {
                            mHeadViewHolder.grid_view.setNumColumns(2);
                        } else {
                            mHeadViewHolder.grid_view.setNumColumns(3);
                        }
                        mHeadViewHolder.grid_view.setAdapter(adapter);
                        //图片预览
                        mHeadViewHolder.grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Grid index i maps to the same index in photo_list, since both
                                // come from materialResources in the same order.
                                ArrayList<String> photo_list = new ArrayList<>();
                                for (MaterialEnclosure resource : materialResources) {
                                    photo_list.add(resource.getEnclosure_url());
                                }
                                Intent intent = new Intent(instance, PhotoViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("photo_list", photo_list);
                                intent.putExtra("list", bundle);
                                intent.putExtra("position", i);
                                instance.startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                Log.e("BaseActivity", "获取素材详情失败," + msg);
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onException() {
                Log.e("BaseActivity", "获取素材详情错误");
            }

        });
    }

    /**
     * 获取评论
     */
    private void onRefreshMaterialComment() {
        // The list is emptied and the adapter notified before the request is sent, so old comments
        // disappear at once rather than when the response comes back.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // A load-more request always carries page 2 or higher, so once page is back at 1 its
        // captured requested value can never match again.
        page = 1;
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("material/getMaterialCommentList.shtml")
                .addParams("material_id", material_id)
                .addParams("token", token)
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize));
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "获取评论：," + response);
                // Missing attributes set totalCount to 0, and a response with no items adds
                // nothing. In both cases the notify below still runs.
                MaterialCommentParent mcp = new Gson().fromJson(response, MaterialCommentParent.class);
                MaterialCommentAttr attributes = mcp.getAttributes();
                if (attributes != null) {
                    List<MaterialComment> list = attributes.getItems();
                    totalCount = attributes.getTotalcount();
                    if (list != null && list.size() > 0) {
                        mData.addAll(list);
                    }
                } else {
                    totalCount = 0;
                }
                mAdapter.notifyDataSetChanged();
                //获取评论之后初始化EditText
                mComment = null;
                etReplyContent.setHint("发表评论");
                // Only an empty first page writes the end-of-list text here. A non-empty page
                // leaves the footer as it is until loadMoreMaterialComment finds no more pages.
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("获取评论请求失败," + result);

            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取评论请求报错");

            }

            // Clearing isLoading here is what turns on scroll paging after the first page. onLoad
            // also stops the pull-to-refresh spinner.
            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                onLoad();
            }
        });
    }

    /**
     * 获取评论的分页
     */
    private void loadMoreMaterialComment() {
        // Checks whether the pages already fetched cover totalCount. With page 2 and totalCount
        // 20, 20 >= 20 ends the list. With totalCount 21, page moves to 3 and a request is sent.
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            // page is advanced before the request is sent. A failure takes it back, and a reply
            // that comes after a refresh is dropped.
            page++;
            // Captured so each callback can tell whether page still refers to this request or has
            // since been reset or moved on.
            final int requested = page;
            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("material/getMaterialCommentList.shtml")
                    .addParams("material_id", material_id)
                    .addParams("token", token)
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize));
            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String response) {
                    Log.e("BaseActivity", "获取评论：," + response);
                    // A reply whose page is no longer current is ignored, so comments from before
                    // a refresh are not appended to the new list.
                    if (requested != page) return;
                    MaterialCommentParent mcp = new Gson().fromJson(response, MaterialCommentParent.class);
                    MaterialCommentAttr attributes = mcp.getAttributes();
                    if (attributes != null) {
                        List<MaterialComment> list = attributes.getItems();
                        if (list != null && list.size() > 0) {
                            mData.addAll(list);
                        }
                    }
                    // The adapter is notified even when no items arrived, which keeps the adapter
                    // and mData in step.
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // page is only stepped back if it still equals this request's page. After a
                    // refresh has set it to 1, the stale failure leaves it alone instead of taking
                    // it to 0.
                    if (requested == page) page--;
                    ToastUtils.toast("获取评论请求失败," + result);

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
                    ToastUtils.toast("获取评论请求报错");

                }

                @Override
                public void onAfter() {
                    // Releases the isLoading lock whatever the outcome, so the next scroll can
                    // retry the same page after a rollback.
                    super.onAfter();
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * Stops the pull-to-refresh indicator. Called after each comment request and when paging
     * reaches the end.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * 发表评论
     */
    private void saveMaterialComment(String information) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("material/saveMaterialComment.shtml")
                .addParams("material_comment_content", information)
                .addParams("token", token)
                .addParams("material_id", material_id);
        if (mComment != null) {
            request.addParams("p_comment_id", mComment.getMaterial_comment_id());
        } else {
            request.addParams("admin_name", user.getObj().getUser_name())
                    .addParams("admin_id", user.getObj().getUser_id());
        }
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "发表评论：," + response);
                // The text, hint and reply target are only reset once the server accepts the post.
                // On failure the typed content and the reply target stay in place.
                etReplyContent.setText("");
                etReplyContent.setHint("发表评论");
                mComment = null;
                onRefreshMaterialComment();
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("发表评论请求失败," + result);

            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("发表评论请求报错");

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });
    }

    /**
     * 素材点赞
     */
    private void forward(String material_id) {
        // Sends a like for the given id. The response's attributes.addtime decides whether the
        // shown count goes up.
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("material/forwardMaterial.shtml")
                .addParams("material_id", material_id)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e("BaseActivity", "素材点赞：," + response);
                try {
                    // Read with JSONObject instead of Gson, so a missing attributes or addtime key
                    // shows a toast. A non-integer addtime throws JSONException, which is caught
                    // below.
                    JSONObject object = new JSONObject(response);
                    if (object.has("attributes")) {
                        JSONObject attributes = object.getJSONObject("attributes");
                        if (attributes.has("addtime")) {
                            // Only addtime == 1 bumps the local like count, once the detail has
                            // loaded. Any addtime value still locks the button in its selected state.
                            int addTime = attributes.getInt("addtime");
                            if (addTime == 1 && material != null) {
                                // The counter is updated on the local material object as well as
                                // the label, so a later read of material sees the new count.
                                // Example: 4 likes with addtime 1 becomes 5.
                                int forward = material.getMaterial_forward() + 1;
                                material.setMaterial_forward(forward);
                                mHeadViewHolder.tv_dianzan.setText(material.getMaterial_forward() + "");
                            }
                            mHeadViewHolder.ll_dianzan.setEnabled(false);
                            mHeadViewHolder.iv_dianzan.setImageResource(R.drawable.dianzan_sel);
                        } else {
                            ToastUtils.toast("返回值没有addtime");
                        }
                    } else {
                        ToastUtils.toast("返回值没有attributes");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.toast("点赞解析失败," + e.getMessage());
                }
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                super.onWrong(code, msg, result);
                ToastUtils.toast("请求失败," + result);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("请求报错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Downloads the queued images one at a time. Each finished, failed or errored item bumps
     * downloadIndex on the UI thread and calls this again, so one bad image does not stop the rest.
     * Once downloadIndex reaches images.size(), the queue is cleared and the dialog closed. A
     * non-empty hint then triggers shareMaterial for images.
     */
    private void downImages(String hint, String id, int flag) {
        if (downloadIndex < images.size()) {
            // The local file name is the last segment of the URL; ".../x/photo.jpg" is saved as
            // "photo.jpg" in the download folder.
            String[] split = images.get(downloadIndex).getEnclosure_url().split("/");
            final String name = split[split.length - 1];
            // Removes the public URL prefix that OssUtils puts on, leaving the path that
            // downloadFile receives.
            String url = images.get(downloadIndex).getEnclosure_url()
                    .replace(OssUtils.PUBLIC_PREFIX, "");
            // The message uses 1-based numbering. With three images queued, downloadIndex 0 shows
            // 1/3 and downloadIndex 2 shows 3/3.
            progressDialog.setMessage("正在下载第" + (downloadIndex + 1) + "/" + images.size() + "张图片" + hint);
            // The download and the file copy run off the UI thread. Anything that touches views,
            // downloadIndex or the next step is posted back with runOnUiThread.
            new Thread(() -> {
                OssUtils.getInstance().downloadFile(url, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        // Copies the object stream to the file in 2048-byte chunks until read
                        // returns -1. This runs on the thread that delivers the callback.
                        InputStream inputStream = result.getObjectContent();
                        try {
                            byte[] buffer = new byte[2048];
                            int len;
                            // Every image goes into the directory returned by
                            // IApp.getDownloadFile.
                            String fileName = IApp.getInstance().getDownloadFile().getAbsolutePath() + File.separatorChar + name;
                            File output = new File(fileName);
                            File parent = output.getParentFile();
                            // The folder is created on first use. Without it, the FileOutputStream
                            // below would fail and this item would be reported as failed.
                            if (parent != null && !parent.exists()) {
                                parent.mkdirs();
                            }
                            OutputStream outputStream = new FileOutputStream(output);
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            inputStream.close();
                            outputStream.close();
                            // The saved file is passed to OssUtils.sendActionMedia before the next
                            // step begins.
                            OssUtils.sendActionMedia(instance, output);
                            // Only the direct-share mode (flag 1) collects paths for the share
                            // sheet. Flag 0 opens another app, and flag 3, the plain save,
                            // collects nothing.
                            if (flag == 1) {
                                imagePaths.add(output.getAbsolutePath());
                            }
                            runOnUiThread(() -> {
                                // downloadIndex still refers to the image just saved here, so
                                // downloadIndex + 1 is its 1-based number.
                                Log.e("BaseActivity", "第" + (downloadIndex + 1) + "张图片下载成功,地址：" + output.getPath());
                                downloadIndex++;
                                downImages(hint, id, flag);
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> {
                                ToastUtils.toast("第" + (downloadIndex + 1) + "张图片下载失败，" + e.getMessage());
                                downloadIndex++;
                                downImages(hint, id, flag);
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
                                downImages(hint, id, flag);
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
                                downImages(hint, id, flag);
                            });
                        }
                    }
                }, null);
            }).start();
        } else {
            // Resetting the index and queue here means the next run, from either the download
            // button or a share dialog, starts from the first item.
            downloadIndex = 0;
            images.clear();
            progressDialog.dismiss();
            ToastUtils.toast("下载完成");
            // An empty hint marks a plain download with nothing to share or record.
            if (!"".equals(hint)) {
                // Passes isImage 1 so that shareMaterial opens the multi-image share with
                // imagePaths.
                shareMaterial(id, flag, 1);
            }
        }
    }

    /**
     * 下载视频
     */
    private void downloadVideo(String hint, String id, MaterialEnclosure enclosure, int flag) {
        String[] split = enclosure.getEnclosure_url().split("/");
        final String name = split[split.length - 1];
        // Removes the public prefix in the same way downImages does, so the SDK receives the
        // stored object path.
        String url = enclosure.getEnclosure_url()
                .replace(OssUtils.PUBLIC_PREFIX, "");
        progressDialog.setMessage("正在下载视频" + hint);
        new Thread(() -> {
            OssUtils.getInstance().downloadFile(url, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    InputStream inputStream = result.getObjectContent();
                    try {
                        byte[] buffer = new byte[2048];
                        int len;
                        String fileName = IApp.getInstance().getDownloadFile().getAbsolutePath() + File.separatorChar + name;
                        File output = new File(fileName);
                        OutputStream outputStream = new FileOutputStream(output);
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        inputStream.close();
                        outputStream.close();
                        OssUtils.sendActionMedia(instance, output);
                        // Set on the worker thread before the UI step runs, so shareMaterial,
                        // which is called from that step, reads the new path.
                        mediaPath = output.getAbsolutePath();
                        runOnUiThread(() -> {
                            progressDialog.dismiss();
                            ToastUtils.toast("视频下载成功");
                            Log.e("BaseActivity", "视频下载的本地地址：" + output.getPath());
                            // The header download passes an empty hint, so a plain save shows its
                            // toast and stops here.
                            if (!"".equals(hint)) {
                                shareMaterial(id, flag, 0);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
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
            }, null);
        }).start();
    }

    /**
     * Opens a two-button share dialog for images. Each button copies non-empty text to the
     * clipboard and queues the attachments. The first button uses flag 0, which opens the target
     * app when done; the second uses flag 1, which opens the system share sheet with the saved
     * files. A null or empty list only shows a toast, so text alone is never shared.
     */
    private void shareImage(String material_id, String material_detail, List<MaterialEnclosure> materialEnclosures) {
        MaterialShareDialog dialog = new MaterialShareDialog(instance, new MaterialShareDialog.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_share1:
                        if (!"".equals(material_detail)) {
                            ShareUtils.getInstance().clipData(instance, material_detail);
                        }
                        if (materialEnclosures != null && materialEnclosures.size() > 0) {
                            images.clear();
                            downloadIndex = 0;
                            images.addAll(materialEnclosures);
                            progressDialog.show();
                            // The non-empty hint is added to the progress message, and it is also
                            // what allows downImages to call shareMaterial when the chain ends.
                            downImages("，文案已复制，下载完成后跳转到微信。", material_id, 0);
                        } else {
                            ToastUtils.toast("不能只分享文字");
                        }
                        break;
                    case R.id.tv_share2:
                        if (!"".equals(material_detail)) {
                            ShareUtils.getInstance().clipData(instance, material_detail);
                        }
                        if (materialEnclosures != null && materialEnclosures.size() > 0) {
                            images.clear();
                            downloadIndex = 0;
                            images.addAll(materialEnclosures);
                            progressDialog.show();
                            downImages("，文案已复制，下载完成后开始分享。", material_id, 1);
                        } else {
                            ToastUtils.toast("不能只分享文字");
                        }
                        break;
                }
            }
        });
        dialog.setText("手动分享", "直接分享");
        dialog.show();
    }

    /**
     * 分享视频
     *
     * @param resource        视频素材
     */
    private void shareVideo(String material_id, String material_detail, MaterialEnclosure resource) {
        MaterialShareDialog dialog = new MaterialShareDialog(instance, new MaterialShareDialog.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_share1:
                        if (!"".equals(material_detail)) {
                            ShareUtils.getInstance().clipData(instance, material_detail);
                        }
                        progressDialog.show();
                        downloadVideo("，文案已复制，下载完成后跳转到微信。", material_id, resource, 0);
                        break;
                    case R.id.tv_share2:
                        if (!"".equals(material_detail)) {
                            ShareUtils.getInstance().clipData(instance, material_detail);
                        }
                        progressDialog.show();
                        downloadVideo("，文案已复制，下载完成后开始分享。", material_id, resource, 1);
                        break;
                }
            }
        });
        dialog.setText("保存发送（视频较清晰）", "直接发送到微信（压缩会模糊）");
        dialog.show();
    }

    /**
     * Records the share on the server, then hands off in onAfter. flag selects how: 0 opens
     * another app, and any other value opens the system share sheet. isImage 1 selects imagePaths;
     * any other value selects mediaPath.
     */
    private void shareMaterial(String material_id, int flag, int isImage) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("material/shareMaterial.shtml")
                .addParams("token", token)
                .addParams("material_id", material_id);
        ServerApi.post(request, new SimpleHttpCallBack() {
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
                // Flag 0 builds a launcher intent for the component named in cmp. NEW_TASK starts
                // it in its own task, and ActivityNotFoundException is caught when that app is not
                // installed.
                if (flag == 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.toast("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                } else {
                    if (isImage == 1) {
                        //图片
                        ShareUtils.getInstance().shareMoreImage(instance, imagePaths, "分享到");
                    } else {
                        //视频
                        ShareUtils.getInstance().shareMedia(instance, mediaPath, "分享到");
                    }
                }

            }
        });

    }

    /**
     * Makes the reply box focusable and focuses it, then asks the window to keep the keyboard
     * shown so the user can type the reply straight away.
     */
    private void showSoftInput() {
        etReplyContent.setFocusable(true);
        etReplyContent.setFocusableInTouchMode(true);
        etReplyContent.requestFocus();
        instance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 关闭键盘事件
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Keeps the header's child views, looked up once in the constructor. queryMaterialById fills
     * them and initListener attaches click handlers to them.
     */
    private class HeadViewHolder {
        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvDetail;
        private RelativeLayout rlResounce;
        private ImageView iv_detail;
        private GridView grid_view;
        private JCVideoPlayerStandard videoplayer;
        private TextView tv_date;
        private ImageView iv_download;
        private LinearLayout ll_dianzan;
        private ImageView iv_dianzan;
        private TextView tv_dianzan;
        private LinearLayout ll_zhuanfa;
        private ImageView iv_zhuanfa;
        private TextView tv_zhuanfa;

        HeadViewHolder(View itemView) {
            this.ivHead = itemView.findViewById(R.id.iv_head);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvDetail = itemView.findViewById(R.id.tv_detail);
            this.rlResounce = itemView.findViewById(R.id.rl_resounce);
            this.iv_detail = itemView.findViewById(R.id.iv_detail);
            this.grid_view = itemView.findViewById(R.id.grid_view);
            this.videoplayer = itemView.findViewById(R.id.videoplayer);
            this.tv_date = itemView.findViewById(R.id.tv_date);
            this.iv_download = itemView.findViewById(R.id.iv_download);
            this.ll_dianzan = itemView.findViewById(R.id.ll_dianzan);
            this.iv_dianzan = itemView.findViewById(R.id.iv_dianzan);
            this.tv_dianzan = itemView.findViewById(R.id.tv_dianzan);
            this.ll_zhuanfa = itemView.findViewById(R.id.ll_zhuanfa);
            this.iv_zhuanfa = itemView.findViewById(R.id.iv_zhuanfa);
            this.tv_zhuanfa = itemView.findViewById(R.id.tv_zhuanfa);
        }
    }

    /**
     * Keeps the footer's text view. It starts with the loading text and switches to the
     * end-of-list text when paging finds no more rows or the first page is empty.
     */
    private class FootViewHolder {

        TextView toast;

        FootViewHolder(View itemView) {
            toast = itemView.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }
}
