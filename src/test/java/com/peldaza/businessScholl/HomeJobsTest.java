/*
 * Exercises the main screen, logged in as user 1 against the backend: tab switching and the double
 * back press to leave, the home banner, turning headlines, activity and dynamic blocks, the paged
 * more list, pull-to-refresh of the home tab, and the update offer through download and install.
 * Each test gets a newly launched MainActivity whose first requests have finished. Tests that add
 * rows or files to the backend's store remove the rows in finally, so the next test sees the
 * seeded data again.
 */
package com.peldaza.businessScholl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldaza.businessScholl.controller.activity.MainActivity;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.controller.activity.home.NewsMoreActivity;
import com.peldaza.businessScholl.controller.activity.home.WebViewActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import backend.Store;
import sumimakito.android.advtextswitcher.AdvTextSwitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the main screen's tabs, the home tab's blocks, the news pages and the app update. */
public class HomeJobsTest extends AppTestBase {

    /**
     * Replaced before each test; a test that changes the backend first relaunches it so startup
     * requests see the change.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        // The session is stored before launch, so the activity starts logged in; quiet then waits
        // for all home requests and their replies.
        loginAs("1");
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        quiet();
    }

    private String homeText(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Launches the web screen with an intent the app built, to check what that screen actually
     * loads.
     */
    private WebView open(Intent intent) {
        return launch(WebViewActivity.class, intent).findViewById(R.id.web_view);
    }

    /**
     * News pages arrive as HTML data, not a URL, so the test reads the data last given to
     * loadDataWithBaseURL.
     */
    private static String newsHtml(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Down and up together make one back press; idle runs whatever the press posts, such as the
     * toast.
     */
    private void back() {
        long now = SystemClock.uptimeMillis();
        main.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        main.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourTabsSwitchFragmentsAndBackTwiceLeaves() {
        // Colours are compared as resolved ints, the same form getCurrentTextColor returns.
        int selected = ContextCompat.getColor(main, R.color.app_style);
        int normal = ContextCompat.getColor(main, R.color.font_6);
        click(main, R.id.btnSchool);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("MainHomeFragment");
        Fragment school = main.getSupportFragmentManager().findFragmentByTag("MainSchoolFragment");
        assertTrue(school.isVisible());
        assertFalse(home.isVisible());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tvSchool)).getCurrentTextColor());
        assertEquals(normal, ((TextView) main.findViewById(R.id.tvHome)).getCurrentTextColor());
        // getCreatedFromResId tells which drawable resource the icon was built from, which shows
        // the selected and normal states.
        assertEquals(R.drawable.ic_main_school_sel, shadowOf(((ImageView) main.findViewById(R.id.ivSchool)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_main_home_nor, shadowOf(((ImageView) main.findViewById(R.id.ivHome)).getDrawable()).getCreatedFromResId());
        // Mine is opened first so that choosing Material must hide it.
        click(main, R.id.btnMine);
        click(main, R.id.btnMaterial);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MainMaterialFragment").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("MainMineFragment").isVisible());
        click(main, R.id.btnHome);
        assertTrue(home.isVisible());
        assertFalse(school.isVisible());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tvHome)).getCurrentTextColor());

        // with version 1 on the stand-in, no update is offered
        assertNull(ShadowDialog.getLatestDialog());

        // The first press only shows the toast. After 3100 ms that press has run out, so the next
        // press again only warns, and the third press, made right away, finishes the activity.
        back();
        assertTrue(ShadowToast.showedToast("再按一次退出"));
        assertFalse(main.isFinishing());
        advance(3100);
        back();
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerShowsHomeAdsAndOpensTheTappedOnesPage() {
        Banner banner = main.findViewById(R.id.banner);
        // The banner's first child is its ViewPager; the three pages are the home ads seeded on
        // the backend.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("首页轮播：春季招生", web.getStringExtra("title"));
        // Ad pages live under the backend's own host, as set for the oss property.
        String url = "http://127.0.0.1:" + backend.httpPort() + "/video-bucket/pages/ad1.html";
        assertEquals(url, web.getStringExtra("url"));
        assertEquals(url, shadowOf(open(web)).getLastLoadedUrl());
        // the banner turns every 6 s
        advance(6000);
        // After one 6 s turn, the pager has moved from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void headlinesTurnAndOpenTheShownNews() {
        AdvTextSwitcher switcher = main.findViewById(R.id.advTextSwitcher);
        // Headlines turn every 4 s: first, second, then third; the tap must open the one shown at
        // that moment.
        assertEquals("素材中心新增百套海报", ((TextView) switcher.getCurrentView()).getText().toString());
        advance(4000);
        assertEquals("名师直播每周三晚八点", ((TextView) switcher.getCurrentView()).getText().toString());
        switcher.performClick();
        Intent web = nextStarted(main);
        assertEquals("名师直播每周三晚八点", web.getStringExtra("title"));
        assertEquals("home_click_news", web.getStringExtra("htmlKey"));
        assertTrue(newsHtml(open(web)).contains("<h3>名师直播每周三晚八点</h3>"));
        // the third headline shows, and a tap opens the one shown
        advance(4000);
        assertEquals("商学院春季课程报名开启", ((TextView) switcher.getCurrentView()).getText().toString());
        switcher.performClick();
        assertEquals("商学院春季课程报名开启", nextStarted(main).getStringExtra("title"));
    }

    @Test
    public void activitiesAndDynamicsOpenTheirNewsAndThePagedMoreList() {
        assertEquals("十周年庆典", homeText(R.id.tvActivity1));
        assertEquals("品牌发布会", homeText(R.id.tvActivity4));
        assertEquals("新版本App发布", homeText(R.id.tvDynamic1));
        assertEquals("积分商城新增礼品", homeText(R.id.tvDynamic4));
        click(main, R.id.layoutDynamic2);
        assertTrue(newsHtml(open(nextStarted(main))).contains("<h3>亲格荣获年度品牌奖</h3>"));

        click(main, R.id.tvActivityMore);
        Intent more = nextStarted(main);
        assertEquals("官方活动", more.getStringExtra("title"));
        // Type 2 is the activity kind; the home-tab test below puts a type 2 row into tvActivity1.
        assertEquals(2, more.getIntExtra("type", 0));
        NewsMoreActivity list = launch(NewsMoreActivity.class, more);
        quiet();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals("官方活动", text(list, R.id.tv_title));
        // 11 items on the first page; scrolling past the end loads the next page and the count
        // becomes 13.
        assertEquals(11, rows.getAdapter().getItemCount());
        rows.scrollToPosition(10);
        // scrollBy after scrollToPosition makes a real scroll, which starts the load of the next
        // page.
        rows.scrollBy(0, 100);
        quiet();
        assertEquals(13, rows.getAdapter().getItemCount());
        rows.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        TextView foot = (TextView) list.findViewById(R.id.toast);
        // With no further page, the footer shows the end-of-list text.
        assertEquals("已经到底了~", foot.getText().toString());
        // pulled at the top, the list starts again at page 1
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // onRefresh is called directly, as a pull would call it, and must reload from page 1.
        list.onRefresh();
        quiet();
        assertEquals(11, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        Intent web = nextStarted(list);
        assertEquals("十周年庆典", web.getStringExtra("title"));
        assertTrue(newsHtml(open(web)).contains("<h3>十周年庆典</h3>"));
    }

    @Test
    public void pullingTheHomeTabReloadsAllFourBlocks() {
        Store s = backend.store();
        // A channel 3 ad with an empty URL and image; row takes name and value pairs.
        JsonObject ad = row("advertisement_id", "9601", "advertisement_channel", 3, "advertisement_name", "新广告",
                "advertisement_url", "", "advertisement_image_url", "", "advertisement_sort", "0", "advertisement_status", 1);
        // Types 3, 2 and 1 fill the headline, activity and dynamic blocks, as the assertions below
        // check.
        JsonObject[] news = {news(3, "新头条"), news(2, "新活动"), news(1, "新动态")};
        s.insert("advertisements", null, ad);
        for (JsonObject n : news) s.insert("news", null, n);
        try {
            ViewGroup scroll = main.findViewById(R.id.xscrollview);
            // The scroll view's only child is its layout, and the header is that layout's first
            // child.
            View header = ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
            // The finger goes down at 100, then moves 150 and 250 px; at half rate the header's
            // onMove gets 75 and then 125, and the up releases it.
            touch(scroll, MotionEvent.ACTION_DOWN, 100);
            touch(scroll, MotionEvent.ACTION_MOVE, 250);
            touch(scroll, MotionEvent.ACTION_MOVE, 500);
            touch(scroll, MotionEvent.ACTION_UP, 500);
            quiet();
            assertEquals(4, ((ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
            AdvTextSwitcher switcher = main.findViewById(R.id.advTextSwitcher);
            assertEquals("新头条", ((TextView) switcher.getCurrentView()).getText().toString());
            assertEquals("新活动", homeText(R.id.tvActivity1));
            assertEquals("新动态", homeText(R.id.tvDynamic1));
            // Height 0 means stopRefresh was called once the reload ended and the header closed.
            assertEquals(0, header.getLayoutParams().height);
            // a tap on the ad without a URL opens nothing
            ((ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            s.delete("advertisements", r -> r == ad);
            s.delete("news", r -> Arrays.asList(news).contains(r));
        }
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        Store s = backend.store();
        // Only the length of the downloaded file is checked, so the bytes inside do not matter.
        byte[] apk = new byte[300 * 1024];
        s.putObject("apk/businessScholl-2.apk", apk, "application/vnd.android.package-archive");
        JsonObject v = row("version_id", "9602", "version_type", "android", "version_code", 2, "version_name", "1.1",
                "version_desc", "修复已知问题", "version_url", "{base}video-bucket/apk/businessScholl-2.apk", "version_force", 0);
        s.insert("versions", null, v);
        try {
            // Relaunched so the startup version check sees the newer version row.
            main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            quiet();
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            quiet();
            // The app cannot install packages yet, so it first opens the settings screen for
            // unknown sources.
            Intent settings = nextStarted(main);
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // When the download ends, the progress shows 100 and the dialog is closed.
            assertEquals(100, progress.getProgress());
            assertFalse(progress.isShowing());
            // The saved file is named after version_name 1.1.
            File file = new File(IApp.getDownloadApkFile(), "businessScholl_1.1.apk");
            assertEquals(apk.length, file.length());
            // Permission is granted and the settings screen's result is delivered, which lets the
            // app go on to the install intent.
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
            Intent install = nextStarted(main);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString().endsWith("/apk/businessScholl_1.1.apk"));
        } finally {
            s.delete("versions", r -> r == v);
        }
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; setLocation places the event at (100, y) in the
        // view.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        e.setLocation(100, y);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Takes an even count of alternating names and values; a Number value is stored as a number,
     * and any other value is cast to String.
     */
    private static JsonObject row(Object... fieldValues) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < fieldValues.length; i += 2) {
            Object value = fieldValues[i + 1];
            if (value instanceof Number) r.addProperty((String) fieldValues[i], (Number) value);
            else r.addProperty((String) fieldValues[i], (String) value);
        }
        return r;
    }

    /**
     * The id is built from "96" and the type, so type 3 gives "963" and the three rows do not
     * clash.
     */
    private static JsonObject news(int type, String title) {
        return row("news_id", "96" + type, "news_type", type, "news_title", title, "news_image", "",
                "news_present", "<p>" + title + "</p>", "news_create_time", System.currentTimeMillis());
    }
}
