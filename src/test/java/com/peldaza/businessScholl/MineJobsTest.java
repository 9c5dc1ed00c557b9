/*
 * Robolectric tests drive the Mine tab of MainActivity and the screens it starts, against the
 * in-process backend store inherited from AppTestBase, and check both what the views show and what
 * the store holds afterwards. newUserSession creates a fresh account through the register
 * endpoint. It then makes a session for it directly in the store and seeds SpCache with the token,
 * the user-info JSON and the plain password, so a screen starts as it would after a password
 * login. Other helpers lay a RecyclerView out over the screen, flatten a row's visible texts into
 * one "|"-joined string, fake finger drags and wait for a showing alert. The static phone counter
 * and SpCache are shared by all tests, so a test that needs an account of its own calls
 * newUserSession or loginAs first.
 */
package com.peldaza.businessScholl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldaza.businessScholl.controller.activity.MainActivity;
import com.peldaza.businessScholl.controller.activity.home.WebViewActivity;
import com.peldaza.businessScholl.controller.activity.login.LoginActivity;
import com.peldaza.businessScholl.controller.activity.mine.AboutUsActivity;
import com.peldaza.businessScholl.controller.activity.mine.EditInfoActivity;
import com.peldaza.businessScholl.controller.activity.mine.FeedbackActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAddressActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyExchangeActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyExchangeDetailActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyIntegralActivity;
import com.peldaza.businessScholl.controller.activity.mine.RankingActivity;
import com.peldaza.businessScholl.controller.activity.mine.SettingActivity;
import com.peldaza.businessScholl.controller.activity.mine.UpdatePwdActivity;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the Mine tab and the screens it opens. */
public class MineJobsTest extends AppTestBase {

    /**
     * The start is 13600000000 plus the nano clock modulo 90,000,000, so it moves between runs.
     * Each caller takes the current value with a post-increment, so no two accounts made in one
     * run get the same phone.
     */
    private static long nextPhone = 13600000000L + System.nanoTime() % 90000000L;

    /** A new user, registered and logged in as a password login leaves it; answers the phone. */
    private static String newUserSession(String password) {
        String phone = String.valueOf(nextPhone++);
        // The password travels as lowercase MD5 hex, the same digest canLogin sends, so a later
        // login with the plain text matches what was registered.
        String md5 = Md5Utils.md5Lower(password);
        get("loginApi/register.shtml?user_name=u" + phone + "&user_phone=" + phone + "&user_password=" + md5);
        // No login request is made; a session is created straight in the store for the user id
        // that registration produced, found again by its phone.
        String token = backend.store().newSession(user("user_phone", phone).get("user_id").getAsString());
        // These three SpCache keys are the logged-in state the screens read. user_info holds the
        // raw response body of getUserInfoByToken, and login_password the plain text that the
        // password-change test later checks after an update.
        SpCache.record("login_token", token);
        SpCache.record("user_info", get("userApi/getUserInfoByToken.shtml?token=" + token));
        SpCache.record("login_password", password);
        return phone;
    }

    /**
     * Answers one row of the store's users table matched on a field; the tests match on user_phone
     * or user_weixin_unionid.
     */
    private static JsonObject user(String field, String value) {
        return backend.store().find("users", field, value);
    }

    private static boolean canLogin(String phone, String password) {
        // Runs a real login and counts it as success only if the body contains the exact text
        // "code":"1", so the check depends on that spacing and quoting.
        return get("loginApi/applogin.shtml?user_phone=" + phone + "&user_password=" + Md5Utils.md5Lower(password)).contains("\"code\":\"1\"");
    }

    /**
     * Each call launches a new MainActivity, so a test may hold two of them. The wait ends once
     * the name view exists and has text, the sign that the user info has loaded into the header.
     */
    private static MainActivity mineTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.btnMine);
        waitFor("the profile header", () -> main.findViewById(R.id.tvName) != null && !text(main, R.id.tvName).isEmpty());
        return main;
    }

    /** Taps a Mine tab entry and answers the screen it starts. */
    private static Intent open(Activity main, int entry, Class<?> screen) {
        // The tap must start exactly the expected screen. The intent is handed back unlaunched so
        // the caller can run the screen from the very intent the Mine tab built.
        click(main, entry);
        Intent next = nextStarted(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Taking a root view lets the same helper fill fields in an activity's decor view or in a
     * dialog's root.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Lays the list out over the whole screen. */
    private static RecyclerView laidOut(Activity a, int id) {
        // Measuring with EXACTLY specs at the display size and then laying out makes the list
        // create and bind holders for the rows that fit. row() needs those holders, because
        // findViewHolderForAdapterPosition gives null for a position without one, and the list is
        // returned so calls can chain.
        RecyclerView rv = a.findViewById(id);
        DisplayMetrics screen = a.getResources().getDisplayMetrics();
        rv.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return rv;
    }

    /** Drags the row from right to left, as a finger reveals its buttons. */
    private static void swipeLeft(View row) {
        // For a row 1080 px wide this gives a down at x=1075, moves at 1055, 1035 and so on down
        // to 15 in 20 px steps, and an up at x=1, all at y=10 and one shared timestamp.
        int w = row.getWidth();
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 5, 10, 0));
        for (int x = w - 25; x > 0; x -= 20) row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 10, 0));
    }

    /** The texts of the row at that adapter position, joined by "|". */
    private static String row(RecyclerView rv, int position) {
        // Throws if the position has no bound holder, so callers lay the list out before reading a
        // row.
        StringBuilder sb = new StringBuilder();
        texts(rv.findViewHolderForAdapterPosition(position).itemView, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A view that is not VISIBLE adds nothing, and neither does anything beneath it, so hidden
        // badges or buttons stay out of the joined text.
        if (v.getVisibility() != View.VISIBLE) return;
        // The separator goes only before the second and later texts, so texts A and B give "A|B".
        // An empty TextView still adds its empty text, which gives "A||B".
        if (v instanceof TextView) sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            // Children are walked depth-first in child order, so the joined texts follow the
            // layout's order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static AlertDialog latestAlert() {
        // The check also requires the dialog to be showing, because the latest alert may be one
        // dismissed earlier in the same test.
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void profileHeaderShowsTheUserAndReloadsOnChange() {
        // Seeded user 3 has the agent role: the name carries a role suffix, the total comes from
        // that user's point_accounts row, and the level-4 section is visible.
        loginAs("3");
        MainActivity agent = mineTab();
        assertEquals("王经理 (代理商)", text(agent, R.id.tvName));
        assertEquals("13800000003", text(agent, R.id.tvPhone));
        assertEquals(backend.store().find("point_accounts", "user_id", "3").get("user_point_detail_add_up_score").getAsString(),
                text(agent, R.id.tvIntegral));
        assertEquals(View.VISIBLE, agent.findViewById(R.id.layoutLevel4).getVisibility());

        // A new account has the level-4 section gone and a total of 0.
        String phone = newUserSession("pw1234");
        MainActivity main = mineTab();
        assertEquals(View.GONE, main.findViewById(R.id.layoutLevel4).getVisibility());
        assertEquals(phone, text(main, R.id.tvPhone));
        assertEquals("0", text(main, R.id.tvIntegral));
        // The store hands back its live row, so editing this object changes what the backend
        // serves next.
        JsonObject account = backend.store().find("point_accounts", "user_id", user("user_phone", phone).get("user_id").getAsString());
        // The edit holds the store's monitor, as the test does around every direct change to a row
        // that a request may be reading.
        synchronized (backend.store()) {
            account.addProperty("user_point_detail_add_up_score", 35);
        }
        // This is the action the profile screen is seen to broadcast after a save; the Mine tab
        // reloads the points when it arrives.
        main.sendBroadcast(new Intent("com.peldaza.businessScholl.user.info.change"));
        waitFor("the points reloaded on the broadcast", () -> text(main, R.id.tvIntegral).equals("35"));

        synchronized (backend.store()) {
            account.addProperty("user_point_detail_add_up_score", 50);
        }
        // Climbs from the points text to its nearest XScrollView ancestor, the view that handles
        // the pull gesture.
        View scroll = main.findViewById(R.id.tvIntegral);
        while (!(scroll instanceof XScrollView)) scroll = (View) scroll.getParent();
        // A pull-down: down at y=10, 30 moves from y=30 to y=610 in 20 px steps, then up at 610, a
        // 600 px drag at x=100.
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 610; y += 20) scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
        // No broadcast went out this time, so 50 can only show if the pull itself triggered a
        // reload.
        waitFor("the points reloaded on a pull", () -> text(main, R.id.tvIntegral).equals("50"));
    }

    @Test
    public void avatarFromTheMineTabIsCroppedUploadedAndSaved() throws Exception {
        // Tapping the avatar shows a chooser dialog, and its gallery entry starts an
        // ACTION_GET_CONTENT pick.
        String phone = newUserSession("pw1234");
        MainActivity main = mineTab();
        click(main, R.id.nivAvatar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvGallery).performClick();
        Intent pick = nextStarted(main);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A real 800x600 PNG file is written and returned as the pick result, so the crop and
        // upload steps have a decodable image to work on.
        File picture = File.createTempFile("picked", ".png");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The save counts as done once the stored head-picture URL begins with
        // OssUtils.PUBLIC_PREFIX.
        waitFor("the saved avatar", () -> user("user_phone", phone).get("user_head_pic").getAsString().startsWith(OssUtils.PUBLIC_PREFIX));
        String url = user("user_phone", phone).get("user_head_pic").getAsString();
        // What follows the prefix must name an object in the store, which proves the image was
        // uploaded and not only its URL saved.
        assertNotNull(backend.store().getObject(url.substring(OssUtils.PUBLIC_PREFIX.length())));
        // The cached user info must also be reloaded with the new URL.
        waitFor("the reloaded user", () -> SpCache.loadString("user_info").contains(url));
    }

    @Test
    public void editProfileSavesTheName() {
        String phone = newUserSession("pw1234");
        EditInfoActivity edit = launch(EditInfoActivity.class, open(mineTab(), R.id.layoutMyInfo, EditInfoActivity.class));
        assertEquals(phone, text(edit, R.id.tvPhone));
        // The sync button is hidden for this phone-registered account; the sync test taps it on an
        // account bound to a WeChat unionid.
        assertEquals(View.GONE, edit.findViewById(R.id.tvBtnAsync).getVisibility());
        // Clearing the name and saving gives the validation toast and saves nothing.
        click(edit, R.id.ivClear);
        click(edit, R.id.tvBtnSave);
        waitForToast("请填写完整");
        type(edit.getWindow().getDecorView(), R.id.etName, "改过的名字");
        click(edit, R.id.tvBtnSave);
        waitForToast("保存成功");
        assertTrue(edit.isFinishing());
        assertEquals("改过的名字", user("user_phone", phone).get("user_name").getAsString());
        // A name-only save must leave the stored password working with the original text.
        assertTrue(canLogin(phone, "pw1234"));
        // The last broadcast sent is the user-info change action that the Mine tab reloads on.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.peldaza.businessScholl.user.info.change", sent.get(sent.size() - 1).getAction());

        // a typed password is saved, and a later save keeps it
        EditInfoActivity typed = launch(EditInfoActivity.class, new Intent());
        // Launched with an empty intent, the screen reads the session from SpCache.
        type(typed.getWindow().getDecorView(), R.id.etPsw, "pw5678");
        click(typed, R.id.tvBtnSave);
        waitFor("the saved password", typed::isFinishing);
        // A typed password becomes the login password.
        assertTrue(canLogin(phone, "pw5678"));
        EditInfoActivity again = launch(EditInfoActivity.class, new Intent());
        // A save with nothing typed in the password field must keep pw5678 working.
        click(again, R.id.tvBtnSave);
        waitFor("the second save", again::isFinishing);
        assertTrue(canLogin(phone, "pw5678"));
    }

    @Test
    public void syncTakesTheWechatNameOfTheSignInStandIn() {
        // the WeChat account of this install, as the sign-in service reports it
        HashMap<?, ?>[] wechat = new HashMap<?, ?>[1];
        // showUser(null) asks ShareSDK for the current WeChat user. The listener stores the result
        // in a one-element array because the anonymous class can only capture an effectively final
        // variable.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> data) {
                wechat[0] = data;
            }

            // Errors and cancels are ignored, so a failed lookup shows up only as the waitFor
            // below timing out.
            public void onError(Platform p, int action, Throwable t) {
            }

            public void onCancel(Platform p, int action) {
            }
        });
        platform.showUser(null);
        waitFor("the WeChat identity", () -> wechat[0] != null);
        String unionid = (String) wechat[0].get("unionid");
        // that account signed in earlier under an older nickname and bound a phone
        String json = get("loginApi/loginAppByUnionId.shtml?user_head_pic=&user_name=old&user_weixin_unionid=" + unionid);
        // The unionid login returns its session token in the msg field.
        String token = JsonParser.parseString(json).getAsJsonObject().get("msg").getAsString();
        // Takes a fresh phone from the shared counter, as newUserSession does.
        String phone = String.valueOf(nextPhone++);
        get("loginApi/bindUserInfo.shtml?user_name=old&user_password=x&user_phone=" + phone + "&user_weixin_unionid=" + unionid + "&token=" + token);
        // Seeds the logged-in state like newUserSession, except that no plain password is cached.
        SpCache.record("login_token", token);
        SpCache.record("user_info", get("userApi/getUserInfoByToken.shtml?token=" + token));

        EditInfoActivity edit = launch(EditInfoActivity.class, new Intent());
        // The name field starts with the name the unionid login registered.
        assertEquals("old", text(edit, R.id.etName));
        // Sync asks for confirmation first, and the positive button carries it out.
        click(edit, R.id.tvBtnAsync);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name field takes the nickname from the same lookup the test captured.
        waitFor("the synced name", () -> text(edit, R.id.etName).equals(wechat[0].get("nickname")));
        assertEquals(wechat[0].get("nickname"), user("user_weixin_unionid", unionid).get("user_name").getAsString());
        // The cached token must still map to the same user id, so the sync did not switch
        // accounts.
        assertEquals(user("user_weixin_unionid", unionid).get("user_id").getAsString(),
                backend.store().sessionUserId(SpCache.loadString("login_token")));
        // a profile save after the sync keeps the bound password
        click(edit, R.id.tvBtnSave);
        // After a save, the stored password is still the raw "x" that bindUserInfo received.
        waitFor("the save", edit::isFinishing);
        assertEquals("x", user("user_weixin_unionid", unionid).get("user_password").getAsString());
    }

    @Test
    public void pointsHistoryShowsTotalsAndPagesTheRows() {
        loginAs("1");
        MyIntegralActivity integral = launch(MyIntegralActivity.class, open(mineTab(), R.id.layoutMyIntegral, MyIntegralActivity.class));
        JsonObject account = backend.store().find("point_accounts", "user_id", "1");
        // The header totals come from user 1's point_accounts row: the running total, the spent
        // score and the available score.
        waitFor("the totals", () -> text(integral, R.id.tvIntegral).equals(account.get("user_point_detail_add_up_score").getAsString()));
        assertEquals(account.get("user_point_detail_change_score").getAsString(), text(integral, R.id.tvUsedIntegral));
        assertEquals(account.get("user_point_detail_available_score").getAsString(), text(integral, R.id.tvUnusedIntegral));
        // Counts user 1's point rows, the length the paging must reach.
        int rows = backend.store().where("point_details", "user_points_id", "1").size();
        RecyclerView rv = integral.findViewById(R.id.xRecyclerView);
        // refresh header + totals header + 20 rows + footer
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 23);
        // Position 0 is the refresh header and 1 the totals header, so position 2 is the first
        // data row.
        laidOut(integral, R.id.xRecyclerView);
        // Passing the row text as the message prints it when the check fails.
        assertTrue(row(rv, 2), row(rv, 2).startsWith("积分兑换：商学院书签|兑换商品|"));
        assertTrue(row(rv, 2), row(rv, 2).endsWith("|-5"));

        // Scrolling far past the end reaches the footer and loads the next page. A count of rows +
        // 3 (two headers and a footer) means the seeded rows fit in two pages.
        rv.scrollBy(0, 100000);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == rows + 3);
        // A further scroll finds nothing more. Data runs from position 2 to rows + 1, so position
        // rows + 2 is the footer with its no-more text.
        rv.scrollBy(0, 100000);
        laidOut(integral, R.id.xRecyclerView);
        assertEquals("没有更多了", row(rv, rows + 2));
    }

    @Test
    public void emptyPointsHistoryShowsTheEmptyState() {
        // A new account has no point rows.
        newUserSession("pw1234");
        MyIntegralActivity integral = launch(MyIntegralActivity.class, new Intent());
        waitFor("the totals", () -> text(integral, R.id.tvIntegral).equals("0"));
        RecyclerView rv = laidOut(integral, R.id.xRecyclerView);
        // The list is laid out again on each poll because the empty row is bound only after the
        // data arrives.
        waitFor("the empty state", () -> row(laidOut(integral, R.id.xRecyclerView), 2).equals("暂无数据"));
        // The three items are the refresh header, the totals header and the single empty-state row
        // at position 2.
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void rankingShowsTheHighestTotalFirst() {
        loginAs("1");
        RankingActivity ranking = launch(RankingActivity.class, open(mineTab(), R.id.layoutRanking, RankingActivity.class));
        // Waits until an adapter is set, which shows the ranking has loaded.
        waitFor("the ranking", () -> ((RecyclerView) ranking.findViewById(R.id.xRecyclerView)).getAdapter() != null);
        RecyclerView rv = laidOut(ranking, R.id.xRecyclerView);
        long top = 0;
        // The highest running total over every account is what the first ranked row must show.
        for (JsonObject a : backend.store().table("point_accounts")) top = Math.max(top, a.get("user_point_detail_add_up_score").getAsLong());
        // Position 0 is the header. The next-to-last text of a row is its total, so "A|B|120|C"
        // splits into four parts and index 2 gives "120".
        String[] first = row(rv, 1).split("\\|");
        assertEquals(String.valueOf(top), first[first.length - 2]);
        // Rows 1 to 3 must be non-increasing, each compared with the row before it.
        for (int i = 2; i <= 3; i++) {
            String[] next = row(rv, i).split("\\|");
            assertTrue(Long.parseLong(next[next.length - 2]) <= Long.parseLong(first[first.length - 2]));
            first = next;
        }
        int users = backend.store().table("users").size();
        // The list holds at most 20 users plus two extra items: 7 users give 9 items and 30 users
        // give 22.
        assertEquals(Math.min(users, 20) + 2, rv.getAdapter().getItemCount());
    }

    @Test
    public void strategyShopAndWarehouseOpenTheirPages() {
        // The token loginAs answers is the one the shop URL must carry.
        String token = loginAs("1");
        MainActivity main = mineTab();
        Intent strategy = open(main, R.id.layoutIntegralStrategy, WebViewActivity.class);
        // The strategy page opens a WebView titled by extra and fed by an htmlKey; the HTML of the
        // strategy with sort 1 is cached under that key first.
        assertEquals("积分攻略", strategy.getStringExtra("title"));
        assertEquals("home_click_news", strategy.getStringExtra("htmlKey"));
        assertEquals(backend.store().find("strategies", "strategy_sort", 1).get("strategy_content").getAsString(),
                SpCache.loadString("home_click_news"));

        Intent shop = open(main, R.id.layoutIntegralShop, WebViewActivity.class);
        assertEquals("积分商城", shop.getStringExtra("title"));
        // The shop URL ends with the URL-encoded shop page and token.
        assertTrue(shop.getStringExtra("url").endsWith(URLEncoder.encode("shop.jsp?token=" + token)));

        // The cloud warehouse opens an ACTION_VIEW intent, not a screen of the app.
        click(main, R.id.layoutCloudWarehouse);
        Intent warehouse = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, warehouse.getAction());
        assertEquals("http://warehouse.example/mobile", warehouse.getDataString());
    }

    @Test
    public void settingsShowVersionClearCacheOpenScreensAndLogOut() {
        loginAs("1");
        SettingActivity settings = launch(SettingActivity.class, open(mineTab(), R.id.layoutSetting, SettingActivity.class));
        // The settings screen shows the version name and a cache size that is not empty.
        assertEquals("1.0", text(settings, R.id.tv_version_name));
        assertFalse(text(settings, R.id.tv_data_size).isEmpty());
        // Clearing asks for confirmation. The success toast follows, and the size then reads "0K".
        click(settings, R.id.layoutClearData);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("清除成功");
        assertEquals("0K", text(settings, R.id.tv_data_size));
        // Password change and profile edit are both reachable from settings.
        open(settings, R.id.layoutUpdatePsw, UpdatePwdActivity.class);
        open(settings, R.id.layoutEditInfo, EditInfoActivity.class);

        // Logout also asks for confirmation. Confirming starts LoginActivity, finishes settings
        // and empties both the cached token and the user info.
        click(settings, R.id.tvLogout);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(SpCache.loadString("login_token").isEmpty());
        assertTrue(SpCache.loadString("user_info").isEmpty());
    }

    @Test
    public void changedPasswordLogsInAndSurvivesAProfileSave() throws Exception {
        String phone = newUserSession("oldpw1");
        MainActivity main = mineTab();
        UpdatePwdActivity update = launch(UpdatePwdActivity.class, new Intent());
        View form = update.getWindow().getDecorView();
        // A wrong old password shows its error toast and keeps the screen open.
        type(form, R.id.et_old_pwd, "wrong1");
        type(form, R.id.et_new_pwd, "newpw1");
        type(form, R.id.et_new_pwd_again, "newpw1");
        click(update, R.id.tv_confirm);
        waitForToast("旧密码不正确");
        assertFalse(update.isFinishing());
        // Only the old-password field is changed; the new and repeated fields keep what was typed.
        type(form, R.id.et_old_pwd, "oldpw1");
        click(update, R.id.tv_confirm);
        waitForToast("修改成功");
        assertTrue(update.isFinishing());
        // After a change, SpCache keeps the new plain password.
        assertEquals("newpw1", SpCache.loadString("login_password"));

        // an avatar from the Mine tab keeps the new password
        waitFor("the Mine tab's reload", () -> SpCache.loadString("user_info").contains(Md5Utils.md5Lower("newpw1")));
        // The avatar flow starts only after the cached user info holds the new digest, so the
        // check below shows that an avatar save leaves the new password working.
        click(main, R.id.nivAvatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        File picture = File.createTempFile("picked", ".png");
        picture.deleteOnExit();
        // A small 80x60 image is enough for this flow.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(main).receiveResult(nextStarted(main), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the saved avatar", () -> user("user_phone", phone).get("user_head_pic").getAsString().startsWith(OssUtils.PUBLIC_PREFIX));
        assertTrue(canLogin(phone, "newpw1"));

        // A profile save must likewise keep the new password, and the old one must no longer log
        // in.
        EditInfoActivity edit = launch(EditInfoActivity.class, new Intent());
        click(edit, R.id.tvBtnSave);
        waitForToast("保存成功");
        assertTrue(canLogin(phone, "newpw1"));
        assertFalse(canLogin(phone, "oldpw1"));
    }

    @Test
    public void aboutUsShowsTheContentAndDialsThePhone() {
        loginAs("1");
        // The screen shows the first row of the aboutus table; the wait ends when its phone number
        // appears.
        AboutUsActivity about = launch(AboutUsActivity.class, open(mineTab(), R.id.layoutAboutUs, AboutUsActivity.class));
        JsonObject row = backend.store().table("aboutus").get(0);
        waitFor("the content", () -> text(about, R.id.tv_phone).equals(row.get("aboutus_phone").getAsString()));
        assertTrue(text(about, R.id.tv_content).contains("在线学习平台"));
        // Tapping the phone starts ACTION_DIAL with a tel: URI of that number, so the call is only
        // dialed, never placed.
        click(about, R.id.tv_phone);
        Intent dial = nextStarted(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + row.get("aboutus_phone").getAsString(), dial.getDataString());
    }

    @Test
    public void feedbackWithATypeAndTextIsStored() {
        // The feedback will be looked up by this new account's user id.
        String userId = user("user_phone", newUserSession("pw1234")).get("user_id").getAsString();
        FeedbackActivity feedback = launch(FeedbackActivity.class, open(mineTab(), R.id.layoutFeedback, FeedbackActivity.class));
        // Submitting with no text shows the prompt toast and stores nothing.
        click(feedback, R.id.tv_confirm);
        waitForToast("请输入反馈内容");
        click(feedback, R.id.layout_type);
        // The second entry of the type dialog sets the shown type and is stored as feedback_type
        // "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_type2).performClick();
        assertEquals("问题反馈", text(feedback, R.id.tv_type));
        type(feedback.getWindow().getDecorView(), R.id.et_content, "直播时声音断断续续");
        click(feedback, R.id.tv_confirm);
        waitForToast("提交成功");
        JsonObject stored = backend.store().find("feedbacks", "user_id", userId);
        assertEquals("2", stored.get("feedback_type").getAsString());
        assertEquals("直播时声音断断续续", stored.get("feedback_content").getAsString());
    }

    /** Fills the address dialog and taps 保存. */
    private static void saveAddress(String detail, boolean isDefault) {
        // The dialog's root view is used to reach its form fields.
        AlertDialog dialog = latestAlert();
        View form = dialog.findViewById(R.id.et_name).getRootView();
        type(form, R.id.et_name, "收件人");
        type(form, R.id.et_phone, "13900000000");
        type(form, R.id.et_province, "广东省");
        type(form, R.id.et_city, "深圳市");
        type(form, R.id.et_town, "福田区");
        type(form, R.id.et_detail, detail);
        ((CheckBox) form.findViewById(R.id.cb_default)).setChecked(isDefault);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the save toast means each caller returns only after the save has finished.
        waitForToast("保存成功");
    }

    @Test
    public void addressesAreAddedEditedDeletedWithOneDefault() {
        String phone = newUserSession("pw1234");
        String userId = user("user_phone", phone).get("user_id").getAsString();
        MyAddressActivity address = launch(MyAddressActivity.class, open(mineTab(), R.id.layoutMyAddress, MyAddressActivity.class));
        RecyclerView rv = address.findViewById(R.id.recycler_view);
        // The right-hand toolbar icon opens the add-address dialog.
        click(address, R.id.iv_right);
        saveAddress("一号", true);
        waitFor("one address", () -> rv.getAdapter().getItemCount() == 1);
        click(address, R.id.iv_right);
        saveAddress("二号", true);
        waitFor("two addresses", () -> rv.getAdapter().getItemCount() == 2);
        laidOut(address, R.id.recycler_view);
        // The newest default address is at position 0 with its badge. The edit and delete texts,
        // present in the row, are stripped before comparing.
        assertEquals("默认|收货人：收件人 13900000000|广东省 深圳市 福田区 二号", row(rv, 0).replace("|编辑|删除", ""));
        // Saving a second default leaves exactly one default row in the store for this user.
        assertEquals(1, backend.store().where("addresses", "user_id", userId, "user_is_default", 1).size());

        // The first address, no longer default, now sits at position 1. A swipe reveals its
        // buttons, and the edit dialog opens pre-filled with its detail.
        View second = rv.findViewHolderForAdapterPosition(1).itemView;
        swipeLeft(second.findViewById(R.id.slide_item_view));
        second.findViewById(R.id.update).performClick();
        assertEquals("一号", ((EditText) latestAlert().findViewById(R.id.et_detail)).getText().toString());
        // Saved as non-default. The list is laid out again on each poll until the edit shows.
        saveAddress("一号改", false);
        waitFor("the edited address", () -> row(laidOut(address, R.id.recycler_view), 1).contains("一号改"));

        // Deleting the row at position 0, the default one, asks for confirmation first.
        View first = laidOut(address, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView;
        swipeLeft(first.findViewById(R.id.slide_item_view));
        first.findViewById(R.id.delete).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // Only the edited address remains, both in the list and in the store.
        assertEquals(1, rv.getAdapter().getItemCount());
        List<JsonObject> left = backend.store().where("addresses", "user_id", userId);
        assertEquals("一号改", left.get(0).get("address_detail").getAsString());

        // only the owner may delete an address
        String other = backend.store().newSession("2");
        assertTrue(get("addressApi/deleteAddress.shtml?token=" + other + "&address_id=" + left.get(0).get("address_id").getAsString())
                .contains("地址不存在"));
        assertEquals(1, backend.store().where("addresses", "user_id", userId).size());
    }

    @Test
    public void exchangeOrdersAreListedAndShownInDetail() {
        loginAs("1");
        MyExchangeActivity exchange = launch(MyExchangeActivity.class, open(mineTab(), R.id.layoutExchange, MyExchangeActivity.class));
        RecyclerView rv = exchange.findViewById(R.id.xRecyclerView);
        // Four items, with order rows starting at position 1.
        waitFor("the orders", () -> rv.getAdapter().getItemCount() == 4);
        laidOut(exchange, R.id.xRecyclerView);
        // The pattern checks the row's order: title, order number, any middle text, points, then
        // status.
        assertTrue(row(rv, 1), row(rv, 1).matches("商学院书签\\|订单号：PO20231138002\\|.*\\|5积分\\|待发货"));

        // Tapping the row at position 2 starts the detail screen, which is then run from that
        // intent.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = nextStarted(exchange);
        assertEquals(MyExchangeDetailActivity.class.getName(), next.getComponent().getClassName());
        MyExchangeDetailActivity detail = launch(MyExchangeDetailActivity.class, next);
        waitFor("the order", () -> text(detail, R.id.tvDetailTitle).equals("定制笔记本"));
        assertEquals("15积分", text(detail, R.id.tvIntegral));
        // The status line joins the state, the carrier and the tracking number, separated by
        // spaces.
        assertEquals("已发货 顺丰速运 SF1234567890", text(detail, R.id.tvStatus));
    }
}
