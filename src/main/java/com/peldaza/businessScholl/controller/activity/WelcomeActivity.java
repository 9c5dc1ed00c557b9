/*
 * Runs the launch splash. It requests an ad list in the background and waits 3 seconds. Then it
 * either shows a randomly chosen ad with a 4-second skip countdown or goes straight on.
 * gotoActivity picks the next screen from the stored WeChat login expiry, the saved login token
 * and the user loaded by the base class. The flag gotoOnFinish links the ad tap, the skip button
 * and the countdown so that only the intended path navigates, and onDestroy cancels the pending
 * check and the timer.
 */
package com.peldaza.businessScholl.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.controller.activity.login.LoginActivity;
import com.peldaza.businessScholl.model.entity.AdvertisementList;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.PreferencesUtil;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class WelcomeActivity extends BaseActivity {

    /**
     * Set in initData and used as the Glide context when the ad list arrives.
     */
    public static WelcomeActivity instance;
    @BindView(R.id.imgAd)
    ImageView imgAd;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    /**
     * Filled only by the ad response; its size at the 3 s check decides whether the ad panel is
     * shown.
     */
    private List<AdvertisementList.Advertisement> mData;
    /**
     * Taken from the randomly picked ad; stays null when no ads arrive, so tapping the ad image
     * then does nothing.
     */
    String adUrl = null;
    String adImgUrl = null;
    /**
     * Cleared by an ad tap or by the skip button, so the end of the countdown no longer navigates.
     */
    boolean gotoOnFinish = true;
    /** The 3 s check and the ad countdown; both are cancelled when the screen is destroyed. */
    private Handler handler = new Handler();
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        // Set here because BaseActivity calls getLayoutId before setContentView, so the
        // full-screen flag is in place before the layout is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_welcome;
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
        // A launcher start into a task that already has other screens just finishes, which returns
        // the user to the existing task; no ad request or timer starts in that case.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        ServerApi.post(new HttpRequest(this)
                .setApiPath("advertisement/getAdvertisementList.shtml")
                .setOpenDialog(false)
                .addParams("advertisement_channel", "5"), new SimpleHttpCallBack() {
            @Override
            public void onNormal(String json) {
                // A list that arrives after the screen was left is not shown.
                if (isFinishing()) {
                    return;
                }
                AdvertisementList advertisement = new Gson().fromJson(json, AdvertisementList.class);
                if (advertisement.getAttributes().getItems() != null && advertisement.getAttributes().getItems().size() > 0) {
                    mData.clear();
                    mData.addAll(advertisement.getAttributes().getItems());
                    // The index is uniform over the list, for example 0 to 2 for three ads.
                    int index = new Random().nextInt(mData.size());
                    AdvertisementList.Advertisement ad = mData.get(index);
                    adUrl = ad.getAdvertisement_url();
                    adImgUrl = ad.getAdvertisement_image_url();
                    Glide.with(WelcomeActivity.instance).load(adImgUrl)
                            .placeholder(R.drawable.bg_welcome1)
                            .error(R.drawable.bg_welcome1)
                            .into(imgAd);
                }
            }
        });

        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adUrl != null && !"".equals(adUrl)) {
                    gotoOnFinish = false;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(adUrl);
                    intent.setData(content_url);
                    // An explicit package and class is chosen by platform version, so the URL goes
                    // only to that browser activity.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    } else {
                        intent.setClassName("org.chromium.webview_shell", "org.chromium.webview_shell.WebViewBrowserActivity");
                    }

                    startActivity(intent);
                }
            }
        });

        tv_countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoOnFinish = false;
                // Skipping navigates at once; with gotoOnFinish cleared, the timer cannot open a
                // second screen.
                gotoActivity();
            }
        });


        // After 3 s the decision uses only the ads that arrived by then; with none, the splash
        // moves on directly.
        handler.postDelayed(() -> {
            if (mData.size() > 0) {
                rlAd.setVisibility(View.VISIBLE);
                // Counts 4 s in 1 s steps; the label shows whole seconds left by integer division,
                // so 2500 ms left reads 2.
                countDownTimer = new CountDownTimer(4000, 1000) {
                    @Override
                    public void onTick(long l) {
                        tv_countdown.setText("跳过" + l / 1000);
                    }

                    @Override
                    public void onFinish() {
                        // Only a countdown that ran out with neither the ad nor skip tapped
                        // navigates here.
                        if (gotoOnFinish) {
                            gotoActivity();
                        }
                    }
                }.start();
            } else {
                gotoActivity();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash (back) stops the check and the countdown, so neither opens a screen.
        handler.removeCallbacksAndMessages(null);
        // The timer exists only if the 3 s check ran and found ads.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void gotoActivity() {
        // A stored value of 0 is treated as no WeChat login expiry, and then the saved token and
        // the user decide.
        long time = PreferencesUtil.getLongFromSPMap(this, "login_wechat_expired");
        if (time == 0) {
            // Main opens only with a non-empty token and a user object loaded by
            // BaseActivity.initData; otherwise login opens.
            if (TextUtils.isEmpty(SpCache.loadString("login_token")) || user == null || user.getObj() == null) {
                startActivityAndFinishMe(new Intent(this, LoginActivity.class));
            } else {
                MobclickAgent.onProfileSignIn(user.getObj().getUser_id());
                startActivityAndFinishMe(new Intent(this, MainActivity.class));
            }
        } else {
            Date nowDate = new Date();
            long nowTime = nowDate.getTime();
            // The stored time is when the WeChat login expires (login time + 7 days): main is
            // possible only while that time is still ahead; once it has passed, login opens.
            long diff = nowTime - time;
            // Example: an expiry of 10,000 and a current time of 9,000 give a diff of −1,000, so
            // the user's presence decides; this branch does not check the token.
            if (diff < 0) {
                if (user == null || user.getObj() == null) {
                    startActivityAndFinishMe(new Intent(this, LoginActivity.class));
                } else {
                    MobclickAgent.onProfileSignIn(user.getObj().getUser_id());
                    startActivityAndFinishMe(new Intent(this, MainActivity.class));
                }
            } else {
                startActivityAndFinishMe(new Intent(this, LoginActivity.class));
            }
        }
    }


}
