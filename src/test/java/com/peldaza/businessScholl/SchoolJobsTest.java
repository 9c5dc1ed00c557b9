/*
 * Drives the app's school screens under Robolectric against a local backend whose store the tests
 * read and edit directly. The helpers log in, launch activities with string extras, scroll
 * RecyclerViews until the wanted rows show, and answer dialogs. Each UI test walks one screen,
 * checks rows, toasts and started intents, and then checks the rows in the store. Tests that add
 * or change store rows undo those changes in finally blocks, so later tests still see the seeded
 * data. The last two tests call the HTTP API directly to check the ownership and follow-count
 * rules that the screens depend on.
 */
package com.peldaza.businessScholl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.peldaza.businessScholl.controller.activity.MainActivity;
import com.peldaza.businessScholl.controller.activity.fragment.MainSchoolFragment;
import com.peldaza.businessScholl.controller.activity.home.WebViewActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAudioActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAudioCreateActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAudioGuestActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyAudioManageActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolDetailActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolFocusActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolHotActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolLiveActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolRecentActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolRoomActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolRoomDetailActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolSearchActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoActivity;
import com.peldaza.businessScholl.model.utils.OssUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import backend.Store;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7, the school tab's jobs: course types, course list, search, the "+" menu, hot and recent
 * courses, follows, a teacher's room, course detail, and the teacher's own live courses, guests
 * and watchers, run through the app's screens against the backend stand-in.
 */
public class SchoolJobsTest extends AppTestBase {

    /**
     * Every test reads and edits this one shared store, so a change that is not undone carries
     * over into the tests that run after it.
     */
    private static Store store() {
        return backend.store();
    }

    private static MainActivity mainTab(String userId, int tab) {
        // The login happens before the launch, so the main screen is created with that user's
        // session already set. The tab is then chosen by clicking its button id.
        loginAs(userId);
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, tab);
        return main;
    }

    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are read as key/value pairs, and the i + 1 bound drops an unpaired trailing key.
        // For example, open(X, "courseId", "5") puts courseId=5, and open(X, "a") puts nothing.
        // Every value is a String.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return launch(type, intent);
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        // Class names are compared because a started Intent carries only the component name, not
        // the Class object.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static String textOf(View row, int id) {
        // This throws if the id is missing from the row or if the view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list on as a user does until n different texts of view id were seen; answers them in order. */
    private static List<String> seen(RecyclerView list, int id, int n) {
        // A LinkedHashSet keeps first-seen order and ignores repeats, so rows that show again
        // after a scroll or a wrap are not counted twice. This means n must count distinct texts:
        // a list with two equal titles could never reach a count that includes both.
        Set<String> seen = new LinkedHashSet<>();
        waitFor(n + " rows", () -> {
            advance(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i).findViewById(id);
                // isShown skips GONE or hidden views, such as a state label that a row has
                // switched off. Ids that do not resolve to a TextView in a row are ignored.
                if (v instanceof TextView && v.isShown()) seen.add(((TextView) v).getText().toString());
            }
            // The list moves only while texts are still missing, so it stays where the last needed
            // row appeared.
            if (seen.size() < n) scroll(list);
            return seen.size() >= n;
        });
        return new ArrayList<>(seen);
    }

    /** Scrolls on by a bit, or back to the start at the end. */
    private static void scroll(RecyclerView list) {
        // The layout manager decides the axis. For example, the horizontal course-type strip is
        // scrolled sideways and the course list downwards.
        boolean across = list.getLayoutManager().canScrollHorizontally();
        // When nothing lies further on, the list jumps back to position 0 so the search wraps and
        // starts over. Scrolling to the end is also what triggers the next page load in the paged
        // lists. Otherwise each step moves 200 pixels.
        if (across ? !list.canScrollHorizontally(1) : !list.canScrollVertically(1)) list.scrollToPosition(0);
        else if (across) list.scrollBy(200, 0);
        else list.scrollBy(0, 200);
    }

    /** Scrolls to the row whose view id reads text, and answers that row. */
    private static View row(RecyclerView list, int id, String text) {
        // A one-element array carries the match out of the lambda, because a lambda cannot assign
        // a local variable. It is set only on the round where the condition returns true.
        View[] found = new View[1];
        waitFor("row " + text, () -> {
            advance(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i).findViewById(id);
                // contentEquals compares the CharSequence in place. A row matches only if its view
                // is shown and its text is exactly equal.
                if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // After each miss the list moves on, and it wraps via scroll(), so a row above the
            // current position is also reached.
            scroll(list);
            return false;
        });
        return found[0];
    }

    /** waitFor with a longer limit, for the first upload (the storage client starts slowly). */
    private static void waitLong(String what, java.util.function.BooleanSupplier condition) {
        // i counts attempts. Each failing waitFor surfaces as an AssertionError and the loop tries
        // again.
        for (int i = 1; ; i++) {
            try {
                waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                // The sixth failure is rethrown, so the condition gets six waitFor windows in all.
                // Other exceptions pass straight through on the first try.
                if (i == 6) throw e;
            }
        }
    }

    private static void answerDialog(String typed, int button) {
        // This acts on the newest AlertDialog, so it must be called right after the click that
        // opened it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // When typed is non-null, the dialog's custom view must be an EditText, as in the password
        // prompt. Passing null leaves the view alone for confirm-only dialogs.
        if (typed != null) ((EditText) shadowOf(dialog).getView()).setText(typed);
        dialog.getButton(button).performClick();
        advance(20);
    }

    /** Checks that user 1 follows room 1 again, as seeded (a new follow is the newest). */
    private static void restoreFollow() {
        // The lookup matches both columns, room 1 and user 1. It fails if the preceding re-follow
        // did not leave a row.
        JsonObject follow = store().find("room_follows", "room_id", "1", "user_id", "1");
        assertNotNull(follow);
        // Re-following writes a fresh create time. Overwriting it with a fixed value puts this
        // follow back in its seeded place among follow-ordered results.
        follow.addProperty("follow_create_time", 1700100000000L);
    }

    private static JsonObject api(String pathAndQuery) {
        // The reply body is parsed as one JSON object whose code, msg and attributes fields the
        // rule tests read.
        return JsonParser.parseString(get(pathAndQuery)).getAsJsonObject();
    }

    // ---- jobs ----

    @Test
    public void courseTypesFilterTheListAndVideoTabOpensVideos() {
        MainActivity main = mainTab("1", R.id.btnSchool);
        RecyclerView tabs = main.findViewById(R.id.recycler_view_title);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Six distinct names are gathered from the horizontal tab strip. The first tab's list
        // starts with the seeded top course.
        assertEquals(Arrays.asList("推荐", "视频课程", "营销管理", "团队建设", "产品知识", "创业指导"), seen(tabs, R.id.tv_name, 6));
        assertEquals("产品培训答疑", seen(list, R.id.tv_title, 1).get(0));

        // Choosing a type filters the list. row() is called first so the check waits until the
        // filtered rows have replaced the first tab's rows.
        row(tabs, R.id.tv_name, "团队建设").performClick();
        row(list, R.id.tv_title, "区域团队管理");
        assertEquals(Arrays.asList("区域团队管理", "带团队的沟通技巧", "高效团队的五个习惯"), seen(list, R.id.tv_title, 3));
        // The list is scrolled back to the top so the header row is laid out. The header's banner
        // container is expected to be GONE while a type is chosen.
        list.scrollToPosition(0);
        advance(20);
        assertEquals(View.GONE, list.findViewById(R.id.bannerContainer).getVisibility());

        // The tab strip is rewound because row() searches onwards from the current position. The
        // video tab opens its own screen instead of filtering.
        tabs.scrollToPosition(0);
        row(tabs, R.id.tv_name, "视频课程").performClick();
        assertStarted(SchoolVideoActivity.class, nextStarted(main));
    }

    private static List<String> visible(RecyclerView list, int id) {
        // This takes a snapshot of the shown texts without scrolling or waiting. It is used inside
        // waitFor conditions that poll it.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void courseListPagesNewestFirstAndOpensTheCourse() throws InterruptedException {
        // the first request for page 2 fails; the next scroll asks for page 2 again
        failOnce("courseApi/courseList.shtml", "pageNo", "2");
        MainActivity main = mainTab("1", R.id.btnSchool);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> expected = new ArrayList<>();
        // The expected titles are taken from the store: every course not flagged deleted, sorted
        // on create time with the flag true, which matches the newest-first order the test name
        // names.
        for (JsonObject c : BackendServer.sort(store().where("courses", "course_is_delete", 0), "course_create_time", true)) {
            expected.add(Store.str(c, "course_title"));
        }
        // This checks that the seed has more than ten live courses, which the paging checks below
        // need. Reaching every title also proves that page 2 was asked for again after its first
        // request failed.
        assertTrue(expected.size() > 10);
        assertEquals(expected, seen(list, R.id.tv_title, expected.size()));
        // a pull while the second page's reply waits to be handled: that reply is dropped
        MainSchoolFragment tab = (MainSchoolFragment) main.getSupportFragmentManager().findFragmentByTag("MainSchoolFragment");
        // The first refresh and the quiet() that follows settle the list. loadMoreSchool then
        // sends page 2, and the sleep loop waits until OkHttp has no running calls, so that reply
        // has arrived but its callback has not run on the main thread yet.
        tab.onRefresh();
        quiet();
        tab.loadMoreSchool();
        while (OkGo.getOkHttpClient().dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        // This refresh overtakes the page-2 reply that is still waiting. The next check requires
        // the stale page to be dropped instead of appended.
        tab.onRefresh();
        quiet();
        // The same titles in the same order show that no page was doubled or lost after the
        // refresh.
        assertEquals(expected, seen(list, R.id.tv_title, expected.size()));
        quiet();
        // The two extra items are the rows that are not courses: the header holding the banner and
        // the footer holding the end-of-list text.
        assertEquals(expected.size() + 2, list.getAdapter().getItemCount());
        // Scrolling continues until the footer's toast view shows the end-of-list text.
        waitFor("the end of the list", () -> {
            scroll(list);
            advance(20);
            return visible(list, R.id.toast).contains("已经到底了~");
        });

        // A course that is not live hides its state label. The live course shows its room name and
        // the state label, and a tap opens the detail screen with course id 1.
        assertFalse(row(list, R.id.tv_title, "新品知识精讲").findViewById(R.id.tv_state).isShown());
        View live = row(list, R.id.tv_title, "门店营销实战");
        assertEquals("李老师的直播间", textOf(live, R.id.tv_description));
        assertTrue(live.findViewById(R.id.tv_state).isShown());
        live.performClick();
        Intent detail = nextStarted(main);
        assertStarted(SchoolDetailActivity.class, detail);
        assertEquals("1", detail.getStringExtra("courseId"));
    }

    @Test
    public void headerBannerOpensTheLinkedAd() {
        MainActivity main = mainTab("1", R.id.btnSchool);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor("the banner", () -> {
            advance(20);
            Banner banner = list.findViewById(R.id.banner);
            // The banner's first child holds the pages, so the wait ends once at least one page is
            // built.
            return banner != null && ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0;
        });
        ViewGroup pages = (ViewGroup) ((Banner) list.findViewById(R.id.banner)).getChildAt(0);
        Intent web = null;
        // Pages are tapped in turn until one starts an activity. Pages whose tap starts nothing
        // are skipped.
        for (int i = 0; i < pages.getChildCount() && web == null; i++) {
            pages.getChildAt(i).performClick();
            web = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(web);
        assertStarted(WebViewActivity.class, web);
        // The advertisement row is found by the title the intent carries.
        JsonObject ad = store().find("advertisements", "advertisement_name", web.getStringExtra("title"));
        // Stored ad URLs hold a {base} placeholder. The intent must carry the URL with that
        // placeholder resolved to this backend's port on 127.0.0.1.
        assertEquals(Store.str(ad, "advertisement_url").replace("{base}", "http://127.0.0.1:" + backend.httpPort() + "/"),
                web.getStringExtra("url"));
    }

    @Test
    public void searchListsMatchingCoursesAndWantsAKeyword() {
        MainActivity main = mainTab("1", R.id.btnSchool);
        click(main, R.id.iv_search);
        SchoolSearchActivity search = launch(SchoolSearchActivity.class, nextStarted(main));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        EditText keyword = search.findViewById(R.id.et_keyword);

        // The search box is polled until it exists before any tap.
        waitFor("the search box", () -> {
            advance(20);
            return search.findViewById(R.id.iv_search) != null;
        });
        // An empty keyword only raises the prompt toast.
        click(search, R.id.iv_search);
        waitForToast("请输入关键字");

        keyword.setText("团队");
        click(search, R.id.iv_search);
        assertEquals(Arrays.asList("区域团队管理", "带团队的沟通技巧", "高效团队的五个习惯"), seen(list, R.id.tv_title, 3));
        row(list, R.id.tv_title, "带团队的沟通技巧").performClick();
        // The tapped result opens the detail screen with course id 6.
        assertEquals("6", nextStarted(search).getStringExtra("courseId"));
        headerAndFooterOpenNothing(search, list);

        keyword.setText("没有这门课");
        // The list goes back to the top before the new search so the footer is rebuilt. The wait
        // then reads the no-data text from the footer, and the check after it requires that no
        // course title is left shown.
        list.scrollToPosition(0);
        advance(20);
        click(search, R.id.iv_search);
        waitFor("no result", () -> visible(list, R.id.toast).contains("没有数据"));
        assertTrue(visible(list, R.id.tv_title).isEmpty());
    }

    @Test
    public void plusMenuOpensFollowsHotAndRecent() {
        MainActivity main = mainTab("1", R.id.btnSchool);
        // items and screens are matched by index. Each round reopens the menu, because tapping an
        // item closes it.
        int[] items = {R.id.tv_guanzhu, R.id.tv_remen, R.id.tv_zuijin};
        Class<?>[] screens = {SchoolFocusActivity.class, SchoolHotActivity.class, SchoolRecentActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(main, R.id.iv_add);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // The window is dimmed to 0.7 alpha while the popup shows and put back to 1 once an
            // item's tap has dismissed it.
            assertEquals(0.7f, main.getWindow().getAttributes().alpha, 0.001f);
            popup.getContentView().findViewById(items[i]).performClick();
            assertFalse(popup.isShowing());
            assertEquals(1f, main.getWindow().getAttributes().alpha, 0.001f);
            assertStarted(screens[i], nextStarted(main));
        }
    }

    @Test
    public void hotListsMostWatchedFirstAndRecentListsMyCoursesNewestFirst() {
        long now = System.currentTimeMillis();
        // Each pair is {user id, milliseconds before now}. This adds three watches of course 12:
        // user 1 at now and now-2, and user 2 at now-1. Course 12 then has the most watches, which
        // puts it first in the hot list, and the newest watches of user 1, which puts it first in
        // the recent list.
        for (String[] w : new String[][]{{"1", "0"}, {"2", "1"}, {"1", "2"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("course_id", "12");
            row.addProperty("user_id", w[0]);
            row.addProperty("watch_create_time", now - Long.parseLong(w[1]));
            store().insert("course_watches", "watch_id", row);
        }
        try {
            loginAs("1");
            SchoolHotActivity hot = open(SchoolHotActivity.class);
            RecyclerView hotList = hot.findViewById(R.id.recycler_view);
            assertEquals(Arrays.asList("产品培训答疑", "门店营销实战", "直播带货话术"), seen(hotList, R.id.tv_title, 3));
            headerAndFooterOpenNothing(hot, hotList);

            SchoolRecentActivity recent = open(SchoolRecentActivity.class);
            RecyclerView recentList = recent.findViewById(R.id.recycler_view);
            assertEquals(Arrays.asList("产品培训答疑", "直播带货话术", "高效团队的五个习惯", "门店营销实战"),
                    seen(recentList, R.id.tv_title, 4));
            // Course 12 is the first title in both lists, and its room name is shown under it.
            assertEquals("王经理的直播间", textOf(row(recentList, R.id.tv_title, "产品培训答疑"), R.id.tv_description));
            row(recentList, R.id.tv_title, "直播带货话术").performClick();
            assertEquals("8", nextStarted(recent).getStringExtra("courseId"));
            headerAndFooterOpenNothing(recent, recentList);
        } finally {
            // All watches of course 12 are removed so that later hot and recent orders rest on the
            // seeded rows only.
            store().delete("course_watches", Store.eq("course_id", "12"));
        }
    }

    @Test
    public void recentAsksAgainForAFailedPageAndDropsAPageThatARefreshOvertook() {
        List<JsonObject> courses = store().where("courses", "course_is_delete", 0);
        List<JsonObject> watches = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Every live course gets a watch by user 1 at now - i, so the watches run newest first in
        // store order and the expected titles follow that order.
        for (int i = 0; i < courses.size(); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("course_id", Store.str(courses.get(i), "course_id"));
            w.addProperty("user_id", "1");
            w.addProperty("watch_create_time", now - i);
            watches.add(store().insert("course_watches", "watch_id", w));
            expected.add(Store.str(courses.get(i), "course_title"));
        }
        assertTrue(expected.size() > 10);
        try {
            loginAs("1");
            // The page-2 request fails once, so the recent screen must ask for that page again
            // when scrolled.
            failOnce("courseApi/lookHistoryList.shtml", "pageNo", "2");
            SchoolRecentActivity recent = open(SchoolRecentActivity.class);
            RecyclerView list = recent.findViewById(R.id.recycler_view);
            assertEquals(expected, seen(list, R.id.tv_title, expected.size()));

            // a pull while the second page is on its way: that reply is dropped and the page asked for again
            recent.onRefresh();
            // Unlike the school tab test, there is no wait for the network here. loadMore and the
            // overtaking onRefresh follow each other at once.
            quiet();
            recent.loadMore();
            recent.onRefresh();
            quiet();
            assertEquals(expected, seen(list, R.id.tv_title, expected.size()));
            quiet();
            // Here the adapter holds one row beyond the courses.
            assertEquals(expected.size() + 1, list.getAdapter().getItemCount());
        } finally {
            // Only the rows this test inserted are deleted, matched by the objects insert
            // returned.
            store().delete("course_watches", watches::contains);
        }
    }

    @Test
    public void followsListMyRoomsAndFlipFollowing() {
        loginAs("1");
        SchoolFocusActivity focus = open(SchoolFocusActivity.class);
        RecyclerView list = focus.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("王经理", "李老师"), seen(list, R.id.tv_name, 2));

        View teacher = row(list, R.id.tv_name, "李老师");
        // Room 1 starts out followed by user 1, so its button offers to unfollow.
        assertEquals("取消关注", textOf(teacher, R.id.tv_focus));
        teacher.findViewById(R.id.tv_focus).performClick();
        // The row is found again on each poll, because rebinding after the reply can move the
        // label to another view.
        waitFor("unfollowed", () -> "关注".equals(textOf(row(list, R.id.tv_name, "李老师"), R.id.tv_focus)));
        assertNull(store().find("room_follows", "room_id", "1", "user_id", "1"));
        row(list, R.id.tv_name, "李老师").findViewById(R.id.tv_focus).performClick();
        waitFor("followed", () -> "取消关注".equals(textOf(row(list, R.id.tv_name, "李老师"), R.id.tv_focus)));
        assertNotNull(store().find("room_follows", "room_id", "1", "user_id", "1"));

        // The fixed follow time is put back before the room is opened. The room's owner is user 2,
        // which the userId extra carries.
        restoreFollow();
        row(list, R.id.tv_name, "李老师").performClick();
        Intent room = nextStarted(focus);
        assertStarted(SchoolRoomActivity.class, room);
        assertEquals("2", room.getStringExtra("userId"));
        headerAndFooterOpenNothing(focus, list);
    }

    @Test
    public void teachersRoomShowsHeaderFollowAndCourses() {
        loginAs("1");
        SchoolRoomActivity room = open(SchoolRoomActivity.class, "userId", "2");
        RecyclerView list = room.findViewById(R.id.recycler_view);
        // The header row uses the same name view id as the course rows, so it is found by the room
        // name.
        View header = row(list, R.id.tv_name, "李老师的直播间");
        assertEquals("商业课程直播，每周更新。", textOf(header, R.id.tv_description));
        // With only user 1 following room 1, the count reads 1.
        assertEquals("1", textOf(header, R.id.tv_focus_size));
        assertEquals("取消关注", textOf(header, R.id.tv_focus));

        // The header view is kept and polled directly, since the follow flip updates it in place.
        header.findViewById(R.id.tv_focus).performClick();
        waitFor("unfollowed", () -> "关注".equals(textOf(header, R.id.tv_focus)));
        assertNull(store().find("room_follows", "room_id", "1", "user_id", "1"));
        header.findViewById(R.id.tv_focus).performClick();
        waitFor("followed", () -> "取消关注".equals(textOf(header, R.id.tv_focus)));
        restoreFollow();

        // The header comes first, followed by the room's courses in the list's own order. Ten
        // distinct names are collected to reach rows further down.
        List<String> rows = seen(list, R.id.tv_name, 10);
        assertEquals(Arrays.asList("李老师的直播间", "门店营销实战", "直播带货话术", "高效团队的五个习惯"), rows.subList(0, 4));
        assertFalse(row(list, R.id.tv_name, "社群运营入门").findViewById(R.id.rl_state).isShown());
        View notStarted = row(list, R.id.tv_name, "新品知识精讲");
        assertEquals("未进行", textOf(notStarted, R.id.tv_state1));
        // User 1 does not own this room, so tapping the close control of the course that has not
        // started only shows the author-only toast. Tapping the row opens the room detail screen
        // for course 3.
        notStarted.findViewById(R.id.tv_state2).performClick();
        waitForToast("仅限作者关播");
        notStarted.performClick();
        Intent detail = nextStarted(room);
        assertStarted(SchoolRoomDetailActivity.class, detail);
        assertEquals("3", detail.getStringExtra("courseId"));
        headerAndFooterOpenNothing(room, list);

        // without its header (its request failed) the room still tells who may close
        failOnce("roomApi/indexByUserid.shtml", "userId", "2");
        // The header request fails, yet the close control must still refuse, so the owner check
        // cannot depend on header data.
        SchoolRoomActivity bare = open(SchoolRoomActivity.class, "userId", "2");
        RecyclerView bareList = bare.findViewById(R.id.recycler_view);
        quiet();
        // The reset clears the first screen's toast so it cannot satisfy the wait below.
        ShadowToast.reset();
        row(bareList, R.id.tv_name, "新品知识精讲").findViewById(R.id.tv_state2).performClick();
        waitForToast("仅限作者关播");
    }

    @Test
    public void courseDetailAsksThePasswordAndOpensTheLiveRoom() {
        loginAs("1");
        // before the course has loaded (here its request failed) the live button opens nothing
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(SchoolDetailActivity.class, SchoolRoomDetailActivity.class)) {
            // failOnce is set again for each screen because it fails a single request.
            failOnce("courseApi/getCourse.shtml", "courseId", "5");
            Activity early = open(screen, "courseId", "5");
            quiet();
            click(early, R.id.tv_live);
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        SchoolDetailActivity detail = open(SchoolDetailActivity.class, "courseId", "5");
        waitFor("the course", () -> "小店创业第一课".equals(text(detail, R.id.tv_detail_title)));
        assertEquals("李老师的直播间", text(detail, R.id.tv_detail_name));
        // The expected text is built with the JVM default time zone, the same zone the app formats
        // with.
        assertEquals("时间 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1700300000000L), text(detail, R.id.tv_detail_date));

        click(detail, R.id.tv_live);
        // A wrong password gives a toast and starts nothing. The right one opens the live screen
        // with the course's id, its state, its owner and its title.
        answerDialog("1234", DialogInterface.BUTTON_POSITIVE);
        waitForToast("密码不正确");
        assertNull(shadowOf(detail).getNextStartedActivity());
        click(detail, R.id.tv_live);
        answerDialog("8888", DialogInterface.BUTTON_POSITIVE);
        Intent live = nextStarted(detail);
        assertStarted(SchoolLiveActivity.class, live);
        assertEquals("5", live.getStringExtra("courseId"));
        // The default of -1 makes a missing courseState extra fail the check instead of matching.
        assertEquals(1, live.getIntExtra("courseState", -1));
        assertEquals("2", live.getStringExtra("courseCreateUserId"));
        assertEquals("小店创业第一课", live.getStringExtra("courseTitle"));

        // As user 2, the owner of course 1, the owner-only buttons appear, and each one opens its
        // screen with that course's data.
        loginAs("2");
        SchoolRoomDetailActivity mine = open(SchoolRoomDetailActivity.class, "courseId", "1");
        waitFor("the owner's buttons", () -> mine.findViewById(R.id.ll_mine).isShown());
        click(mine, R.id.ll_renyuan);
        Intent watchers = nextStarted(mine);
        assertStarted(MyAudioManageActivity.class, watchers);
        assertEquals("1", watchers.getStringExtra("courseId"));
        click(mine, R.id.ll_yaoqing);
        Intent guests = nextStarted(mine);
        assertStarted(MyAudioGuestActivity.class, guests);
        assertEquals("门店营销实战", guests.getStringExtra("courseTitle"));
        // Only the path end is checked, because the host part of the image URL depends on the
        // storage address.
        assertTrue(guests.getStringExtra("courseImage").endsWith("/video-bucket/seed/course1.png"));
        click(mine, R.id.tv_update);
        assertEquals("1", nextStarted(mine).getStringExtra("courseId"));
        click(mine, R.id.tv_live);
        assertStarted(SchoolLiveActivity.class, nextStarted(mine));
    }

    @Test
    public void myLiveCoursesShowMyRoomAndCloseALiveCourse() {
        // The mine tab, opened as user 2, is the entry to the user's own live courses.
        MainActivity main = mainTab("2", R.id.btnMine);
        click(main, R.id.layoutMyAudio);
        Intent intent = nextStarted(main);
        // leaving before the room header arrives shows no error
        Robolectric.buildActivity(MyAudioActivity.class, intent).create().destroy();
        quiet();
        assertFalse(ShadowToast.showedToast("数据异常"));
        // A fresh launch with the same intent is the run that gets checked.
        MyAudioActivity mine = launch(MyAudioActivity.class, intent);
        RecyclerView list = mine.findViewById(R.id.xRecyclerView);
        try {
            View header = row(list, R.id.tvTitle, "李老师的直播间");
            waitFor("the study count", () -> "5".equals(textOf(header, R.id.tvTimes)));
            assertEquals("未进行", textOf(row(list, R.id.tvTitle, "创业资金规划"), R.id.tvStatus));
            View live = row(list, R.id.tvTitle, "直播带货话术");
            assertEquals("进行中", textOf(live, R.id.tvStatus));
            live.findViewById(R.id.tvBtnClose).performClick();
            // Closing asks for confirmation first. Once confirmed, course 8 is set to state 0 in
            // the store and its row hides the status label.
            assertEquals("您真的要关播吗？", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
            answerDialog(null, DialogInterface.BUTTON_POSITIVE);
            waitForToast("关播成功");
            assertEquals(0, Store.num(store().find("courses", "course_id", "8"), "course_state"));
            waitFor("the closed state", () -> !row(list, R.id.tvTitle, "直播带货话术").findViewById(R.id.tvStatus).isShown());

            // A closed course row still opens the detail screen.
            row(list, R.id.tvTitle, "直播带货话术").performClick();
            Intent detail = nextStarted(mine);
            assertStarted(SchoolRoomDetailActivity.class, detail);
            assertEquals("8", detail.getStringExtra("courseId"));
        } finally {
            // Course 8 is put back to state 1 so other tests still see it as live.
            store().find("courses", "course_id", "8").addProperty("course_state", 1);
        }
    }

    @Test
    public void createAndEditACourse() throws Exception {
        loginAs("2");
        // Picking a cover image asks for these permissions, so they are granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyAudioCreateActivity create = open(MyAudioCreateActivity.class);
        assertEquals("创建直播", text(create, R.id.tv_title));
        // The form checks its fields in order: cover, name, type, start time, then intro. Each tap
        // of confirm reports only the first missing field.
        click(create, R.id.tv_confirm);
        waitForToast("请选择海报封面");

        click(create, R.id.iv_image);
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A small temporary .png file is handed back as the picker's result.
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        // Confirm only gets past the cover check once the upload has finished. Each try clears the
        // toasts first, so only a fresh name prompt ends the wait.
        waitLong("the cover upload", () -> {
            ShadowToast.reset();
            click(create, R.id.tv_confirm);
            return ShadowToast.showedToast("请输入课程名称");
        });

        ((EditText) create.findViewById(R.id.et_class_name)).setText("测试直播课");
        click(create, R.id.tv_confirm);
        waitForToast("请选择课程类型");
        click(create, R.id.tv_class_type);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The item at index 1 is the team-building type, stored as course_type "2".
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals("团队建设", text(create, R.id.tv_class_type));

        click(create, R.id.tv_confirm);
        waitForToast("请选择开始时间");
        click(create, R.id.tv_start_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 means January. The time dialog opens after the date
        // is confirmed, and both dialogs together fill in the seconds-format text.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(20);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(20);
        assertEquals("2030-01-15 09:30:00", text(create, R.id.tv_start_time));

        click(create, R.id.tv_confirm);
        waitForToast("请选择课程简介");
        ((EditText) create.findViewById(R.id.et_class_pwd)).setText("6666");
        ((EditText) create.findViewById(R.id.et_content)).setText("测试课程简介");
        click(create, R.id.tv_confirm);
        waitForToast("创建成功");
        JsonObject course = store().find("courses", "course_title", "测试直播课");
        try {
            // A successful create finishes the screen. The owner is user 2, and the new course
            // starts in state 1.
            assertTrue(create.isFinishing());
            assertEquals("2", Store.str(course, "user_id"));
            assertEquals("2", Store.str(course, "course_type"));
            assertEquals("6666", Store.str(course, "course_password"));
            assertEquals(1, Store.num(course, "course_state"));
            // The start time is parsed in the default zone, as the app does, so both sides give
            // the same millisecond value.
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-15 09:30:00").getTime();
            assertEquals(start, Store.num(course, "course_start_time"));
            String image = Store.str(course, "course_image");
            // The stored image URL begins with the public prefix, and the rest of it is the key
            // under which the uploaded object must exist.
            assertTrue(image.startsWith(OssUtils.PUBLIC_PREFIX));
            assertNotNull(store().getObject(image.substring(OssUtils.PUBLIC_PREFIX.length())));

            // Passing a courseId switches the same screen to edit mode. The wait is on the type
            // label because it fills in only after the course loads.
            MyAudioCreateActivity edit = open(MyAudioCreateActivity.class, "courseId", Store.str(course, "course_id"));
            assertEquals("修改直播", text(edit, R.id.tv_title));
            waitFor("the course", () -> "团队建设".equals(text(edit, R.id.tv_class_type)));
            assertEquals("测试直播课", text(edit, R.id.et_class_name));
            assertEquals("2030-01-15 09:30:00", text(edit, R.id.tv_start_time));
            ((EditText) edit.findViewById(R.id.et_class_name)).setText("改过的直播课");
            click(edit, R.id.tv_confirm);
            waitForToast("编辑成功");
            assertEquals("改过的直播课", Store.str(course, "course_title"));
            // Renaming must leave the start time unchanged.
            assertEquals(start, Store.num(course, "course_start_time"));

            // the course still loads when the course types fail
            Runnable restore = reroute("cyfwCourseApi/getCourseType.shtml", own -> r -> {
                throw BackendServer.fail("0", "系统繁忙");
            });
            // While the course-type call is rerouted to fail, the course itself must still load.
            // The returned Runnable puts the route back in the finally block.
            try {
                MyAudioCreateActivity typeless = open(MyAudioCreateActivity.class, "courseId", Store.str(course, "course_id"));
                waitFor("the course without types", () -> "改过的直播课".equals(text(typeless, R.id.et_class_name)));
            } finally {
                restore.run();
            }
        } finally {
            // The course is flagged deleted instead of removed, which keeps it out of every list
            // built from course_is_delete 0.
            course.addProperty("course_is_delete", 1);
        }
    }

    @Test
    public void guestsAreListedRemovedAndInvitedByLink() {
        // The login token is kept to check the share link.
        String token = loginAs("2");
        // A copy of guest 1 is taken before the test removes that guest, so it can be put back.
        JsonObject removed = Store.copy(store().find("guests", "guest_id", "1"));
        MyAudioGuestActivity guests = open(MyAudioGuestActivity.class, "courseId", "1", "courseTitle", "门店营销实战",
                "courseImage", "http://127.0.0.1/video-bucket/seed/course1.png");
        RecyclerView list = guests.findViewById(R.id.recycler_view);
        try {
            assertEquals(Arrays.asList("张三", "王经理"), seen(list, R.id.tv_name, 2));
            // Removing the guest asks for confirmation. Afterwards only the other guest stays, and
            // guest 1 is gone from the store.
            row(list, R.id.tv_name, "王经理").findViewById(R.id.tv_clear).performClick();
            answerDialog(null, DialogInterface.BUTTON_POSITIVE);
            waitFor("the guest removed", () -> visible(list, R.id.tv_name).equals(Arrays.asList("张三")));
            assertNull(store().find("guests", "guest_id", "1"));

            click(guests, R.id.tv_right);
            // The share call's payload is read from the WeChat platform object by reflection. The
            // link must carry the owner's token and the course id, and the text must be the course
            // title.
            Object shared = field(ShareSDK.getPlatform(Wechat.NAME), "shared");
            Uri link = Uri.parse((String) field(shared, "url"));
            assertEquals(token, link.getQueryParameter("token"));
            assertEquals("1", link.getQueryParameter("courseId"));
            assertEquals("门店营销实战", field(shared, "text"));
        } finally {
            // The copy is added back only if the row is still missing.
            if (store().find("guests", "guest_id", "1") == null) store().table("guests").add(removed);
        }
    }

    /** What the share stand-in was handed (it keeps the last shared page). */
    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses. Any
            // reflection failure becomes an AssertionError so that the test fails.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void watchersListTheUsersWhoEnteredTheCourseOnceNewestFirst() {
        // A second, newer watch of course 1 by user 1 is added. The exact list check below then
        // shows that each user appears once, newest first.
        JsonObject again = new JsonObject();
        again.addProperty("course_id", "1");
        again.addProperty("user_id", "1");
        again.addProperty("watch_create_time", System.currentTimeMillis());
        store().insert("course_watches", "watch_id", again);
        try {
            loginAs("2");
            MyAudioManageActivity manage = open(MyAudioManageActivity.class, "courseId", "1");
            RecyclerView list = manage.findViewById(R.id.recycler_view);
            waitFor("the watchers", () -> {
                advance(20);
                return visible(list, R.id.tv_name).equals(Arrays.asList("张三", "王经理"));
            });
            // The remove control stays hidden on watcher rows.
            assertFalse(row(list, R.id.tv_name, "张三").findViewById(R.id.tv_clear).isShown());
        } finally {
            // The delete matches by identity, so only this test's row goes.
            store().delete("course_watches", w -> w == again);
        }
    }

    // ---- rules the jobs rest on ----

    @Test
    public void onlyTheOwnerMayEditCloseOrManageAndClosedCoursesStayClosed() {
        // Both logins run and both tokens are kept. The app itself is left logged in as the
        // teacher, user 2.
        String student = loginAs("1"), teacher = loginAs("2");
        // A call with no token gets its own error code.
        assertEquals("C00011", api("roomApi/roomFocusList.shtml").get("code").getAsString());
        // These requests should all be refused: the student starting, editing or managing user 2's
        // course or room; the teacher editing closed course 4; and a room index for a user who
        // does not exist.
        String[] refused = {
                "courseApi/courseBegin.shtml?courseId=1&token=" + student,
                "courseApi/saveCourse.shtml?course_id=1&course_type=1&course_title=x&course_start_time=2030-01-01%2000:00:00&token=" + student,
                "courseApi/saveCourse.shtml?course_id=4&course_type=1&course_title=x&course_start_time=2030-01-01%2000:00:00&token=" + teacher,
                "userApi/deleGuest.shtml?courseId=1&guestId=2&token=" + student,
                "roomApi/saveRoom.shtml?room_id=1&room_name=x&token=" + student,
                "roomApi/indexByUserid.shtml?userId=999&token=" + student};
        // The call string is the assertion message, so a failure names the request that was
        // accepted.
        for (String call : refused) assertEquals(call, "0", api(call).get("code").getAsString());
        // The closed-course edit is sent again only to read its message.
        assertEquals("已关课程不可编辑", api(refused[2]).get("msg").getAsString());
        // None of the refused calls may change anything: course 1 keeps its state and title, and
        // guest 2 still exists.
        assertEquals(1, Store.num(store().find("courses", "course_id", "1"), "course_state"));
        assertEquals("门店营销实战", Store.str(store().find("courses", "course_id", "1"), "course_title"));
        assertNotNull(store().find("guests", "guest_id", "2"));

        // The owner still sees the update button on the closed course, but tapping it only shows
        // the closed-course toast.
        SchoolRoomDetailActivity closed = open(SchoolRoomDetailActivity.class, "courseId", "4");
        waitFor("the owner's buttons", () -> closed.findViewById(R.id.tv_update).isShown());
        click(closed, R.id.tv_update);
        waitForToast("已关课程不可编辑");
        assertNull(shadowOf(closed).getNextStartedActivity());

        // Logged in as user 1, the owner-only controls stay hidden on user 2's course.
        loginAs("1");
        SchoolRoomDetailActivity other = open(SchoolRoomDetailActivity.class, "courseId", "1");
        waitFor("the course", () -> "门店营销实战".equals(text(other, R.id.tv_detail_title)));
        assertFalse(other.findViewById(R.id.ll_mine).isShown());
        assertFalse(other.findViewById(R.id.tv_update).isShown());
    }

    @Test
    public void aFollowIsCountedOncePerUserAndRoom() {
        // User 3 starts out not following room 1. followstate reads 1 before a follow and 0 after
        // one.
        String token = loginAs("3");
        String index = "roomApi/indexByUserid.shtml?userId=2&token=" + token;
        assertEquals(1, api(index).getAsJsonObject("attributes").get("followstate").getAsInt());
        int before = api(index).getAsJsonObject("attributes").get("followtimes").getAsInt();
        // The second add must neither raise the count again nor add a second entry to the follow
        // list, which counts 1.
        api("roomApi/addRoomfollow.shtml?roomId=1&token=" + token);
        api("roomApi/addRoomfollow.shtml?roomId=1&token=" + token);
        JsonObject attrs = api(index).getAsJsonObject("attributes");
        assertEquals(0, attrs.get("followstate").getAsInt());
        assertEquals(before + 1, attrs.get("followtimes").getAsInt());
        assertEquals(1, api("roomApi/roomFocusList.shtml?token=" + token).getAsJsonObject("attributes").get("count").getAsInt());
        // Unfollowing puts the state and the count back to their starting values, so the store
        // ends as it began.
        api("roomApi/deleteRoomfollow.shtml?roomId=1&token=" + token);
        attrs = api(index).getAsJsonObject("attributes");
        assertEquals(1, attrs.get("followstate").getAsInt());
        assertEquals(before, attrs.get("followtimes").getAsInt());
    }
}
