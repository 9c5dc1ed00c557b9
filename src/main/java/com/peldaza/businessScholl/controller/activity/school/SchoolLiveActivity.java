/*
 * Runs a live course chat screen: it reads the course from the launching Intent, treats the viewer
 * as the teacher when their user id matches the course creator, then loads permission info and
 * paged history over HTTP. A WebSocket for the course stays open, and its incoming frames are
 * passed to MyHandler, which appends new messages, removes withdrawn ones or shows the online
 * count. Outgoing text, image and voice messages are first posted over HTTP, with images and voice
 * uploaded to OSS beforehand, and the server's response is then relayed through the socket. Voice
 * playback goes through MediaManager, records each played item per user in the NoticeRead table,
 * and can chain on to the next unplayed voice message from the same sender. The shared mData list
 * backs the adapter and is changed by the HTTP callbacks, the handler and the playback callbacks,
 * each followed by notifyDataSetChanged.
 */
package com.peldaza.businessScholl.controller.activity.school;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.controller.activity.common.PermissionsActivity;
import com.peldaza.businessScholl.controller.activity.common.PhotoViewActivity;
import com.peldaza.businessScholl.controller.activity.school.adapter.SchoolLiveAdapter;
import com.peldaza.businessScholl.controller.activity.school.view.AudioRecordButton;
import com.peldaza.businessScholl.controller.activity.school.view.MediaManager;
import com.peldaza.businessScholl.dao.NoticeReadDao;
import com.peldaza.businessScholl.model.entity.NoticeRead;
import com.peldaza.businessScholl.model.entity.SchoolCourse;
import com.peldaza.businessScholl.model.entity.SchoolCourseItem;
import com.peldaza.businessScholl.model.entity.SchoolCourseMsg;
import com.peldaza.businessScholl.model.entity.SchoolCourseUser;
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
import com.peldaza.businessScholl.view.widget.xrecyclerview.LiveRecyclerView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播的Activity
 */
public class SchoolLiveActivity extends BaseActivity implements LiveRecyclerView.LoadingListener {
    public static final String TAG = "SchoolLiveActivity";
    /**
     * Holds this activity once initData runs and is used as the Context everywhere, so initView
     * and the listeners depend on initData having set it first.
     */
    public SchoolLiveActivity instance;
    //业务参数
    private String courseId;//课程ID
    private String courseCreateUserId;//直播老师ID
    private String courseTitle;//课程标题
    private long course_create_time;//课程开始日期
    private int courseState;//课程状态
    /**
     * True for the teacher, who starts at the newest page and pulls older pages in at the top;
     * false for other viewers, who start at page 1 and page forward with load-more.
     */
    private boolean isPullLoadMore;
    //直播历史记录
    private List<SchoolCourseItem> mData;
    private SchoolLiveAdapter adapter;
    //socket信息
    private WebSocketClient webSocketClient;
    private MyHandler mHandler;
    //UI控件
    private HeaderHolder headerHolder;
    private LinearLayoutManager linearManager;
    private boolean isShowRecorder = false;
    /**
     * pageNo is the history page to request next. Its meaning depends on isPullLoadMore: for the
     * teacher it counts down towards 1, for others it counts up. totalCount is the server's
     * message count and bounds both directions.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int totalCount = 0;
    //录音播放
    private String voicePath = "";
    /**
     * Index in mData of the voice item now playing, or -1 when nothing plays. The completion
     * callback in playVoice reads it to find the next item.
     */
    private int voicePlayerCurrent = -1;
    //图片
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 101;
    //ButterKnife控件
    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.live_recyclerView)
    LiveRecyclerView liveRecyclerView;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_voice_state)
    AudioRecordButton tvVoiceState;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        // Set before the layout id is returned so that the keyboard pans the window instead of
        // resizing it, which keeps the message list from being squeezed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_school_live;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        // A missing long or int extra defaults to 0, so a missing courseState reads as "not
        // started" and hides the input bar in initView.
        courseId = getIntent().getStringExtra("courseId");
        courseCreateUserId = getIntent().getStringExtra("courseCreateUserId");
        courseTitle = getIntent().getStringExtra("courseTitle");
        course_create_time = getIntent().getLongExtra("course_create_time", 0);
        courseState = getIntent().getIntExtra("courseState", 0);//课程状态：0未开始，1进行中

        // Only the course creator gets the input bar and the pull-to-refresh paging mode at this
        // point. Guests may get the input bar later in getSeedAuthInfo if the server lists them as
        // guests.
        if (courseCreateUserId.equals(user.getObj().getUser_id())) {
            //展示输入框,判定为老师
            llInput.setVisibility(View.VISIBLE);
            isPullLoadMore = true;
        } else {
            isPullLoadMore = false;
            llInput.setVisibility(View.GONE);
        }

        mData = new ArrayList<>();
        // The no-argument Handler constructor binds to the looper of the thread running initData,
        // which is where the socket frames and DB notices are delivered.
        mHandler = new MyHandler(instance);
    }

    @Override
    protected void initView() {
        super.initView();
        // Sizes the placeholder view to the system status bar height so that the page content
        // starts below it.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));


        ivRight.setVisibility(View.GONE);
        View headerView = View.inflate(instance, R.layout.header_school_live, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerHolder = new HeaderHolder(headerView);
        liveRecyclerView.addHeaderView(headerView);
        // Exactly one paging gesture is enabled: pull-refresh for the teacher to fetch older
        // pages, load-more for everyone else.
        liveRecyclerView.setPullRefreshEnabled(isPullLoadMore);//头部刷新More,底部加载
        liveRecyclerView.setLoadingMoreEnabled(!isPullLoadMore);
        liveRecyclerView.setRefreshProgressStyle(22);
        liveRecyclerView.setLoadingListener(this);
        //创建布局管理器
        linearManager = new LinearLayoutManager(instance);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        liveRecyclerView.setLayoutManager(linearManager);
        //创建适配器
        adapter = new SchoolLiveAdapter(instance, mData, user.getObj().getUser_id());
        liveRecyclerView.setAdapter(adapter);
        //加载默认数据
        headerHolder.tvHeaderTitle.setText(courseTitle);
        String dateTime = DateUtils.stampToDate(course_create_time, "yyyy-MM-dd HH:mm");
        headerHolder.tvHeaderDate.setText("本次直播于 " + dateTime + " 开始");

        // A course that has not started hides input even for the teacher. The guest branch in
        // getSeedAuthInfo also shows input only when courseState is 1.
        if (0 == courseState) {
            //如果未开始，则无法发送消息
            llInput.setVisibility(View.GONE);
        }

        //连接Socket
        initWebSocket();
    }

    /**
     * 连接WebSocket
     */
    private void initWebSocket() {
        // The client is built only once per instance. onDestroy nulls the field, so a new client
        // is created only after that.
        if (webSocketClient == null) {
            // The base URL comes from the "businessScholl.chat" system property when it is set,
            // otherwise from the default shown. The courseId is appended, so each course has its
            // own socket path.
            URI uri = URI.create(System.getProperty("businessScholl.chat", "ws://chat.example:86/live_websocket/websocket/") + courseId);
            webSocketClient = new WebSocketClient(uri, new Draft_6455()) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Log.e("WebSocket", "onOpen()");
                }

                // Runs on the socket's own thread, so the raw text is copied into a Bundle and
                // posted as what 0x1001. MyHandler then touches mData and the views on its own
                // looper.
                @Override
                public void onMessage(String message) {
                    Log.e("WebSocket", "onMessage()，" + message);
                    Message msg = new Message();
                    msg.what = 0x1001;
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.e("WebSocket", "onClose()," + reason);
                }

                @Override
                public void onError(Exception ex) {
                    Log.e("WebSocket", "onError()," + ex.getMessage());
                }
            };
        }

        // Connects on the client's own thread; onError and onClose report a failed connection.
        webSocketClient.connect();
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setListener(new SchoolLiveAdapter.OnClickListener() {
            // Stops whatever voice item is still flagged as playing before starting the clicked
            // one, so only one sound plays at a time. The dy supplied by the adapter is passed on
            // as playVoice's scroll step.
            @Override
            public void onClickVoice(int position, ImageView ivPlayer, int lineHeight, int dy) {
                if (voicePlayerCurrent != -1) {
                    if (mData.get(voicePlayerCurrent).isPlaying()) {
                        mData.get(voicePlayerCurrent).setPlaying(false);
                        adapter.notifyDataSetChanged();
                        voicePath = "";
                        voicePlayerCurrent = -1;
                        MediaManager.release();
                    }
                }

                playVoice(position, dy);
            }

            // Opens the viewer with a one-element list, so position 0 always points at the clicked
            // image's URL.
            @Override
            public void onClickImage(int position) {
                ArrayList<String> photoIdList = new ArrayList<>();
                photoIdList.add(mData.get(position).getDetail_url());

                Intent photoIntent = new Intent(instance, PhotoViewActivity.class);
                Bundle photoBundle = new Bundle();
                photoBundle.putStringArrayList("photo_list", photoIdList);
                photoIntent.putExtra("list", photoBundle);
                photoIntent.putExtra("position", 0);
                startActivity(photoIntent);
            }

            // The withdraw request goes to the server first. The item is removed locally only
            // after it succeeds, in cancelMsg.
            @Override
            public void onCancel(int position) {
                cancelMsg(position);
            }

        });

        // A finished recording gives its length in seconds and a local file path. uploadAudio
        // sends it to OSS and then posts it as a type 1 message.
        tvVoiceState.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                uploadAudio(seconds, filePath);
            }
        });
    }

    /**
     * 播放声音方法
     * 老师的话不用管，自然是一条条的播放。
     * 对于游客，则需要从点击处播放该条语音消息所有联系语音消息并修
     * scrollY 行高
     */
    private void playVoice(int position, int lineHeight) {
        // Marks the item as both played and playing, saves the "played" mark for this user on a
        // worker thread, and then starts MediaManager. The completion callback decides whether to
        // chain to the next message.
        Log.e(TAG, "播放第" + position + "条消息");
        voicePath = mData.get(position).getDetail_url();
        voicePlayerCurrent = position;
        mData.get(position).setPlayer(true);
        mData.get(position).setPlaying(true);
        adapter.notifyDataSetChanged();

        new Thread(() -> {
            SchoolCourseItem playItem = mData.get(position);
            List<NoticeRead> dbList = IApp.getInstance().getNoticeReadDao().queryBuilder().where(
                    NoticeReadDao.Properties.Detail_id.eq(playItem.getDetail_id())
                    , NoticeReadDao.Properties.User_id.eq(user.getObj().getUser_id())
            ).list();
            // Looks up a NoticeRead row by detail id and user id. An existing row has its flag
            // set; otherwise a new row is inserted. insertOrReplace is used in both cases.
            if (dbList != null && dbList.size() > 0) {
                //存在，更改播放数据
                NoticeRead noticeRead = dbList.get(0);
                noticeRead.setIsPlayer(true);
                IApp.getInstance().getNoticeReadDao().insertOrReplace(noticeRead);
            } else {
                //不存在，插入播放数据
                NoticeRead noticeRead = new NoticeRead();
                noticeRead.setDetail_id(playItem.getDetail_id());
                noticeRead.setUser_id(user.getObj().getUser_id());
                noticeRead.setIsPlayer(true);
                IApp.getInstance().getNoticeReadDao().insertOrReplace(noticeRead);
            }

            // Only signals the handler, which logs that the play mark was saved. The on-screen
            // flags were already set before the thread started.
            mHandler.sendEmptyMessage(0x1002);//修改播放状态
        }).start();

        MediaManager.playSound(instance,
                voicePath, mp -> {
                    // Chains only when a next item exists, is a voice item (detail_type 1), was
                    // sent by the same user and is not yet marked as played. For example, with
                    // voice items 4, 5 and 6 from one sender where 6 was played earlier, tapping 4
                    // plays 4 then 5 and stops.
                    mData.get(position).setPlaying(false);
                    adapter.notifyDataSetChanged();
                    voicePath = "";
                    if (voicePlayerCurrent < mData.size() - 1) {
                        SchoolCourseItem currentItem = mData.get(voicePlayerCurrent);
                        SchoolCourseItem nextItem = mData.get(voicePlayerCurrent + 1);
                        if (nextItem.getDetail_type() == 1
                                && nextItem.getUser_id().equals(currentItem.getUser_id())
                                && !nextItem.isPlayer()) {
                            //如果下条消息是同一个人的才会播放语音消息
                            new Handler().postDelayed(() -> {
                                // After a 300 ms pause, scrolls by the given pixel step when the
                                // current item lies strictly inside the fully visible range,
                                // otherwise scrolls the list to it. It then plays the next index
                                // recursively.
                                if (voicePlayerCurrent > linearManager.findFirstCompletelyVisibleItemPosition() && voicePlayerCurrent < linearManager.findLastCompletelyVisibleItemPosition()) {
                                    //item在可见的位置
                                    liveRecyclerView.scrollBy(0, lineHeight);
                                } else {
                                    //不在可见范围
                                    liveRecyclerView.smoothScrollToPosition(voicePlayerCurrent);
                                }
                                //action
                                playVoice(voicePlayerCurrent + 1, lineHeight);
                            }, 300);
                        } else {
                            //下条消息不是同一个人或者已经播放了停止
                            voicePlayerCurrent = -1;
                        }
                    } else {
                        //播放结束
                        voicePlayerCurrent = -1;
                    }
                }, error -> {
                    // On a playback error the item is unflagged and the index reset, so a later
                    // click starts cleanly; the error text is shown to the user.
                    mData.get(position).setPlaying(false);
                    adapter.notifyDataSetChanged();
                    voicePath = "";
                    voicePlayerCurrent = -1;
                    ToastUtils.toast(instance, "语音文件出错，" + error.getMessage());

                });
    }

    /**
     * Guests register a watch record. Everyone then requests permission info, and history loading
     * is started from that callback.
     */
    @Override
    protected void loadData() {
        super.loadData();

        if (!user.getObj().getUser_id().equals(courseCreateUserId)) {
            //如果不是老师
            addWatch(courseId);
        }

        getSeedAuthInfo();
    }

    /**
     * The single click handler dispatches on the view id for back, the voice/text toggle, image
     * picking and sending text.
     */
    @OnClick({R.id.iv_left, R.id.iv_voice, R.id.iv_image, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_voice:
                // Switches between the text field and the record button. The keyboard is hidden in
                // both directions so it does not cover the record button.
                if (isShowRecorder) {
                    isShowRecorder = false;
                    etContent.setVisibility(View.VISIBLE);
                    tvVoiceState.setVisibility(View.GONE);
                } else {
                    isShowRecorder = true;
                    etContent.setVisibility(View.GONE);
                    tvVoiceState.setVisibility(View.VISIBLE);
                }
                hideSoftInput(instance, etContent);//强制隐藏键盘
                break;
            case R.id.iv_image:
                // Without the needed permissions the picker is not opened. PermissionsActivity
                // reports back to onActivityResult, and the user has to tap the image button
                // again.
                if (pChecker.lacksPermissions(pChecker.RES_PERMISSIONS)) {
                    PermissionsActivity.startActivityForResult(instance, PERMISSION_REQUEST_CODE, pChecker.RES_PERMISSIONS);
                } else {
                    // Allows exactly one image, including a camera capture, and returns the result
                    // under REQUEST_CODE_CHOOSE_IMAGE.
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
            case R.id.tv_send:
                //发送消息
                String content = etContent.getText().toString().trim();
                // Input that is empty after trimming is dropped. Type 2 is the text type, which is
                // also the type sendMsg clears the field for.
                if ("".equals(content)) {
                    return;
                }
                sendMsg(2, content, 0);
                break;
        }
    }

    /**
     * Teacher paging runs backwards: page 1 is the oldest, so reaching it ends refreshing.
     * Otherwise the previous page is fetched and prepended.
     */
    @Override
    public void onRefresh() {
        if (pageNo == 1) {
            liveRecyclerView.refreshComplete();
            ToastUtils.toast("没有了");
        } else {
            pageNo--;
            getLiveHistory();
        }
    }

    /**
     * Guest paging stops once the pages already requested cover totalCount. With 45 messages and
     * 20 per page, pages 2 and 3 load (20 < 45, 40 < 45), then 60 >= 45 stops.
     */
    @Override
    public void onLoadMore() {
        if (pageNo * pageSize >= totalCount) {
            liveRecyclerView.noMoreLoading();
            ToastUtils.toast("没有了");
        } else {
            pageNo++;
            getLiveHistory();
        }
    }

    /**
     * 顶部信息
     */
    public class HeaderHolder {
        private TextView tvHeaderTitle;
        private TextView tvHeaderDate;

        public HeaderHolder(View headerView) {
            tvHeaderTitle = (TextView) headerView.findViewById(R.id.tv_live_title);
            tvHeaderDate = (TextView) headerView.findViewById(R.id.tv_live_date);
        }
    }

    /**
     * 获取相关权限
     */
    private void getSeedAuthInfo() {
        // The loading dialog appears only while pageNo is still 1, which is the case on the first
        // call from loadData.
        HttpRequest request = new HttpRequest(instance)
                .setApiPath("courseApi/getSeedingAuthInfo.shtml")
                .setOpenDialog(pageNo == 1)
                .addParams("courseId", courseId)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "获取相关权限成功 " + response);

                try {
                    JSONObject fullJson = new JSONObject(response);
                    JSONObject jsonObject = fullJson.getJSONObject("obj");
                    // The server's message count, which both paging modes compare against.
                    totalCount = jsonObject.getInt("coursedetailcount");

                    // The teacher starts at the last page, which is totalCount divided by
                    // pageSize, rounded up. For example, 41 messages give 41/20 = 2, plus 1 for
                    // the remainder, so page 3. Exactly 40 gives 2, and 20 or fewer leaves pageNo
                    // at 1.
                    if (isPullLoadMore && totalCount > pageSize) {
                        pageNo = totalCount / pageSize;
                        if (totalCount % pageSize > 0)
                            pageNo++;
                    }

                    // A guest gets the input bar when their id appears in the "guest" array and
                    // the course is in progress (state 1). A listed guest on a course not in
                    // progress has it hidden.
                    if (!isPullLoadMore) {
                        JSONArray guestJson = jsonObject.getJSONArray("guest");
                        if (guestJson.length() > 0) {
                            for (int i = 0; i < guestJson.length(); i++) {
                                JSONObject guestObj = (JSONObject) guestJson.get(i);
                                if (guestObj.getString("guest_user_id").equals(user.getObj().getUser_id())) {
                                    //如果该游客有权限
                                    if (1 == courseState) {
                                        //开始的时间
                                        llInput.setVisibility(View.VISIBLE);
                                    } else {
                                        llInput.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                    // History is requested only after this response parses. A parse failure, an
                    // HTTP failure or an exception leaves the list empty.
                    getLiveHistory();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.toast("获取相关权限解析失败，" + e.getMessage());
                }
            }

            @Override
            public void onFail(String reason) {
                super.onFail(reason);
                ToastUtils.toast("获取相关权限失败," + reason);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取相关权限出错");
            }
        });
    }

    /**
     * 获取历史消息记录
     */
    private void getLiveHistory() {
        HttpRequest request = new HttpRequest(instance)
                .setApiPath("courseApi/getCourseDetail.shtml")
                .addParams("course_id", courseId)
                .addParams("pageNo", String.valueOf(pageNo))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "历史数据成功 " + response);
                // Each message gets its sender's avatar from the alluser list by matching user id.
                // The first match wins, and a message without a match keeps whatever avatar it
                // already had.
                SchoolCourse bean = new Gson().fromJson(response, SchoolCourse.class);
                totalCount = bean.getObj().getTotalCount();
                List<SchoolCourseItem> itemList = bean.getObj().getItems();//消息列表
                List<SchoolCourseUser> userList = bean.getObj().getAlluser();//人员

                for (SchoolCourseItem item : itemList) {
                    for (SchoolCourseUser user : userList) {
                        if (item.getUser_id().equals(user.getUser_id())) {
                            item.setUser_head_pic(user.getUser_head_pic());
                            break;
                        }
                    }
                }

                // The teacher's pages are older than what is already shown, so they go to the
                // front.
                if (isPullLoadMore) {
                    //老师逆序倒置加入数据
                    for (int i = itemList.size() - 1; i >= 0; i--) {
                        // Teacher items end up with both player and playing cleared whatever the
                        // NoticeRead lookup finds, so chained playback treats all of them as not
                        // yet played.
                        SchoolCourseItem item = itemList.get(i);
                        List<NoticeRead> dbList = IApp.getInstance().getNoticeReadDao().queryBuilder()
                                .where(NoticeReadDao.Properties.Detail_id.eq(item.getDetail_id()), NoticeReadDao.Properties.User_id.eq(user.getObj().getUser_id()))
                                .list();
                        if (dbList != null && dbList.size() > 0) {
                            item.setPlayer(true);
                        } else {
                            item.setPlayer(false);
                        }

                        //老师的播放状态不用处理
                        item.setPlayer(false);
                        item.setPlaying(false);

                        // Walking the page backwards and inserting each item at index 0 keeps the
                        // page's order. For example, [a,b,c] is inserted as c, b, a and ends as
                        // a,b,c in front of the older contents.
                        mData.add(0, item);
                    }
                } else {
                    //顺序添加
                    for (SchoolCourseItem item : itemList) {
                        // A guest's page is appended in server order. Each item's played flag
                        // comes from the local NoticeRead table, so it survives between visits.
                        List<NoticeRead> dbList = IApp.getInstance().getNoticeReadDao().queryBuilder()
                                .where(NoticeReadDao.Properties.Detail_id.eq(item.getDetail_id()), NoticeReadDao.Properties.User_id.eq(user.getObj().getUser_id()))
                                .list();
                        if (dbList != null && dbList.size() > 0) {
                            item.setPlayer(true);
                        } else {
                            item.setPlayer(false);
                        }
                        item.setPlaying(false);
                        mData.add(item);
                    }
                }

                // A single refresh covers the whole page after all inserts.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String reason) {
                super.onFail(reason);
                ToastUtils.toast("获取历史数据失败，" + reason);
            }

            @Override
            public void onException() {
                super.onException();
                ToastUtils.toast("获取历史数据出错");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // This runs on success and on failure alike. When the loaded pages cover
                // totalCount, the list scrolls to the end and paging is closed. For the teacher's
                // first load, which is the last page, this always applies. Later teacher refreshes
                // with a lower pageNo only complete the refresh without scrolling.
                if (totalCount <= pageSize * pageNo) {
                    liveRecyclerView.smoothScrollToPosition(mData.size() + 1);
                    if (isPullLoadMore)
                        liveRecyclerView.refreshComplete();
                    else
                        liveRecyclerView.noMoreLoading();
                } else {
                    if (isPullLoadMore)
                        liveRecyclerView.refreshComplete();
                    else
                        liveRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 添加观看记录
     */
    private void addWatch(String courseId) {
        // Fire-and-forget: only success is logged, and a failure does not affect the rest of the
        // screen.
        HttpRequest request = new HttpRequest(instance)
                .setApiPath("cyfwCourseApi/addWacth.shtml")
                .addParams("course_id", courseId)
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "添加观看记录成功 " + response);
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendMsg(int msgType, String msgContent, int duration) {
        // Used for type 1 (voice, with duration in seconds), type 2 (text) and type 3 (image URL).
        // mData is not changed here; a new message appears only when MyHandler receives a socket
        // frame carrying code "C00000" or "0".
        showLoading();
        HttpRequest request = new HttpRequest(instance)
                .setApiPath("courseApi/addCourseDetailMsg.shtml")
                .addParams("course_id", courseId)
                .addParams("msgtype", String.valueOf(msgType))
                .addParams("message", msgContent)
                .addParams("detail_long", String.valueOf(duration))
                .addParams("msg_date_show", "1")
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "发送消息成功 " + response);
                // The text field is cleared only after the server accepts a text message, so the
                // text is kept when the post fails.
                if (msgType == 2) etContent.setText("");
                // The server's response is forwarded unchanged through the socket so that
                // connected clients can append it. When the socket is closed, the message is still
                // stored on the server but is not broadcast.
                if (webSocketClient != null && webSocketClient.isOpen()) {
                    webSocketClient.send(response);
                } else {
                    ToastUtils.toast("Socket未连接，请返回重新进入");
                }
            }
        });
    }

    /**
     * 撤销消息*
     * webSocket:{"withdraw_id":"5d8705d1-9551-45a8-9527-584e55b2e83b"}
     *
     * @param position item
     */
    private void cancelMsg(int position) {
        // The position is read when the request is built and used again in the callback, so it
        // assumes the list has not shifted in between.
        HttpRequest request = new HttpRequest(instance)
                .setApiPath("courseApi/withDrawCourseMsg.shtml")
                .addParams("detail_id", mData.get(position).getDetail_id())
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                Log.e(TAG, "撤销消息成功 " + response);
                // Removes the item locally first. The withdraw frame built next carries the
                // detail_id from the server's response, and other clients' MyHandler removes the
                // matching item.
                mData.remove(position);//移除
                adapter.notifyDataSetChanged();

                if (webSocketClient != null && webSocketClient.isOpen()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject objJson = jsonObject.getJSONObject("obj");
                        String detailId = objJson.getString("detail_id");
                        Map<String, String> map = new HashMap<>();
                        map.put("withdraw_id", detailId);
                        String json = new Gson().toJson(map);
                        webSocketClient.send(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.toast("撤销消息解析失败");
                    }
                } else {
                    ToastUtils.toast("Socket未连接");
                }
            }
        });
    }

    /**
     * Pausing and resuming follow the activity, so a voice clip stops while the screen is hidden
     * and continues on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and closes the socket. The finally block nulls the client even when
        // close throws.
        MediaManager.release();
        try {
            if (webSocketClient != null) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            webSocketClient = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A permission result only shows a notice on denial. Nothing is retried, so the user has
        // to tap the image button again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                ToastUtils.toast("该功能需要赋予这些权限，否则将无法正常使用");
            }
            return;
        }

        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Only the first returned Uri is uploaded, which matches the picker's one-item
                // limit.
                List<Uri> uris = Matisse.obtainResult(data);
                Log.e("VideoCreate", "返回的路径：" + new Gson().toJson(uris));

                if (uris != null && uris.size() > 0)
                    uploadImage(uris.get(0));
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(Uri uri) {
        String filePath = UriUtils.getRealPathFromUri(instance, uri);
        Log.e(TAG, "上传的图片本地路径：" + filePath);
        File sourceFile = new File(filePath);
        // Resolves the Uri to a file path. A path that does not exist on disk ends with a notice
        // and no upload.
        if (sourceFile.exists()) {
            showLoading();
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            String[] fileInfo = fileName.split("\\.");
            String objName;
            // Keeps the original base name and extension only when the file name has exactly one
            // dot. For example, "IMG_1.png" keeps base IMG_1 and extension png, while "a.b.png" or
            // a name without a dot falls back to an empty base and "jpg".
            if (fileInfo.length == 2) {
                objName = fileInfo[0];
                fileName = fileInfo[1];
            } else {
                fileName = "jpg";
                objName = "";
            }

            // The object key is the lowercase MD5 of "avatar_", the base name and the current
            // millis, followed by the extension. The timestamp makes repeated uploads of the same
            // file get different keys.
            objName = Md5Utils.md5Lower("avatar_" + objName + System.currentTimeMillis()) + "." + fileName;
            Log.e(TAG, "上传的图片名称：" + objName);

            final String finalObjName = objName;
            // The upload runs on its own thread, and both callbacks return to the UI thread before
            // touching views. On success the public URL of the key is posted as a type 3 message.
            new Thread(() -> OssUtils.getInstance().uploadFile(finalObjName, filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    runOnUiThread(() -> {
                        hideLoading();
                        String publicUrl = OssUtils.getInstance().getPublicFileUrl(finalObjName);
                        Log.e(TAG, "上传的图片网络路径：" + publicUrl);
                        sendMsg(3, publicUrl, 0);
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    ILog.d(request);
                    ILog.d(clientException);
                    ILog.d(serviceException);
                    runOnUiThread(() -> {
                        hideLoading();
                        ToastUtils.toast("图片上传失败");
                    });
                }
            }, null)).start();
        } else {
            ToastUtils.toast("操作异常");
        }
    }

    /**
     * 上传语音
     *
     * @param seconds  语音时长
     * @param filePath 文件本地路径
     */
    private void uploadAudio(float seconds, String filePath) {
        Log.e(TAG, "上传的语音本地路径：" + filePath);
        File sourceFile = new File(filePath);
        // Follows the same key scheme as uploadImage, but falls back to the "mp3" extension when
        // the file name does not split into exactly a base and an extension.
        if (sourceFile.exists()) {
            showLoading();
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            String[] fileInfo = fileName.split("\\.");
            String objName;
            if (fileInfo.length == 2) {
                objName = fileInfo[0];
                fileName = fileInfo[1];
            } else {
                fileName = "mp3";
                objName = "";
            }

            objName = Md5Utils.md5Lower("avatar_" + objName + System.currentTimeMillis()) + "." + fileName;
            Log.e(TAG, "上传的语音名称：" + filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));

            final String finalObjName = objName;
            // On success the public URL is posted as a type 1 message. The duration is truncated
            // to whole seconds, so 3.8 s is sent as 3.
            new Thread(() -> OssUtils.getInstance().uploadAudioFile(finalObjName, filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    runOnUiThread(() -> {
                        hideLoading();
                        String publicUrl = OssUtils.getInstance().getPublicFileUrl(finalObjName);
                        Log.e(TAG, "上传的语音网络路径：" + publicUrl);
                        ToastUtils.toast("语音上传成功");
                        sendMsg(1, publicUrl, (int) seconds);
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    ILog.d(request);
                    ILog.d(clientException);
                    ILog.d(serviceException);
                    runOnUiThread(() -> {
                        hideLoading();
                        ToastUtils.toast("语音上传失败");
                    });
                }
            }, null)).start();
        } else {
            ToastUtils.toast("语音文件操作异常");
        }
    }

    /**
     * 关闭软键盘
     *
     * @param mContext Activity
     * @param view     EditText
     */
    public static void hideSoftInput(Context mContext, View view) {
        // Uses the view's window token to hide the keyboard with no flags. The view must be
        // attached to a window for the token to be usable.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制隐藏软键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Handler
     */
    public class MyHandler extends Handler {
        /**
         * Keeps a weak reference to the activity, but handleMessage reads the outer activity's
         * fields directly.
         */
        WeakReference<SchoolLiveActivity> outerClass;

        MyHandler(SchoolLiveActivity outerInstance) {
            outerClass = new WeakReference<>(outerInstance);
        }

        /**
         * what 0x1001 carries a socket text frame in the "message" bundle key. what 0x1002 comes
         * from playVoice's worker thread and is only logged.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1001:
                    //json消息
                    String modelJson = msg.getData().getString("message");

                    try {
                        JSONObject jsonObject = new JSONObject(modelJson);
                        // A frame with "withdraw_id" removes the first item whose detail_id
                        // matches. An id that is not in the list changes nothing.
                        if (jsonObject.has("withdraw_id")) {
                            String withdrawId = jsonObject.getString("withdraw_id");

                            for (int i = 0; i < mData.size(); i++) {
                                SchoolCourseItem item = mData.get(i);
                                if (item.getDetail_id().equals(withdrawId)) {
                                    mData.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            // Any other frame is decoded as a course message. An empty code marks
                            // an online-count frame, which reads "linecount" first, then
                            // "refreshlinecount", and shows 0 when neither is present.
                            SchoolCourseMsg courseMsg = new Gson().fromJson(modelJson, SchoolCourseMsg.class);
                            if ("".equals(courseMsg.getCode())) {
                                //统计当前在线人数
                                JSONObject objJson = new JSONObject(modelJson);
                                JSONObject jsonObj = objJson.getJSONObject("obj");
                                int lineCount = 0;
                                if (jsonObj.has("linecount")) {
                                    lineCount = jsonObj.getInt("linecount");
                                } else if (jsonObj.has("refreshlinecount")) {
                                    lineCount = jsonObj.getInt("refreshlinecount");
                                }
                                tvTitle.setText(lineCount + "人在线");
                            } else if (("C00000").equals(courseMsg.getCode()) || "0".equals(courseMsg.getCode())) {
                                //消息成功
                                SchoolCourseUser courseUser = courseMsg.getObj();
                                // For codes "C00000" or "0", the sender's avatar comes from obj
                                // and the message from attributes.coursedetail. The message is
                                // marked unplayed, appended, and the list scrolls to the end.
                                // Frames with other codes are ignored.
                                SchoolCourseItem courseItem = courseMsg.getAttributes().getCoursedetail();
                                courseItem.setUser_head_pic(courseUser.getUser_head_pic());
                                courseItem.setPlayer(false);

                                mData.add(courseItem);
                                adapter.notifyDataSetChanged();
                                liveRecyclerView.smoothScrollToPosition(mData.size() + 1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent after the play mark is stored in the database. It changes no state.
                case 0x1002:
                    Log.e("SchoolLiveActivity", "数据修改成功");
                    break;
            }
        }
    }
}
