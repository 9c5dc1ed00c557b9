/*
 * Shows one recorded course video: it plays the video, renders the course description as HTML and
 * lists paged comments that the user can add to or reply to. initData must run before initView,
 * because it sets instance and the recording fields that initView and later requests read.
 * loadData sends the detail request, which fills the header, the share-rank avatars and the
 * description, and on success calls onRefresh for the first comment page. Later pages come from
 * the scroll listener through loadMore, which shares page, totalCount and isLoading with
 * onRefresh. The share button downloads the video from OSS on a worker thread, records the share
 * with the server, then hands the file to another app.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolVideoDetailAdapter;
import com.peldaza.businessScholl.model.entity.SchoolVideo;
import com.peldaza.businessScholl.model.entity.SchoolVideoComment;
import com.peldaza.businessScholl.model.entity.SchoolVideoDetail;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.DateUtils;
import com.peldaza.businessScholl.model.utils.DensityUtils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ShareUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.dialog.MaterialShareDialog;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;
import com.peldaza.businessScholl.view.widget.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class SchoolVideoDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to this in initData and used as the Context for views, requests and dialogs, so it is
     * null until initData has run.
     */
    public  SchoolVideoDetailActivity  instance;

    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.webView)
    WebView webView;

    private SchoolVideoDetailAdapter mAdapter;     //适配器
    private List<SchoolVideoComment.SchoolVideoCommentItem> mData;         //数据源

    /**
     * Holds the footer row added to the adapter; its text is changed to the end-of-list message
     * once paging runs out or the list is empty.
     */
    private FootViewHolder mFootViewHolder;

    @Override
    protected int getLayoutId() {
        // Called before the layout is inflated, so the window resizes instead of panning when the
        // keyboard opens over the comment box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_school_video_detail;
    }
    /**
     * These four come from the launching intent's extras and stay fixed for the life of the
     * screen; recording_id keys every server request made here.
     */
    private String recording_create_userid;//课程创建用户id
    private String recording_id;
    private String recording_url;
    private String recording_title;

    @Override
    protected void initData() {
        super.initData();
        instance=this;

        // getString returns null for a missing key, and the null checks on recording_create_userid
        // below depend on that.
        Bundle extras = getIntent().getExtras();
        recording_create_userid=extras.getString("recording_create_userid") ;
        recording_id=extras.getString("recording_id") ;
        recording_url=extras.getString("recording_url") ;
        recording_title=extras.getString("recording_title") ;

        // Created before initView so the adapter can be handed this same list; refresh and paging
        // mutate it in place and never replace it.
        mData=new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        // Sizes the status_bar view to the system status bar height, so the content below starts
        // under the status bar.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));

        tvTitle.setText(recording_title);

        initVideo();

        String path="android.resource://"+getApplicationContext().getPackageName()+"/2131230821";
        // The player is bound to the URL passed in the intent, not to one from the detail
        // response, so playback can start before that request returns.
        videoplayer.setUp(recording_url,JCVideoPlayer.SCREEN_LAYOUT_NORMAL,"");
        // The thumbnail is always the local bg_video drawable, scaled to fill the thumbnail view.
        Glide.with(this).load(R.drawable.bg_video)
                .centerCrop()
                .into(videoplayer.thumbImageView);

        // The listener is static on JCVideoPlayer, so onResume sets this screen's own and the detail
        // on top counts its own recording. Apart from logging, the only real action is counting a
        // watch when playback finishes on its own.
        jcUserAction = new JCUserActionStandard() {
            @Override
            public void onEvent(int type, String url, int screen, Object... objects) {
                switch (type) {
                    case JCUserAction.ON_CLICK_START_ICON:
                        Log.i("USER_EVENT", "ON_CLICK_START_ICON title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_CLICK_START_ERROR:
                        Log.i("USER_EVENT", "ON_CLICK_START_ERROR title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_CLICK_START_AUTO_COMPLETE:
                        Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_CLICK_PAUSE:
                        Log.i("USER_EVENT", "ON_CLICK_PAUSE title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_CLICK_RESUME:
                        Log.i("USER_EVENT", "ON_CLICK_RESUME title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_SEEK_POSITION:
                        Log.i("USER_EVENT", "ON_SEEK_POSITION title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_AUTO_COMPLETE:
                        // Only here does a player event reach the server: a watch is counted when
                        // the video plays to its end, and not when the user pauses or quits.
                        addWatch();
                        Log.i("USER_EVENT", "ON_AUTO_COMPLETE title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_ENTER_FULLSCREEN:
                        Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_QUIT_FULLSCREEN:
                        Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_ENTER_TINYSCREEN:
                        Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_QUIT_TINYSCREEN:
                        Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_TOUCH_SCREEN_SEEK_VOLUME:
                        Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserAction.ON_TOUCH_SCREEN_SEEK_POSITION:
                        Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserActionStandard.ON_CLICK_START_THUMB:
                        Log.i("USER_EVENT", "ON_CLICK_START_THUMB title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    case JCUserActionStandard.ON_CLICK_BLANK:
                        Log.i("USER_EVENT", "ON_CLICK_BLANK title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                        break;
                    default:
                        Log.i("USER_EVENT", "unknow");
                        break;
                }
            }
        };

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Safe to declare only while item changes never resize the RecyclerView itself; the list
        // grows inside the SwipeRefreshLayout.
        recyclerView.setHasFixedSize(true);

        mAdapter = new SchoolVideoDetailAdapter(instance,mData);

        View view = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end,recyclerView,false);
        mFootViewHolder = new FootViewHolder(view);
        // The footer is attached before setAdapter, so it shows the loading text from its first
        // layout.
        mAdapter.addFooterView(view);

        recyclerView.setAdapter(mAdapter);

        //设置进度条的偏移量
        swipeRefresh.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics()));
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // isLoading starts true and is first cleared in onRefresh's onAfter, so scrolling
                // cannot page until the first page has come back; it also stops a second loadMore
                // while one is in flight.
                if (!isLoading) {
                    isLoading = true;
                    loadMore();
                }
            }
        });

        // A first guess from the intent extra only; queryDesc sets this visibility again from the
        // server data and hides the row when the creator is the current user.
        if (recording_create_userid!=null&&!"".equals(recording_create_userid)){
            llAll.setVisibility(View.VISIBLE);
        }else {
            llAll.setVisibility(View.GONE);
        }

        // Not cancelable, so the user cannot dismiss it while a download runs; each download path
        // dismisses it on the UI thread.
        progressDialog=new ProgressDialog(instance);
        progressDialog.setCancelable(false);

        //启用Javascript
        WebSettings settings = webView.getSettings();
        // The description HTML is loaded into this WebView in queryDesc after getNewContent has
        // cleaned it.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);//是否支持缩放，默认是支持
        settings.setBuiltInZoomControls(false);//是否要显示缩放按钮，默认是显示
        settings.setDisplayZoomControls(false);//是否显示缩放按钮，默认是显示
    }

    private ProgressDialog progressDialog;

    @Override
    protected void initListener() {
        super.initListener();
        // The reply target is only stored here; saveComment reads mComment to decide whether a new
        // comment is a reply.
        mAdapter.setReplyListener(new SchoolVideoDetailAdapter.OnReplyListener() {
            @Override
            public void onReply(View view, int position) {
                SchoolVideoComment.SchoolVideoCommentItem commentItem = mData.get(position);
                // Tapping one's own comment does nothing, so a user cannot reply to themself; this
                // compares the comment's user_id with the logged-in user's.
                if (commentItem.getUser_id().equals(user.getObj().getUser_id())) {
                    return;
                }
                // Stays set until a comment is posted or the comment list is refreshed, both of
                // which clear it.
                mComment = mData.get(position);
                etReplyContent.setHint("@"+mComment.getUser_name());
                showSoftInput();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The comment list is not loaded here; queryDesc starts it only after the detail request
        // succeeds.
        queryDesc();
    }

    /**
     * Both the sensor manager and the auto-fullscreen listener are created in initVideo from
     * initView, and onResume and onPause depend on them being non-null.
     */
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    JCUserActionStandard jcUserAction;
    SensorManager sensorManager;

    private void initVideo(){
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered on every resume and unregistered in onPause, so the accelerometer drives
        // auto-fullscreen only while the screen is visible.
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        JCVideoPlayer.setJcUserAction(jcUserAction);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
        // Stops and releases the player on pause, so playback does not carry on behind another
        // screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player library returns true when it has handled Back itself, such as by leaving
        // fullscreen, and the activity then stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_desc_title)
    TextView tvDescTitle;
    @BindView(R.id.ll_image)
    LinearLayout llImage;
    @OnClick({R.id.iv_left, R.id.tv_right, R.id.ll_all,R.id.rl_desc,R.id.rl_comment,R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // recording_detail is null until queryDesc succeeds, but this button only becomes
                // visible inside that success path, when recording_state is 1.
                shareVideo(recording_id,recording_detail,recording_url);
                break;
            case R.id.ll_all:
                Intent intent=new Intent(instance, SchoolVideoRoomActivity.class);
                intent.putExtra("userId",recording_create_userid);
                startActivity(intent);
                break;
            case R.id.rl_desc:
                // showFlag is 0 while the description tab is shown, so tapping the active tab does
                // nothing.
                if (showFlag==0){
                    return;
                }
                showFlag=0;
                svDescription.setVisibility(View.VISIBLE);
                llComment.setVisibility(View.GONE);
                tvLine1.setVisibility(View.VISIBLE);
                tvLine2.setVisibility(View.GONE);
                break;
            case R.id.rl_comment:
                // recording_state is 0 until queryDesc sets it, so the comment tab stays blocked
                // until the detail has loaded and while the recording is still awaiting review.
                if (recording_state==0){
                    ToastUtils.toast("待审核状态不能发表评论");
                    return;
                }
                if (showFlag==1){
                    return;
                }
                showFlag=1;
                svDescription.setVisibility(View.GONE);
                llComment.setVisibility(View.VISIBLE);
                tvLine1.setVisibility(View.GONE);
                tvLine2.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_commit:
                // Text that is only whitespace trims to "", so it is rejected with a toast and no
                // request is sent.
                String commentContent = etReplyContent.getText().toString().trim();
                if ("".equals(commentContent)) {
                    ToastUtils.toast("请输入评论");
                    return;
                }
                // The keyboard is hidden before the request is sent; the text itself is cleared
                // only once the post succeeds.
                hideSoftInput(instance, etReplyContent);
                saveComment(commentContent);
                break;
        }
    }

    @BindView(R.id.tv_line1)
    TextView tvLine1;
    @BindView(R.id.tv_line2)
    TextView tvLine2;
    @BindView(R.id.sv_description)
    ScrollView svDescription;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_share_rank)
    TextView tvShareRank;
    @BindView(R.id.ll_comment)
    RelativeLayout llComment;
    @BindView(R.id.et_reply_content)
    EditText etReplyContent;

    /**
     * 1-based number of the last comment page requested; onRefresh resets it to 1 and loadMore
     * raises it one page at a time.
     */
    private int page;

    private int showFlag=0;//详情和评论切换标示

    /**
     * Raw description HTML kept from the detail response; shareVideo copies it to the clipboard.
     */
    private String  recording_detail;
    /**
     * Review state from the detail response: 1 shows the share button and 0 blocks the comment
     * tab.
     */
    private int recording_state;

    private int pageSize = 10;
    /**
     * Total comment count reported by the server on the last refresh, and the value loadMore
     * checks against to find the end.
     */
    private int totalCount = 0;
    public boolean isLoading = true;

    private void queryDesc() {

        HttpRequest httpRequest = new HttpRequest(instance);
        // The response is parsed into SchoolVideoDetail; obj fills the header fields, and
        // attributes gives the share list and videoObj.
        httpRequest.setApiPath("recordingApi/getRecord.shtml")
                .addParams("recording_id",recording_id)
                .addParams("token",token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e("BaseActivity", "获取课程介绍成功 " + result);
                SchoolVideoDetail detail = new Gson().fromJson(result, SchoolVideoDetail.class);
                SchoolVideo obj = detail.getObj();
                SchoolVideoDetail.SchoolVideoDetailAttr attributes = detail.getAttributes();

                tvDescTitle.setText(obj.getRecording_title());

                // The create time is a timestamp and comes out in the yyyy-MM-dd HH:mm pattern,
                // such as 2020-05-01 14:30 in that layout.
                String time = DateUtils.stampToDate(obj.getRecording_create_time(), "yyyy-MM-dd HH:mm");
                tvDate.setText(time);
                tvNum.setText(obj.getRecording_times()+"");
                tvName.setText(obj.getRecording_create_user());

                //显示排行
                if (attributes.getSharelist()!=null&&attributes.getSharelist().size()>0) {
                    // Avatars are only rebuilt when the list has entries; an empty or null list
                    // leaves llImage as it was.
                    showShareRank(attributes.getSharelist(),llImage);
                }

                recording_state = obj.getRecording_state();
                if (recording_state==1){
                    tvRight.setVisibility(View.VISIBLE);
                }else {
                    tvRight.setVisibility(View.INVISIBLE);
                }

                // The reply check and this check both assume the logged-in user object is present
                // with an id.
                String currentUserId = user.getObj().getUser_id();

                // 根据视频创建者Id设置进入视频室按钮可见性，本人创建时隐藏
                String creatorId = attributes.getVideoObj().getRecording_create_userid();
                if (creatorId!=null&&!"".equals(creatorId)){
                    // The room entry point is hidden both when the viewer created the video and
                    // when no creator id came back.
                    if (currentUserId.equals(creatorId)) {
                        llAll.setVisibility(View.GONE);
                    }else{
                        llAll.setVisibility(View.VISIBLE);
                    }
                }else {
                    llAll.setVisibility(View.GONE);
                }

                //webView初始化
                recording_detail = attributes.getVideoObj().getRecording_detail();
                String content = attributes.getVideoObj().getRecording_detail();
                if (content!=null&&!"".equals(content)){
                    // A null base URL loads the cleaned HTML as UTF-8 text/html data; an empty
                    // description shows a fixed placeholder string.
                    webView.loadDataWithBaseURL(null,getNewContent(content),"text/html", "utf-8",null);
                }else {
                    webView.loadDataWithBaseURL(null,"暂无评论","text/html", "utf-8",null);
                }

                // Comments load only after the detail request succeeds, so a failed detail
                // request, which closes the screen, never fetches them.
                onRefresh();
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                Log.e("BaseActivity", "获取课程介绍失败," + msg);
                ToastUtils.toast(msg);
                // A rejected detail request closes the screen, since nothing else here can be
                // filled without it.
                finish();
            }

            @Override
            public void onException() {
                Log.e("BaseActivity", "获取课程介绍错误");
            }

            @Override
            public void onAfter() {
            }
        });
    }

    private void  showShareRank(List<SchoolVideoDetail.ShareItem> shareList, LinearLayout llShareRank) {
        // Cleared first so that a second detail load does not add a second row of avatars.
        llShareRank.removeAllViews();
        for (int i = 0; i < shareList.size(); i++) {
            // Shows at most five avatars; a list of eight stops after index 4.
            if (i ==5){
                break;
            }
            CircleImageView imageView=new CircleImageView(instance);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each avatar is 24dp square, while the side margins of 5 are raw pixels, not dp.
            linearParams.width= DensityUtils.dp2px(instance,24);
            linearParams.height= DensityUtils.dp2px(instance,24);
            linearParams.setMargins(5,0,5,0);
            imageView.setLayoutParams(linearParams);
            llShareRank.addView(imageView);
            // The head_temp drawable is shown while an avatar loads and also if it fails.
            Glide.with(instance).load(shareList.get(i).getRecording_share_user_topic())
                    .placeholder(R.drawable.head_temp)
                    .error(R.drawable.head_temp)
                    .into(imageView);
        }
    }

    private void addWatch() {

        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("recordingApi/addRecordingWacth.shtml")
                .addParams("recording_id",recording_id)
                .addParams("token",token);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e("BaseActivity", "成功 " + result);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                Log.e("BaseActivity", "失败," + msg);
                ToastUtils.toast(msg);
                // A rejected watch count closes the screen, as the detail failure does.
                finish();
            }

            @Override
            public void onException() {
                Log.e("BaseActivity", "错误");
            }

            @Override
            public void onAfter() {
            }
        });
    }

    @Override
    public void onRefresh() {
        // The list is emptied and redrawn before the request, so old comments vanish at once even
        // if the request fails.
        mData.clear();
        mAdapter.notifyDataSetChanged();

        page = 1;

        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("recordingApi/getRecordCommentList.shtml")
                .addParams("rec_id",recording_id)
                .addParams("token",token)
                .addParams("pageNo",String.valueOf(page))
                .addParams("pageSize",String.valueOf(pageSize));

        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e("BaseActivity", "获取评论：," + result);
                SchoolVideoComment videoComment = new Gson().fromJson(result, SchoolVideoComment.class);
                SchoolVideoComment.SchoolVideoCommentAttr attributes = videoComment.getAttributes();
                // With no attributes block, totalCount becomes 0; loadMore then sees 1 * 10 >= 0
                // and ends paging at once.
                if (attributes != null) {
                    List<SchoolVideoComment.SchoolVideoCommentItem> items = attributes.getItems();
                    totalCount = attributes.getTotalCount();
                    if (items != null && items.size() > 0) {
                        mData.addAll(items);
                    }
                } else {
                    totalCount = 0;
                }
                mAdapter.notifyDataSetChanged();
                // A refresh drops any pending reply target and puts back the default hint, so the
                // next post is a top-level comment.
                mComment = null;
                etReplyContent.setHint("发表评论");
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

            @Override
            public void onAfter() {
                super.onAfter();
                // Only an empty result sets the end-of-list text here; a full first page leaves
                // the footer as it was.
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
                // onAfter runs after every outcome, so paging is unlocked and the spinner stops
                // even when the request fails.
                isLoading = false;
                onLoad();
            }
        });
    }

    private void loadMore() {

        // Worked example with pageSize 10 and totalCount 25: page 1 gives 10 < 25 and fetches page
        // 2, 20 < 25 fetches page 3, then 30 >= 25 shows the end text and sends no request.
        if (page*pageSize>=totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        }else{
            // The page number goes up before the request is sent. A failed page takes it back, so
            // the next scroll asks for the same page again.
            page++;
            // The page number is captured so each callback can tell whether a refresh has reset
            // page while this request was in flight.
            final int requested = page;
            HttpRequest httpRequest = new HttpRequest(instance);

            httpRequest.setApiPath("recordingApi/getRecordCommentList.shtml")
                    .addParams("rec_id",recording_id)
                    .addParams("token",token)
                    .addParams("pageNo",String.valueOf(page))
                    .addParams("pageSize",String.valueOf(pageSize));

            ServerApi.post(httpRequest, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String result) {
                    // If onRefresh reset page to 1 in the meantime, this late page is dropped
                    // rather than added to the fresh list.
                    if (requested != page) return;
                    Log.e("BaseActivity", "获取评论：," + result);
                    SchoolVideoComment schoolVideoComment = new Gson().fromJson(result, SchoolVideoComment.class);
                    SchoolVideoComment.SchoolVideoCommentAttr attributes = schoolVideoComment.getAttributes();
                    if (attributes != null) {
                        List<SchoolVideoComment.SchoolVideoCommentItem> items = attributes.getItems();
                        if (items != null && items.size() > 0) {
                            mData.addAll(items);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    // Rolls back only when page is still the one requested, so a reset made by a
                    // refresh is not undone.
                    if (requested == page) page--;
                    ToastUtils.toast("获取评论请求失败," + result);
                }

                @Override
                public void onException() {
                    super.onException();
                    if (requested == page) page--;
                    ToastUtils.toast("获取评论请求报错");
                }

                @Override
                public void onFail(String reason) {
                    super.onFail(reason);
                    if (requested == page) page--;
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Runs after every outcome and clears the isLoading flag that the scroll
                    // listener set before calling loadMore.
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * Only stops the swipe-refresh spinner; onRefresh and both branches of loadMore end here.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The comment being replied to; null means the next post is a top-level comment.
     */
    private SchoolVideoComment.SchoolVideoCommentItem mComment = null;

    private void saveComment(String commentContent) {
        HttpRequest httpRequest = new HttpRequest(instance);
        httpRequest.setApiPath("recordingApi/saveRecordComment.shtml")
                .addParams("token",token)
                .addParams("rec_id",recording_id)
                .addParams("admin_name",user.getObj().getUser_name())
                .addParams("admin_id",user.getObj().getUser_id())
                .addParams("rec_comment_content",commentContent);

        // For a reply the parent comment's id is sent, and the same text is sent a second time as
        // comment_content.
        if (mComment != null) {
            httpRequest.addParams("p_comment_id", mComment.getRec_comment_id())
                    .addParams("comment_content", commentContent);
        }

        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e("BaseActivity", "发表评论：," + result);

                // Input and reply target are cleared only on success, so a failed post keeps the
                // typed text for another try.
                etReplyContent.setText("");
                etReplyContent.setHint("");
                mComment = null;
                // Reloads from page 1 so the new comment appears, which also restores the default
                // hint.
                onRefresh();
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

    private class FootViewHolder{

        TextView toast;

        FootViewHolder(View view){
            toast = (TextView) view.findViewById(R.id.toast);
            // Every footer starts with the loading text; paging code swaps it for the end text.
            toast.setText("加载中...");
        }
    }

    /**分享视频*/
    private void shareVideo(String recordingId,String recordingDetail,String resource) {
        MaterialShareDialog dialog=new MaterialShareDialog(instance, new MaterialShareDialog.OnBtnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_share1://下载后跳转到微信
                        // The description is put on the clipboard before the download starts; both
                        // options do the same and differ only in the final shareType.
                        if (!"".equals(recordingDetail)) {
                            ShareUtils.getInstance().clipData(instance,recordingDetail);
                        }
                        // The dialog is shown here and its message is set inside downloadVideo; it
                        // is dismissed on every finishing path of the download.
                        progressDialog.show();
                        //下载视频后分享
                        downloadVideo("，文案已复制，下载完成后跳转到微信。", recordingId,resource,0);
                        break;
                    case R.id.tv_share2://下载后调用系统分享
                        if (!"".equals(recordingDetail)) {
                            ShareUtils.getInstance().clipData(instance,recordingDetail);
                        }
                        progressDialog.show();
                        //下载视频后分享
                        downloadVideo("，文案已复制，下载完成后开始分享。", recordingId,resource,1);
                        break;
                }
            }
        });
        // Sets the two option labels of the share dialog.
        dialog.setText("保存发送（视频较清晰）","直接发送到微信（压缩会模糊）");
        dialog.show();
    }

    private void downloadVideo(String desc, String recordingId, String resource,int shareType) {
        // The local file name is the last path segment of the URL, and the OSS key is the URL with
        // OssUtils.PUBLIC_PREFIX removed; a resource of that prefix plus video/a.mp4 gives the key
        // video/a.mp4 and the file a.mp4.
        String[] pathParts = resource.split("/");
        String fileName = pathParts[pathParts.length-1];
        String objectKey = resource.replace(OssUtils.PUBLIC_PREFIX, "");
        progressDialog.setMessage("正在下载视频"+desc);
        // The download runs on a new thread, and every UI change in the callbacks goes through
        // runOnUiThread.
        new Thread(() -> OssUtils.getInstance().downloadFile(objectKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try {
                    InputStream inputStream = result.getObjectContent();
                    byte[] buffer = new byte[2048];
                    int len=0;
                    // The file goes in the app's download directory under its remote name, so a
                    // later download of the same video writes over it.
                    String savePath = IApp.getDownloadFile().getAbsolutePath() + File.separatorChar + fileName;
                    File file = new File(savePath);
                    OutputStream outputStream = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                    while ((len=inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    inputStream.close();
                    outputStream.close();
                    // The saved file is passed to OssUtils.sendActionMedia before the UI is told
                    // that the download has finished.
                    OssUtils.sendActionMedia(instance, file);
                    String path = file.getAbsolutePath();
                    runOnUiThread(()->{
                        progressDialog.dismiss();
                        ToastUtils.toast("视频下载成功");
                        Log.e("BaseActivity","视频下载的本地地址："+file.getPath());
                        // Each shown caller passes a non-empty desc, so a finished download always
                        // goes on to shareMaterial.
                        if (!"".equals(desc)) {
                            shareMaterial(recordingId,shareType,path);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(()->{
                        progressDialog.dismiss();
                        ToastUtils.toast("视频处理失败，" + e.getMessage());
                    });
                }
            }
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client and service errors are checked apart and either or both may be set; each
                // one dismisses the dialog and shows its own message.
                if (clientException != null) {
                    clientException.printStackTrace();
                    runOnUiThread(()->{
                        progressDialog.dismiss();
                        ToastUtils.toast("视频下载失败," + clientException.getMessage());
                    });
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    runOnUiThread(()->{
                        progressDialog.dismiss();
                        ToastUtils.toast("下载失败,请确认视频文件");
                    });
                }
            }
        }, null)).start();
    }

    /**分享素材*/
    private void shareMaterial(String recordingId, int shareType, String savePath) {
        HttpRequest httpRequest = new HttpRequest(instance);
        // Records the share with the server; the file is handed on in onAfter, so sharing goes
        // ahead whether or not this record succeeds.
        httpRequest.setApiPath("recordingApi/addRecordShare.shtml")
                .addParams("token",token)
                .addParams("recording_id",recordingId);
        ServerApi.post(httpRequest, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e("BaseActivity", "素材分享：," + result);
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
                // shareType 0 opens the launcher activity of a fixed package by explicit component
                // name, and 1 opens the system share sheet with the saved file.
                if (shareType == 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(comp);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.toast("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                } else {
                    ShareUtils.getInstance().shareMedia(instance, savePath,"分享到");
                }
            }
        });
    }

    //弹出软键盘
    private void showSoftInput() {
        // Makes the field focusable and focuses it, so the keyboard that the window mode below
        // forces open types into the comment box.
        etReplyContent.setFocusable(true);
        etReplyContent.setFocusableInTouchMode(true);
        etReplyContent.requestFocus();

        instance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    //隐藏软键盘
    public static void hideSoftInput(Context context, View view) {
        // Uses the given view's window token, so the view must be attached to a window for the
        // keyboard to close.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private LevelListDrawable mDrawable = new LevelListDrawable();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                Bitmap pic = (Bitmap) msg.obj;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(null, pic);
                mDrawable.addLevel(1, 1, bitmapDrawable);
                mDrawable.setBounds(0, 0, pic.getWidth(), pic.getHeight());
                mDrawable.setLevel(1);
                tvDesc.setText(tvDesc.getText());
                tvDesc.invalidate();
            }
        }
    };

    /**
     * 获取图片宽度自适应的网页内容
     */
    private String getNewContent(String htmlContent) {
        // Jsoup.clean keeps only tags and attributes in the relaxed whitelist plus style on every
        // tag; the cleaned text is parsed again so its images can be edited.
        Document doc = Jsoup.parse(Jsoup.clean(htmlContent, Whitelist.relaxed().addAttributes(":all", "style")));
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Each image is forced to the page width with its height scaled to match, so wide
            // pictures are not cut off in the WebView.
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }
}
