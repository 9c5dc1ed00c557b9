/*
 * Shows the signed-in user's profile page. It renders cached user info into a pull-to-refresh
 * scroll view and routes taps on each entry to other screens. User data follows one path: a server
 * fetch stores the raw response under "user_info", then initUserInfo re-parses that cache and
 * fills the views. Pull-to-refresh, the user-info-change broadcast and a saved avatar all reuse
 * this path. An avatar change runs from the picker dialog through crop and a background OSS
 * upload, then a profile save, then a reload. The receiver is registered in initData and
 * unregistered in onDestroy.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseFragment;
import com.peldaza.businessScholl.controller.activity.home.WebViewActivity;
import com.peldaza.businessScholl.controller.activity.login.RegisterActivity;
import com.peldaza.businessScholl.controller.activity.material.MineMaterialActivity;
import com.peldaza.businessScholl.controller.activity.mine.AboutUsActivity;
import com.peldaza.businessScholl.controller.activity.mine.EditInfoActivity;
import com.peldaza.businessScholl.controller.activity.mine.FeedbackActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAddressActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAudioActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyExchangeActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyIntegralActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyVideoActivity;
import com.peldaza.businessScholl.controller.activity.mine.RankingActivity;
import com.peldaza.businessScholl.controller.activity.mine.SettingActivity;
import com.peldaza.businessScholl.model.Const;
import com.peldaza.businessScholl.model.entity.IntegralStrategy;
import com.peldaza.businessScholl.model.entity.UserInfo;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.AppUtils;
import com.peldaza.businessScholl.model.utils.ILog;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.widget.CircleImageView;
import com.peldaza.businessScholl.view.widget.cropimage.Crop;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XScrollView;

import java.io.File;
import java.net.URLEncoder;
import java.util.Objects;

/**
 * Implements the scroll view's listener so a pull gesture calls onRefresh.
 */
public class MainMineFragment extends BaseFragment implements XScrollView.IXScrollViewListener {
    public static final String TAG = "MainMineFragment";

    /**
     * Assigned in initData, so it refers to the most recently initialised instance of this
     * fragment.
     */
    public static MainMineFragment instance;

    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.xscrollview)
    XScrollView xScrollview;
    /**
     * Created in initView. initUserInfo dereferences it, so rendering can only happen after
     * initView.
     */
    private ViewHolder holder;
    /**
     * Built lazily on the first avatar tap and reused for later taps.
     */
    private Dialog mEditAvatarDialog;

    /**
     * Replaced on every initUserInfo call. The click handlers and saveAvatar read the latest
     * parsed copy from this field.
     */
    private UserInfo userInfo;
    private UserInfoChangeReceiver receiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        // The cached JSON is parsed up front so the click handlers have user data before the first
        // server fetch completes.
        userInfo = new Gson().fromJson(SpCache.loadString("user_info"), UserInfo.class);
        receiver = new UserInfoChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // This action string must match the one checked in UserInfoChangeReceiver.onReceive.
        filter.addAction("com.peldaza.businessScholl.user.info.change");
        // The receiver is registered on the host activity, and onDestroy unregisters it from that
        // same activity.
        Objects.requireNonNull(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    protected void initView() {
        super.initView();
        // The profile content is a separate layout. It is inflated here and handed to the scroll
        // view, and the ViewHolder binds to it rather than to the fragment root.
        View view = View.inflate(getActivity(), R.layout.fragment_main_mine_contentview, null);
        // Sizes the status_bar placeholder to the height returned by ScreenUtils.getStatusHeight,
        // at full width.
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(getActivity())));
        xScrollview.setIXScrollViewListener(this);
        xScrollview.setView(view);
        holder = new ViewHolder(view);
        // Called last because the fetch callback renders through holder, which is only assigned on
        // the line above.
        reloadUserInfo();
    }

    /**
     * Reads the cache rather than a response argument, so callers must record "user_info" before
     * calling this. Both fetch callbacks do so.
     */
    public void initUserInfo() {
        userInfo = new Gson().fromJson(SpCache.loadString("user_info"), UserInfo.class);
        Glide.with(getContext()).
                load(userInfo.getObj().getUser_head_pic())
                .placeholder(R.drawable.demo_avatar)
                .error(R.drawable.demo_avatar)
                .into(holder.nivAvatar);
        // Shows the name followed by user_content in parentheses. For example, name "A" and
        // content "B" display as "A (B)".
        holder.tvName.setText(userInfo.getObj().getUser_name() + " (" + userInfo.getObj().getUser_content() + ")");
        holder.tvPhone.setText(userInfo.getObj().getUser_phone());
        // TextUtils.isEmpty treats null and "" alike, so a missing accumulated score shows "0".
        holder.tvIntegral.setText(!TextUtils.isEmpty(userInfo.getAttributes().getAccont().getUser_point_detail_add_up_score())
                ? userInfo.getAttributes().getAccont().getUser_point_detail_add_up_score() : "0");
        // Only user_type 4 shows layoutLevel4. The same check gates the My Material entry in
        // onViewClicked.
        if (userInfo.getObj().getUser_type() != 4) {
            holder.layoutLevel4.setVisibility(View.GONE);
        } else {
            holder.layoutLevel4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the same fetch-cache-render path as reloadUserInfo. It also stops the scroll view's
     * refresh indicator in onAfter, which reloadUserInfo does not do.
     */
    @Override
    public void onRefresh() {
        HttpRequest request = new HttpRequest(getActivity());
        request.setApiPath("userApi/getUserInfoByToken.shtml").setOpenDialog(false);
        ServerApi.get(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                SpCache.record("user_info", response);
                initUserInfo();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                xScrollview.stopRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData and uses the same activity and
        // receiver.
        Objects.requireNonNull(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Holds the views of the inflated content layout. It handles all fifteen clickable entries in
     * onViewClicked.
     */
    class ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPhone)
        TextView tvPhone;
        @BindView(R.id.tvIntegral)
        TextView tvIntegral;
        @BindView(R.id.nivAvatar)
        CircleImageView nivAvatar;
        @BindView(R.id.layoutLevel4)
        View layoutLevel4;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @OnClick({R.id.nivAvatar, R.id.layoutMyInfo, R.id.layoutMyIntegral, R.id.layoutCloudWarehouse, R.id.layoutIntegralShop,
                R.id.layoutMyMaterial, R.id.layoutExchange, R.id.layoutMyVideo, R.id.layoutMyAudio, R.id.layoutRanking, R.id.layoutMyAddress,
                R.id.layoutIntegralStrategy, R.id.layoutFeedback, R.id.layoutAboutUs, R.id.layoutSetting})
        public void onViewClicked(View view) {
            // Every branch reads the fragment's userInfo field, which holds the last cached
            // profile, not a freshly fetched one.
            switch (view.getId()) {
                case R.id.nivAvatar:
                    showEditAvatarDialog();
                    break;
                case R.id.layoutMyInfo://我的资料
                    // The bind-phone prompt appears only when user_weixin_unionid is non-null and
                    // non-empty while the phone is null or empty. Otherwise the edit screen opens
                    // directly.
                    String user_weixin_unionid = userInfo.getObj().getUser_weixin_unionid();
                    String user_phone = userInfo.getObj().getUser_phone();
                    if (user_weixin_unionid != null && !"".equals(user_weixin_unionid) && (user_phone == null || "".equals(user_phone))) {
                        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                                .setTitle("温馨提示")
                                .setMessage("您还未绑定电话号码，是否去绑定？")
                                .setPositiveButton("确定", (di, i) -> {
                                    di.dismiss();
                                    Intent intent = new Intent(getContext(), RegisterActivity.class);
                                    intent.putExtra("flag", 1);
                                    intent.putExtra("name", userInfo.getObj().getUser_name());
                                    intent.putExtra("user_weixin_unionid", user_weixin_unionid);
                                    // token is not declared in this class, so it comes from the
                                    // inherited fragment type.
                                    intent.putExtra("token", token);
                                    startActivity(intent);
                                }).setNegativeButton("暂不绑定", (di, i) -> di.dismiss()).create();
                        dialog.show();
                        // The button colours are set after show() because AlertDialog buttons are
                        // not available until the dialog has been shown.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_style));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_3));
                        // Returning here keeps the edit screen from opening while the prompt is
                        // up.
                        return;
                    }
                    startActivity(new Intent(getActivity(), EditInfoActivity.class));
                    break;
                case R.id.layoutMyIntegral://我的积分
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                    break;
                case R.id.layoutCloudWarehouse://云仓库
                    // Uses an implicit VIEW intent, so the system picks an app to open the
                    // address. The scheme is http, so this is normally a browser.
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    Uri url1 = Uri.parse("http://warehouse.example/mobile");
                    intent1.setData(url1);
                    startActivity(intent1);
                    break;
                case R.id.layoutIntegralShop://积分商城
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "积分商城");
                    // Builds a two-level address. The shop page URL carries the stored login
                    // token, and that whole URL is URL-encoded and appended as the redirectUrl
                    // parameter of the auth page that the WebView loads.
                    String reurl = " http://mall.example:8020/qinge_wx/wxlogin/AppAuth.do?redirectUrl=";
                    String url = "http://mall.example:8020/qinge_wx/newweb/html/shop.jsp?token=" + SpCache.loadString("login_token");
                    reurl += URLEncoder.encode(url);
                    intent.putExtra("url", reurl);
                    startActivity(intent);
                    break;
                case R.id.layoutMyMaterial://我的素材
                    // Users whose type is not 4 get a toast and stay on this page.
                    if (userInfo.getObj().getUser_type() != 4) {
                        ToastUtils.toast("代理商用户才能使用");
                        return;
                    }
                    startActivity(new Intent(getContext(), MineMaterialActivity.class));
                    break;
                case R.id.layoutExchange://我的兑换
                    startActivity(new Intent(getActivity(), MyExchangeActivity.class));
                    break;
                case R.id.layoutMyVideo://我的视频
                    startActivity(new Intent(getActivity(), MyVideoActivity.class));
                    break;
                case R.id.layoutMyAudio://我的录音
                    startActivity(new Intent(getActivity(), MyAudioActivity.class));
                    break;
                case R.id.layoutRanking://分销排名
                    startActivity(new Intent(getActivity(), RankingActivity.class));
                    break;
                case R.id.layoutMyAddress://我的收货地址
                    startActivity(new Intent(getActivity(), MyAddressActivity.class));
                    break;
                case R.id.layoutIntegralStrategy: //积分攻略
                    // Fetches the strategy list with an empty title filter. Only the first item is
                    // used.
                    HttpRequest request = new HttpRequest(getActivity());
                    request.setApiPath("integralStrategyApi/getIntegralStrategyList.shtml").addParams("strategy_title", "");
                    ServerApi.get(request, new SimpleHttpCallBack() {
                        @Override
                        public void onNormal(String response) {
                            IntegralStrategy data = new Gson().fromJson(response, IntegralStrategy.class);
                            // A null result, a null list or an empty list ends the handler with no
                            // screen opened and no message shown.
                            if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
                                return;
                            }
                            // The HTML content goes through SpCache instead of the intent.
                            // WebViewActivity receives only the key name through the "htmlKey"
                            // extra.
                            SpCache.record("home_click_news", data.getItems().get(0).getStrategy_content());
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("title", data.getItems().get(0).getStrategy_title());
                            intent.putExtra("htmlKey", "home_click_news");
                            startActivity(intent);
                        }
                    });
                    break;
                case R.id.layoutFeedback://意见反馈
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    break;
                case R.id.layoutAboutUs://关于我们
                    startActivity(new Intent(getActivity(), AboutUsActivity.class));
                    break;
                case R.id.layoutSetting://设置
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
            }
        }
    }

    /**
     * A broadcast triggers a full server reload, not just a re-read of the cache.
     */
    class UserInfoChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter already limits deliveries to this
            // action.
            if ("com.peldaza.businessScholl.user.info.change".equals(intent.getAction())) {
                reloadUserInfo();
            }
        }
    }

    /**
     * Builds the dialog once, anchored to the bottom at full display width with a slide animation,
     * and reuses it on later taps.
     */
    private void showEditAvatarDialog() {
        if (mEditAvatarDialog == null) {
            View contentView = View.inflate(getActivity(), R.layout.dlg_edit_avatar, null);
            // Each option dismisses the dialog first, so the crop screen or toast does not appear
            // over it.
            contentView.findViewById(R.id.tvCamera).setOnClickListener(view -> {
                dismissEditAvatarDialog();
                // Only the camera path checks for an SD card. The gallery path goes straight to
                // cropping.
                if (AppUtils.hasSDCard()) {
                    editHeader(true);
                } else {
                    ToastUtils.toast("未找到存储卡, 无法存储照片！");
                }
            });
            contentView.findViewById(R.id.tvGallery).setOnClickListener(view -> {
                dismissEditAvatarDialog();
                editHeader(false);
            });
            contentView.findViewById(R.id.tvCancel).setOnClickListener(view -> {
                dismissEditAvatarDialog();
            });

            mEditAvatarDialog = new Dialog(getActivity(), R.style.Theme_dialog);
            mEditAvatarDialog.setContentView(contentView);
            WindowManager.LayoutParams params = mEditAvatarDialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            mEditAvatarDialog.getWindow().setAttributes(params);
            mEditAvatarDialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
        }

        mEditAvatarDialog.show();
    }

    private void dismissEditAvatarDialog() {
        if (mEditAvatarDialog != null && mEditAvatarDialog.isShowing()) {
            mEditAvatarDialog.dismiss();
        }
    }

    /**
     * Creates the avatar directory if needed, then starts a square 500 by 500 crop from the camera
     * or the gallery. The output file is named by the lowercase MD5 of the current millisecond
     * time plus ".jpg". On success the crop goes to uploadHeader, on error a toast is shown, and
     * on cancel nothing happens.
     */
    private void editHeader(boolean isCapture) {
        String photoName = Md5Utils.md5Lower(System.currentTimeMillis() + "") + ".jpg";
        File file = new File(Const.PATH.AVATAR);
        if (!file.exists()) {
            file.mkdirs();
        }

        Crop.with(this)
                .from(isCapture ? Crop.From.CAMERA : Crop.From.GALLERY)
                .asSquare()
                .withSize(500, 500)
                .outputFile(new File(Const.PATH.AVATAR, photoName))
                .callback(new Crop.Callback() {
                    @Override
                    public void onCropComplete(Uri uri) {
                        uploadHeader(uri);
                    }

                    @Override
                    public void onCropError(Exception e) {
                        ToastUtils.toast("操作失败，请重试");
                    }

                    @Override
                    public void onCropCancel() {
                    }
                }).start();
    }

    private void uploadHeader(Uri uri) {
        // Builds the file from the URI path, so the upload only proceeds when the crop result
        // exists as a local file.
        File file = new File(uri.getPath());
        if (file.exists()) {
            // The object name hashes "avatar_", the user id and the current time together, so
            // repeated uploads by the same user get distinct names.
            String objName = Md5Utils.md5Lower("avatar_" + userInfo.getObj().getUser_id() + System.currentTimeMillis()) + ".jpg";
            // The upload is started from a new thread. Each callback switches back to the UI
            // thread before it touches toasts or starts the profile save.
            new Thread(() -> {
                OssUtils.getInstance().uploadFile(objName, uri.getPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // On success the object's public URL becomes the new user_head_pic value
                        // sent by saveAvatar.
                        getActivity().runOnUiThread(() -> saveAvatar(OssUtils.getInstance().getPublicFileUrl(objName)));
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // On failure the request and both exception kinds are logged before the
                        // toast, since either exception may be the one that carries the cause.
                        ILog.d(request);
                        ILog.d(clientException);
                        ILog.d(serviceException);
                        getActivity().runOnUiThread(() -> ToastUtils.toast("上传失败"));
                    }
                }, null);
            }).start();
        } else {
            ToastUtils.toast("操作异常");
        }
    }

    /**
     * 保存头像
     */
    public void saveAvatar(String path) {
        // Re-sends the cached name, password and phone alongside the new head picture, so those
        // fields are submitted with their current values. On success the page reloads from the
        // server.
        HttpRequest request = new HttpRequest(getActivity());
        request.setApiPath("userApi/save.shtml").addParams("user_head_pic", path)
                .addParams("user_name", userInfo.getObj().getUser_name())
                .addParams("user_password", userInfo.getObj().getUser_password())
                .addParams("user_phone", userInfo.getObj().getUser_phone());
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                reloadUserInfo();
            }
        });
    }

    /**
     * Fetches user info, stores the raw response under "user_info", then renders it. initView, the
     * change broadcast and saveAvatar call this method. Unlike onRefresh, it does not touch the
     * refresh indicator.
     */
    public void reloadUserInfo() {
        HttpRequest request = new HttpRequest(getActivity());
        request.setApiPath("userApi/getUserInfoByToken.shtml").setOpenDialog(false);
        ServerApi.get(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String response) {
                SpCache.record("user_info", response);
                initUserInfo();
            }
        });
    }
}
