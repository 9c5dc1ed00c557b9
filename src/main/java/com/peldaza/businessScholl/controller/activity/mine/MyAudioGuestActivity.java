/*
 * Shows a paged, pull-to-refresh list of the guests invited to one course, lets the user remove a
 * guest after confirming, and shares an invitation page to WeChat. initData reads the course id,
 * title and image from the launching intent. initView then builds the list with a footer status
 * line and wires the refresh and scroll listeners, and initListener hooks the share button and the
 * adapter's remove callback. onRefresh loads page 1 and records the server's total count, loadMore
 * appends later pages until page times pageSize reaches that count, and clearGuest deletes one
 * entry on the server before dropping it locally. page and isLoading are shared by these paths so
 * scrolling cannot start a second load-more while one is out.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.mine.adapter.MyAudioGuestAdapter;
import com.peldaza.businessScholl.model.entity.Guest;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.helper.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 我的邀请
 */
public class MyAudioGuestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static handle to the latest created activity, set in initData and used as the Context for
     * views, the adapter, dialogs and requests.
     */
    public static MyAudioGuestActivity instance;

    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private MyAudioGuestAdapter adapter;
    /**
     * Wraps the footer's status text, which the loading paths rewrite to show loading, end-of-list
     * or empty states.
     */
    private FootViewHolder mFootViewHolder;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps seeing the same list.
     */
    private List<Guest.GuestObj> mData;
    /**
     * 1-based number of the last page requested; onRefresh sets it to 1, loadMore advances it and
     * takes it back on failure.
     */
    private int page;
    private int pageSize = 10;
    /**
     * Guest total reported by the last successful refresh; loadMore compares it with page *
     * pageSize to decide whether more pages exist.
     */
    private int totalCount = 0;

    /**
     * Starts true so scroll-triggered loads stay blocked until the first refresh ends and clears
     * it in onAfter.
     */
    public boolean isLoading = true;

    /**
     * Course context from the intent: the id goes into every request, and the title and image go
     * into the shared card.
     */
    private String courseId;
    private String courseTitle;
    private String courseImage;

    @Override
    protected void initData() {
        super.initData();
        instance = this;

        mData = new ArrayList<>();
        courseId = getIntent().getStringExtra("courseId");
        courseTitle = getIntent().getStringExtra("courseTitle");
        courseImage = getIntent().getStringExtra("courseImage");
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();

        LinearLayoutManager manager = new LinearLayoutManager(instance);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        // The adapter holds mData itself, so later edits to the list appear once
        // notifyDataSetChanged is called.
        adapter = new MyAudioGuestAdapter(instance, mData);
        // Inflated with the RecyclerView as parent but not attached, so its layout params suit the
        // list; the adapter places it as the footer row.
        final View view = LayoutInflater.from(instance).inflate(R.layout.main_recycler_end, recyclerView, false);
        mFootViewHolder = new FootViewHolder(view);
        adapter.addFooterView(view);
        recyclerView.setAdapter(adapter);

        int start = 0;
        // Converts 24dp to pixels for the refresh spinner's resting offset, e.g. 48px on a screen
        // of density 2.0.
        int end = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefresh.setProgressViewOffset(false, start, end);
        swipeRefresh.setColorSchemeResources(R.color.app_style);
        swipeRefresh.setOnRefreshListener(this);

        // The check-then-set of isLoading keeps repeated scroll events from starting another
        // request before onAfter clears the flag.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    /**
     * Sizes the status bar placeholder to the device's status bar height so the title sits below
     * it.
     */
    private void initTitle() {
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(instance)));
        tvTitle.setText("我的邀请");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The right-hand title button shares an invitation page whose query carries the user's
        // token and this course id.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://app.example:8020//qinge_wx/zhi-chat/html/chat_invite_accept.html?admin_id=&" +
                        "token=" + token + "&courseId=" + courseId + "&type=android";
                showShareWechat(url);
            }
        });
        // Uses the adapter created in initView, so initView has to run before this method.
        adapter.setListener(new MyAudioGuestAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

            }

            @Override
            public void onClear(final int position) {
                // Removal needs confirmation; only the positive button calls clearGuest, with the
                // position captured when the row was tapped.
                AlertDialog dialog = new AlertDialog.Builder(instance).setMessage("确认移除？")
                        .setPositiveButton("确定", (di, which) -> {
                            di.dismiss();
                            clearGuest(position);
                        })
                        .setNegativeButton("取消", (di, which) -> di.dismiss())
                        .create();
                dialog.show();
                // getButton returns the buttons only after show(), so the colours are applied
                // after it.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style_red));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
            }
        });
    }

    /**
     * Shares straight to WeChat friends as a web page card with the course image, a fixed title
     * and the course title as text, without a share chooser; only errors reach the user, as a
     * toast.
     */
    private void showShareWechat(String url) {

        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setImageUrl(courseImage);
        sp.setTitle("课程邀请");
        sp.setText(courseTitle);
        sp.setUrl(url);

        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.toast("课程邀请失败，" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        weixin.share(sp);
    }

    private void showShare(String url, String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("课程邀请");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(courseTitle);
        // imageUrl是图片的网络路径
        oks.setImageUrl(courseImage);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("课程邀请");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.toast("课程邀请成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.toast("课程邀请失败，" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.toast("课程邀请取消");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * The initial load reuses the pull-to-refresh path.
     */
    @Override
    protected void loadData() {
        super.loadData();
        onRefresh();
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked() {
        finish();
    }

    /**
     * Clears the list and notifies first so the old rows vanish at once, then requests page 1.
     * onAfter runs whatever the outcome: it shows the end-of-list text if nothing loaded, unblocks
     * load-more and hides the spinner.
     */
    @Override
    public void onRefresh() {
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;

        mFootViewHolder.toast.setText("加载中。。。");
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("userApi/getGuestList.shtml")
                .addParams("courseId", courseId)
                .addParams("pageNo", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e(BaseActivity.class.getSimpleName(), "获取我的邀请：," + result);
                Gson gson = new Gson();
                Guest guest = gson.fromJson(result, Guest.class);
                // totalCount is set only here, from the first page, and loadMore relies on it for
                // every later page.
                totalCount = guest.getAttributes().getCount();
                List<Guest.GuestObj> obj = guest.getObj();
                // A null or empty obj leaves the list empty, which onAfter then reports in the
                // footer.
                if (obj != null && obj.size() > 0) {
                    mData.addAll(obj);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mData.size() == 0) {
                    mFootViewHolder.toast.setText("已经到底了~");
                }
                isLoading = false;
                onLoad();
            }
        });
    }

    /**
     * Stops once the fetched pages cover the total. With pageSize 10 and totalCount 25, page 2
     * gives 20 < 25 and fetches page 3, and page 3 gives 30 >= 25, so no fourth request is made.
     * The stop branch resets the flag and spinner itself, because no callback will run.
     */
    public void loadMore() {
        if (page * pageSize >= totalCount) {
            mFootViewHolder.toast.setText("已经到底了~");
            isLoading = false;
            onLoad();
        } else {
            mFootViewHolder.toast.setText("加载中。。。");
            page++;
            // A pull resets the page while this is out; the late reply is then dropped. A failure
            // takes the page back.
            final int requested = page;
            HttpRequest request = new HttpRequest(instance);
            request.setApiPath("userApi/getGuestList.shtml")
                    .addParams("courseId", courseId)
                    .addParams("pageNo", String.valueOf(page))
                    .addParams("pageSize", String.valueOf(pageSize))
                    .addParams("token", token);
            ServerApi.post(request, new SimpleHttpCallBack() {
                @Override
                public void onNormal(String result) {
                    if (requested != page) return;
                    Log.e(BaseActivity.class.getSimpleName(), "获取：," + result);
                    Gson gson = new Gson();
                    Guest guest = gson.fromJson(result, Guest.class);
                    List<Guest.GuestObj> obj = guest.getObj();
                    if (obj != null && obj.size() > 0) {
                        mData.addAll(obj);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onWrong(String code, String msg, String result) {
                    super.onWrong(code, msg, result);
                    if (requested == page) page--;
                }

                @Override
                public void onFail(String e) {
                    super.onFail(e);
                    if (requested == page) page--;
                }

                @Override
                public void onException() {
                    super.onException();
                    if (requested == page) page--;
                }

                // Runs after success or any failure, so the flag is always cleared and the next
                // scroll can retry.
                @Override
                public void onAfter() {
                    super.onAfter();
                    isLoading = false;
                    onLoad();
                }
            });
        }
    }

    /**
     * Hides the swipe-refresh spinner; each request path calls it when it finishes.
     */
    public void onLoad() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Sends the selected guest's id for deletion and removes that index from mData only after the
     * server answers normally. The index is the one shown when the dialog was confirmed.
     */
    private void clearGuest(final int pos) {
        HttpRequest request = new HttpRequest(instance);
        request.setApiPath("userApi/deleGuest.shtml")
                .addParams("courseId", courseId)
                .addParams("guestId", mData.get(pos).getGuest_id())
                .addParams("token", token);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                Log.e(BaseActivity.class.getSimpleName(), "移除：," + result);
                mData.remove(pos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                onLoad();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_audio_guest;
    }

    /**
     * Holds the footer's status TextView, which starts with the loading text until a load path
     * rewrites it.
     */
    private class FootViewHolder {
        TextView toast;

        public FootViewHolder(View view) {
            toast = (TextView) view.findViewById(R.id.toast);
            toast.setText("加载中...");
        }
    }
}
