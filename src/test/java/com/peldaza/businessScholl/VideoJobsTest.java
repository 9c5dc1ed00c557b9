/*
 * Runs the recorded-video screens end to end under Robolectric against an in-process backend whose
 * store the tests both read and change directly: the video home and its type menu, search, hot,
 * recent and follows, playing, comments, sharing, an author's room, and a user's own list, upload,
 * edit and room settings. Each test logs in and launches a screen, waits on rows until a list has
 * loaded, then clicks rows found by row or rowWith and checks both the started intent and the
 * records in backend.store(). rows and rowWith bind fresh holders for every data row, so they see
 * rows off screen too. row instead scrolls the real list, so a click reaches the listeners the
 * adapter wired on an attached view.
 */
package com.peldaza.businessScholl;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.controller.activity.mine.MyRoomSetterActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyVideoActivity;
import com.peldaza.businessScholl.controller.activity.mine.MyVideoCreateActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoDetailActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoFocusActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoHotActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoRecentActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoRoomActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolVideoSearchActivity;
import com.peldaza.businessScholl.model.utils.Md5Utils;
import com.peldaza.businessScholl.model.utils.OssUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9, recorded videos: the video home, search, hot, recent and follows, watching, comments,
 * sharing, the author's room, and the user's own videos and room, against the backend stand-in.
 */
public class VideoJobsTest extends AppTestBase {

    /** The texts of one view in every data row of the list (headers and footers left out). */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Activity activity, int listId, int textId) {
        // View type 0 counts as a data row and any other type is skipped. Each data row is bound
        // into a new holder, so the texts come from the adapter's own binding and not from
        // laid-out views.
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) != 0) continue;
            // The holder is made for type 0, the same type as the filter above, and is never
            // attached to the list.
            RecyclerView.ViewHolder h = a.onCreateViewHolder(list, 0);
            a.onBindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The on-screen view of adapter position i, scrolled into sight. */
    private static View row(Activity activity, int listId, int i) {
        RecyclerView list = activity.findViewById(listId);
        // scrollToPosition only takes effect on the next layout pass; until then
        // findViewHolderForAdapterPosition returns null, hence the wait.
        list.scrollToPosition(i);
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Scrolls to the list's end, which asks for the next page. */
    private static void scrollToEnd(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The 10 ms advance lets the scroll and the list's end-of-list handling run before the
        // caller waits for the next page.
        advance(10);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The on-screen view of the data row whose view textId shows the text. */
    @SuppressWarnings("unchecked")
    private static View rowWith(Activity activity, int listId, int textId, String text) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) != 0) continue;
            RecyclerView.ViewHolder h = a.onCreateViewHolder(list, 0);
            a.onBindViewHolder(h, i);
            // The match is made on a detached, freshly bound copy; the view returned comes from
            // row, the attached holder at that position, so clicks on it reach the real listeners.
            // Only the first match is used.
            if (((TextView) h.itemView.findViewById(textId)).getText().toString().equals(text)) return row(activity, listId, i);
        }
        // Fails the test with the text that was searched for when no data row shows it.
        throw new AssertionError("no row " + text);
    }

    private static File file(String name, byte[] data) {
        try {
            // Written into the app's cache directory, so the screen under test can read it back
            // through a file Uri.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(f.toPath(), data);
            return f;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the picker that the screen started with the file. */
    private static void pick(Activity activity, File f) {
        // The screen must already have started an ACTION_GET_CONTENT picker. The result comes back
        // as RESULT_OK with the file's Uri as data, the way a real picker answers.
        Intent picker = nextStarted(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static boolean lastToast(String text) {
        // Only the latest toast counts, so an earlier toast with the same text cannot pass. When
        // no toast was shown, equals on null gives false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The watch count of all the user's recordings, as the room headers show it. */
    private static long viewsOf(String userId) {
        long n = 0;
        // Sums recording_times over every recording by the user, in-review ones included; for
        // example, recordings watched 445 and 100 times give 545.
        for (JsonObject v : backend.store().where("recordings", "recording_create_userid", userId)) n += Store.num(v, "recording_times");
        return n;
    }

    private static JsonObject recording(String id) {
        return backend.store().find("recordings", "recording_id", id);
    }

    private static SchoolVideoDetailActivity openDetailFromHome(int row) {
        SchoolVideoActivity home = launch(SchoolVideoActivity.class, intent(SchoolVideoActivity.class));
        waitFor("the video list", () -> rows(home, R.id.recycler_view, R.id.tv_title).size() > 0);
        // The position is an adapter position, and the clicked row starts the detail screen that
        // is launched from its intent.
        row(home, R.id.recycler_view, row).performClick();
        return launch(SchoolVideoDetailActivity.class, nextStarted(home));
    }

    // ---- job 1: video home, type menu, popup ----

    @Test
    public void videoHomeListsByTypeInPagesAndItsMenuOpensTheOtherLists() {
        loginAs("1");
        SchoolVideoActivity home = launch(SchoolVideoActivity.class, intent(SchoolVideoActivity.class));
        // The type row must settle at exactly four entries before its texts are checked.
        waitFor("the type row", () -> rows(home, R.id.recycler_view_title, R.id.tv_name).size() == 4);
        assertEquals(Arrays.asList("推荐", "营销课程", "管理课程", "创业课程"), rows(home, R.id.recycler_view_title, R.id.tv_name));
        // approved only, newest first, 10 a page
        waitFor("page 1", () -> rows(home, R.id.recycler_view, R.id.tv_title).size() == 10);
        assertEquals("爆款标题怎么写", rows(home, R.id.recycler_view, R.id.tv_title).get(0));
        scrollToEnd(home, R.id.recycler_view);
        // Page 2 adds a single row, so the list holds 11 recordings in all, 10 of them on the
        // first page.
        waitFor("page 2", () -> rows(home, R.id.recycler_view, R.id.tv_title).size() == 11);
        assertEquals("短视频带货入门", rows(home, R.id.recycler_view, R.id.tv_title).get(10));
        headerAndFooterOpenNothing(home, home.findViewById(R.id.recycler_view));

        // 营销课程 > 线上营销 > 短视频营销
        row(home, R.id.recycler_view_title, 1).performClick();
        ListView level1 = home.findViewById(R.id.list_type1), level2 = home.findViewById(R.id.list_type2);
        waitFor("level 1 types", () -> level1.getVisibility() == View.VISIBLE && level1.getAdapter().getCount() == 2);
        // A null view at position 0 picks the first level-1 type, which fills and shows the
        // level-2 list.
        level1.performItemClick(null, 0, 0);
        waitFor("level 2 types", () -> level2.getVisibility() == View.VISIBLE && level2.getAdapter().getCount() == 2);
        level2.performItemClick(null, 0, 0);
        // Choosing the level-2 type narrows the list to the three recordings filed under it.
        waitFor("short-video recordings", () -> rows(home, R.id.recycler_view, R.id.tv_title).size() == 3);
        assertEquals(Arrays.asList("爆款标题怎么写", "直播话术拆解", "短视频带货入门"), rows(home, R.id.recycler_view, R.id.tv_title));
        // Choosing the last level closes the type panel.
        assertEquals(View.GONE, home.findViewById(R.id.ll_type).getVisibility());
        // a type with sub-types, kept by closing the panel and then pulled, lists all below it
        row(home, R.id.recycler_view_title, 1).performClick();
        waitFor("level 1 types", () -> level1.getVisibility() == View.VISIBLE);
        click(home, R.id.ll_type);
        home.onRefresh();
        // The whole top-level type holds seven recordings, more than the three under the single
        // leaf chosen before.
        waitFor("marketing recordings", () -> rows(home, R.id.recycler_view, R.id.tv_title).size() == 7);

        Class<?>[] screens = {SchoolVideoSearchActivity.class, SchoolVideoHotActivity.class, SchoolVideoRecentActivity.class, SchoolVideoFocusActivity.class};
        int[] items = {R.id.tv_search, R.id.tv_remen, R.id.tv_zuijin, R.id.tv_guanzhu};
        for (int i = 0; i < items.length; i++) {
            // The popup is opened again for each item, since choosing an item both starts its
            // screen and dismisses the popup, as the last assertion checks.
            click(home, R.id.iv_right);
            // getLatestPopupWindow gives back the popup that the menu button just showed.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
            assertFalse(popup.isShowing());
        }
    }

    // ---- job 2: search, hot, recent (follows: see the room tests) ----

    @Test
    public void searchHotAndRecentListTheirVideosAndOpenThem() {
        loginAs("1");
        SchoolVideoSearchActivity search = launch(SchoolVideoSearchActivity.class, intent(SchoolVideoSearchActivity.class));
        // a pull before any keyword only stops the spinner
        SwipeRefreshLayout pull = search.findViewById(R.id.swipe_refresh);
        pull.setRefreshing(true);
        search.onRefresh();
        assertFalse(pull.isRefreshing());
        // Position 0 of the search list is its header, which holds the keyword field and the
        // search button.
        View header = row(search, R.id.recycler_view, 0);
        header.findViewById(R.id.iv_search).performClick();
        waitForToast("请输入关键字");
        ((EditText) header.findViewById(R.id.et_keyword)).setText("直播");
        header.findViewById(R.id.iv_search).performClick();
        // The first keyword matches exactly one recording.
        waitFor("search results", () -> rows(search, R.id.recycler_view, R.id.tv_title).equals(Arrays.asList("直播话术拆解")));
        // a video in review is not found by the public search
        ((EditText) header.findViewById(R.id.et_keyword)).setText("商业模式");
        header.findViewById(R.id.iv_search).performClick();
        waitFor("no results", () -> rows(search, R.id.recycler_view, R.id.tv_title).isEmpty());
        headerAndFooterOpenNothing(search, search.findViewById(R.id.recycler_view));

        SchoolVideoHotActivity hot = launch(SchoolVideoHotActivity.class, intent(SchoolVideoHotActivity.class));
        waitFor("hot list", () -> rows(hot, R.id.recycler_view, R.id.tv_title).size() == 10);
        assertEquals(Arrays.asList("高效团队的五个习惯", "短视频带货入门", "社群运营三步法"), rows(hot, R.id.recycler_view, R.id.tv_title).subList(0, 3));
        // a failed second page is asked for again on the next scroll to the end
        failOnce("recordingApi/selectRecordingByCondition.shtml", "pageNo", "2");
        // This scroll's page-2 request fails. The list is brought back to the top before the
        // second scroll to the end, so that scroll makes the list ask for page 2 again, and this
        // time it comes back.
        scrollToEnd(hot, R.id.recycler_view);
        quiet();
        row(hot, R.id.recycler_view, 0);
        scrollToEnd(hot, R.id.recycler_view);
        waitFor("hot page 2", () -> rows(hot, R.id.recycler_view, R.id.tv_title).size() == 11);
        // The first row shows the highest watch count, 445, in the list's own wording.
        assertEquals("445人观看", rows(hot, R.id.recycler_view, R.id.tv_num).get(0));
        rowWith(hot, R.id.recycler_view, R.id.tv_title, "高效团队的五个习惯").performClick();
        Intent detail = nextStarted(hot);
        // The detail intent carries the recording id, the author id and the video URL, built from
        // OssUtils.PUBLIC_PREFIX plus the object key.
        assertEquals("4", detail.getStringExtra("recording_id"));
        assertEquals("2", detail.getStringExtra("recording_create_userid"));
        assertEquals(OssUtils.PUBLIC_PREFIX + "seed/video2.mp4", detail.getStringExtra("recording_url"));
        headerAndFooterOpenNothing(hot, hot.findViewById(R.id.recycler_view));

        SchoolVideoRecentActivity recent = launch(SchoolVideoRecentActivity.class, intent(SchoolVideoRecentActivity.class));
        // User 1's recent list holds two recordings before this test.
        waitFor("recent list", () -> rows(recent, R.id.recycler_view, R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("短视频带货入门", "门店陈列技巧"), rows(recent, R.id.recycler_view, R.id.tv_title));
        headerAndFooterOpenNothing(recent, recent.findViewById(R.id.recycler_view));
    }

    // ---- job 3: watch ----

    @Test
    public void watchingAVideoToTheEndCountsAWatchAndMakesItRecent() {
        loginAs("3");
        // User 3 opens a video by another author, so both the share button and the way into the
        // author's room are shown.
        SchoolVideoDetailActivity detail = openDetailFromHome(0);
        waitFor("the record", () -> text(detail, R.id.tv_desc_title).equals("爆款标题怎么写"));
        // The count is read from the store and must match what the screen shows.
        long before = Store.num(recording("11"), "recording_times");
        assertEquals(String.valueOf(before), text(detail, R.id.tv_num));
        assertEquals("李老师", text(detail, R.id.tv_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_all).getVisibility());
        JCVideoPlayerStandard player = detail.findViewById(R.id.videoplayer);
        assertEquals(OssUtils.PUBLIC_PREFIX + "seed/video1.mp4", player.url);

        // the user taps play (and goes on over mobile data); the player reports the end of the video
        player.startButton.performClick();
        // Confirms the dialog shown before playback; the following 10 ms let playback start on
        // this player.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        assertTrue(player.isCurrentJcvd());
        // onAutoCompletion is the player's end-of-video callback, called here directly as the end
        // of playback.
        player.onAutoCompletion();
        // The count goes up by exactly one, and exactly one watch row ties user 3 to recording 11.
        waitFor("the watch", () -> Store.num(recording("11"), "recording_times") == before + 1);
        assertEquals(1, backend.store().where("recording_watches", "rec_id", "11", "rec_watch_user_id", "3").size());

        SchoolVideoRecentActivity recent = launch(SchoolVideoRecentActivity.class, intent(SchoolVideoRecentActivity.class));
        // The watched video now heads user 3's recent list, ahead of the one already in it.
        waitFor("recent list", () -> rows(recent, R.id.recycler_view, R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("爆款标题怎么写", "短视频带货入门"), rows(recent, R.id.recycler_view, R.id.tv_title));
    }

    @Test
    public void afterVisitingAnotherVideoTheWatchCountsForTheOneOnTop() {
        // a new user, so that the others' recent lists stay as they are
        get("loginApi/register.shtml?user_name=watcher&user_phone=13900000009&user_password=" + Md5Utils.md5Lower("123456"));
        // Logs in as the id that the store gave to the newly registered user.
        loginAs(backend.store().find("users", "user_phone", "13900000009").get("user_id").getAsString());
        SchoolVideoActivity home = launch(SchoolVideoActivity.class, intent(SchoolVideoActivity.class));
        waitFor("the video list", () -> rows(home, R.id.recycler_view, R.id.tv_title).size() > 0);
        row(home, R.id.recycler_view, 1).performClick();
        // Built through a controller rather than launch, so that A can be paused and resumed by
        // hand while B is on top of it.
        ActivityController<SchoolVideoDetailActivity> a = Robolectric.buildActivity(SchoolVideoDetailActivity.class, nextStarted(home)).setup();
        String idA = a.get().getIntent().getStringExtra("recording_id");
        waitFor("the room entry", () -> a.get().findViewById(R.id.ll_all).getVisibility() == View.VISIBLE);
        click(a.get(), R.id.ll_all);
        // Pausing A matches the room screen covering it.
        a.pause();
        SchoolVideoRoomActivity room = launch(SchoolVideoRoomActivity.class, nextStarted(a.get()));
        waitFor("the room's videos", () -> rows(room, R.id.recycler_view, R.id.tv_name).size() == 10);
        // Position 0 of the room list is its header, so position 1 is the first video; its second
        // action opens that video's detail.
        row(room, R.id.recycler_view, 1).findViewById(R.id.tv_state2).performClick();
        ActivityController<SchoolVideoDetailActivity> b = Robolectric.buildActivity(SchoolVideoDetailActivity.class, nextStarted(room)).setup();
        String idB = b.get().getIntent().getStringExtra("recording_id");
        // The two detail screens must show different recordings for the check below to mean
        // anything.
        assertNotEquals(idA, idB);
        // back twice, to A, which plays to the end
        b.pause().stop().destroy();
        room.finish();
        a.resume();
        // A's dialogs open on A again
        click(a.get(), R.id.tv_right);
        // A dialog's context is a wrapper around the activity, so its base context must be A and
        // not the destroyed B.
        assertEquals(a.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        ShadowDialog.getLatestDialog().dismiss();
        // Both counts are taken just before A plays.
        long beforeA = Store.num(recording(idA), "recording_times"), beforeB = Store.num(recording(idB), "recording_times");
        JCVideoPlayerStandard player = a.get().findViewById(R.id.videoplayer);
        player.startButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        player.onAutoCompletion();
        waitFor("A's watch", () -> Store.num(recording(idA), "recording_times") == beforeA + 1);
        // B's count stays as it was, so the watch went to the detail screen that is showing, not
        // to the one created last.
        assertEquals(beforeB, Store.num(recording(idB), "recording_times"));
    }

    // ---- job 4: comments ----

    @Test
    public void commentsAreListedWrittenAndReplied() {
        loginAs("1");
        // The comment target is reached through user 1's recent list.
        SchoolVideoRecentActivity recent = launch(SchoolVideoRecentActivity.class, intent(SchoolVideoRecentActivity.class));
        waitFor("recent list", () -> rows(recent, R.id.recycler_view, R.id.tv_title).size() == 2);
        rowWith(recent, R.id.recycler_view, R.id.tv_title, "短视频带货入门").performClick();
        SchoolVideoDetailActivity detail = launch(SchoolVideoDetailActivity.class, nextStarted(recent));
        waitFor("the record", () -> text(detail, R.id.tv_desc_title).equals("短视频带货入门"));
        click(detail, R.id.rl_comment);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
        // Only the last two rows are checked, so other comments above the seeded ones do not
        // matter.
        waitFor("comments", () -> rows(detail, R.id.recycler_view, R.id.tv_detail).size() >= 2);
        List<String> seeded = rows(detail, R.id.recycler_view, R.id.tv_detail);
        assertEquals(Arrays.asList("谢谢支持，下期讲选品。", "讲得很实用，收藏了。"), seeded.subList(seeded.size() - 2, seeded.size()));
        // Index size − 2 is the seeded reply, whose row names the user it answers.
        assertEquals("回复@王经理：", rows(detail, R.id.recycler_view, R.id.tv_reply_name).get(seeded.size() - 2));

        // Committing with nothing typed is refused with a toast.
        click(detail, R.id.tv_commit);
        waitForToast("请输入评论");

        // Tapping reply on another user's comment puts that user's name into the hint and makes
        // that comment the parent of the next one.
        rowWith(detail, R.id.recycler_view, R.id.tv_detail, "讲得很实用，收藏了。").findViewById(R.id.tv_reply).performClick();
        EditText input = detail.findViewById(R.id.et_reply_content);
        assertEquals("@王经理", input.getHint().toString());
        input.setText("同感，已经在用了");
        click(detail, R.id.tv_commit);
        // New comments are listed first, at index 0.
        waitFor("the reply listed", () -> rows(detail, R.id.recycler_view, R.id.tv_detail).indexOf("同感，已经在用了") == 0);
        assertEquals("回复@王经理：", rows(detail, R.id.recycler_view, R.id.tv_reply_name).get(0));
        // After sending, the hint falls back to the plain-comment text, so the reply target has
        // been cleared.
        assertEquals("发表评论", input.getHint().toString());
        JsonObject reply = backend.store().find("recording_comments", "rec_comment_content", "同感，已经在用了");
        assertEquals("1", Store.str(reply, "user_id"));
        // The stored parent id is the id of the comment that was replied to.
        assertEquals("1", Store.str(reply, "p_comment_id"));

        // one's own comment takes no reply; a plain comment has no parent
        rowWith(detail, R.id.recycler_view, R.id.tv_detail, "同感，已经在用了").findViewById(R.id.tv_reply).performClick();
        assertEquals("发表评论", input.getHint().toString());
        input.setText("好课");
        click(detail, R.id.tv_commit);
        waitFor("the comment listed", () -> rows(detail, R.id.recycler_view, R.id.tv_detail).indexOf("好课") == 0);
        // A plain comment is stored with an empty parent id.
        assertEquals("", Store.str(backend.store().find("recording_comments", "rec_comment_content", "好课"), "p_comment_id"));
    }

    // ---- job 5: share ----

    @Test
    public void sharingDownloadsTheVideoRecordsTheShareAndOpensTheShareSheet() throws Exception {
        loginAs("1");
        SchoolVideoRecentActivity recent = launch(SchoolVideoRecentActivity.class, intent(SchoolVideoRecentActivity.class));
        waitFor("recent list", () -> rows(recent, R.id.recycler_view, R.id.tv_title).size() == 2);
        rowWith(recent, R.id.recycler_view, R.id.tv_title, "门店陈列技巧").performClick();
        SchoolVideoDetailActivity detail = launch(SchoolVideoDetailActivity.class, nextStarted(recent));
        waitFor("the share button", () -> detail.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_right);
        // The share button opens a dialog; its second option downloads the video before sharing
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share2).performClick();
        waitForToast("视频下载成功");
        File saved = new File(IApp.getDownloadFile(), "video1.mp4");
        // The saved file must hold exactly the bytes of the stored object.
        assertTrue(Arrays.equals(backend.store().getObject("seed/video1.mp4").data, Files.readAllBytes(saved.toPath())));
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share sheet is a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        JsonObject share = backend.store().find("recording_shares", "recording_id", "3", "recording_share_user_id", "1");
        // One share row for recording 3 and user 1, with its count at 1.
        assertEquals(1, Store.num(share, "recording_share_count"));
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The recording's detail text is also copied to the clipboard.
        assertEquals(Store.str(recording("3"), "recording_detail"), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- job 7: my videos ----

    @Test
    public void myVideosListMyRecordingsWithTheirReviewState() {
        loginAs("2");
        MyVideoActivity mine = launch(MyVideoActivity.class, intent(MyVideoActivity.class));
        // User 2 owns 12 recordings, the one in review included, and all of them are listed.
        waitFor("my videos", () -> rows(mine, R.id.xRecyclerView, R.id.tvTitle).size() == 12);
        assertEquals("商业模式画布（待审核）", rows(mine, R.id.xRecyclerView, R.id.tvTitle).get(0));
        assertEquals(Arrays.asList("提交审核中", "已审核通过"), rows(mine, R.id.xRecyclerView, R.id.tvStatus).subList(0, 2));
        // Adapter position 1 holds the room header, whose title comes from the user's room and
        // whose number is the watch total of all their recordings.
        View header = row(mine, R.id.xRecyclerView, 1);
        JsonObject room = backend.store().find("rooms", "user_id", "2");
        waitFor("my room header", () -> ((TextView) header.findViewById(R.id.tvTitle)).getText().toString().equals(Store.str(room, "room_name")));
        assertEquals(String.valueOf(viewsOf("2")), ((TextView) header.findViewById(R.id.tvRecordingTimes)).getText().toString());

        // Editing an approved recording is refused with a toast and no screen is started.
        rowWith(mine, R.id.xRecyclerView, R.id.tvTitle, "爆款标题怎么写").findViewById(R.id.tvBtnEdit).performClick();
        waitForToast("审核通过的不可修改");
        View pending = rowWith(mine, R.id.xRecyclerView, R.id.tvTitle, "商业模式画布（待审核）");
        // Edit on the recording in review opens the create screen in edit mode with that
        // recording's id.
        pending.findViewById(R.id.tvBtnEdit).performClick();
        Intent edit = nextStarted(mine);
        assertEquals(MyVideoCreateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("12", edit.getStringExtra("recording_id"));

        // my video in review: no share, no way to my own room, no comments yet
        pending.findViewById(R.id.tvBtnLook).performClick();
        SchoolVideoDetailActivity detail = launch(SchoolVideoDetailActivity.class, nextStarted(mine));
        waitFor("the record", () -> text(detail, R.id.tv_desc_title).equals("商业模式画布（待审核）"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_all).getVisibility());
        click(detail, R.id.rl_comment);
        // The comment panel stays closed for a recording in review.
        waitForToast("待审核状态不能发表评论");
        assertEquals(View.GONE, detail.findViewById(R.id.ll_comment).getVisibility());
    }

    // ---- job 8: upload and edit ----

    @Test
    public void uploadingAVideoStoresItInReviewAndEditingChangesIt() {
        loginAs("1");
        // Camera and storage permissions are granted up front, so choosing a file goes straight to
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyVideoActivity mine = launch(MyVideoActivity.class, intent(MyVideoActivity.class));
        waitFor("my videos", () -> rows(mine, R.id.xRecyclerView, R.id.tvTitle).size() >= 2);
        // Position 1 is the room header, whose save button opens the create screen.
        row(mine, R.id.xRecyclerView, 1).findViewById(R.id.tvBtnSave).performClick();
        MyVideoCreateActivity create = launch(MyVideoCreateActivity.class, nextStarted(mine));
        assertEquals("创建课程", text(create, R.id.tv_title));

        // Confirm checks the fields in a fixed order and shows one toast for the first one
        // missing: cover, title, type, sub-type, summary, then video.
        click(create, R.id.tv_confirm);
        assertTrue(lastToast("请选择海报封面"));
        click(create, R.id.iv_image);
        pick(create, file("cover.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        // The cover uploads in the background; until it is through, confirm keeps asking for the
        // cover, so the loop clicks until the next check, the title, is reported.
        waitFor("the cover uploaded", () -> {
            click(create, R.id.tv_confirm);
            return lastToast("请输入视频标题");
        });
        type(create, R.id.et_video_title, "我的带货复盘");
        click(create, R.id.tv_confirm);
        assertTrue(lastToast("请选择分类"));
        // The second-level picker is refused until a first level has been chosen.
        click(create, R.id.tv_video_type2);
        assertTrue(lastToast("请选择视频分类"));
        click(create, R.id.tv_video_type1);
        waitFor("level 1 types", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(3, types.getAdapter().getCount());
        // Picks the second of the three level-1 types.
        types.performItemClick(null, 1, 1);
        // A new dialog with its own list replaces the first one once level 2 is shown.
        waitFor("level 2 types", () -> ShadowDialog.getLatestDialog().findViewById(R.id.listview) != types);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Choosing a level-2 type with nothing below it ends the chain with a toast and keeps both
        // choices on screen.
        waitForToast("当前分类没有数据");
        assertEquals("管理课程", text(create, R.id.tv_video_type1));
        assertEquals("团队管理", text(create, R.id.tv_video_type2));
        click(create, R.id.tv_confirm);
        assertTrue(lastToast("请输入视频简介"));
        type(create, R.id.et_content, "一周带货数据复盘");
        click(create, R.id.tv_confirm);
        assertTrue(lastToast("请选择视频"));
        // 3000 bytes, all 7, so the stored object can be compared byte for byte.
        byte[] video = new byte[3000];
        Arrays.fill(video, (byte) 7);
        click(create, R.id.iv_add);
        pick(create, file("clip.mp4", video));
        waitForToast("视频上传成功");
        click(create, R.id.tv_confirm);
        waitForToast("创建成功");
        // A successful create closes the screen.
        assertTrue(create.isFinishing());

        JsonObject rec = backend.store().find("recordings", "recording_title", "我的带货复盘");
        assertEquals("1", Store.str(rec, "recording_create_userid"));
        assertEquals("7", Store.str(rec, "recording_type"));
        // The new recording is stored as type 7 with state 0, the state the other tests list as in
        // review.
        assertEquals(0, Store.num(rec, "recording_state"));
        String url = Store.str(rec, "recording_url");
        assertTrue(url.startsWith(OssUtils.PUBLIC_PREFIX) && url.endsWith(".mp4"));
        // The storage key is the URL with the public prefix cut off.
        assertTrue(Arrays.equals(video, backend.store().getObject(url.substring(OssUtils.PUBLIC_PREFIX.length())).data));
        waitFor("my list refreshed", () -> rows(mine, R.id.xRecyclerView, R.id.tvTitle).contains("我的带货复盘"));

        // editing loads the record and its type chain, then saves the change back in review
        Intent edit = intent(MyVideoCreateActivity.class).putExtra("recording_id", Store.str(rec, "recording_id"));
        MyVideoCreateActivity editor = launch(MyVideoCreateActivity.class, edit);
        // The second type name appears only after the record and its type chain have both loaded.
        waitFor("the record loaded", () -> text(editor, R.id.tv_video_type2).equals("团队管理"));
        assertEquals("修改课程", text(editor, R.id.tv_title));
        assertEquals("我的带货复盘", text(editor, R.id.et_video_title));
        type(editor, R.id.et_video_title, "我的带货复盘（修订）");
        click(editor, R.id.tv_confirm);
        waitForToast("修改成功");
        // rec is the same JsonObject found earlier, so these checks see the store's in-place
        // change; the video URL stays as uploaded.
        assertEquals("我的带货复盘（修订）", Store.str(rec, "recording_title"));
        assertEquals(url, Store.str(rec, "recording_url"));
    }

    // ---- job 6: the author's room ----

    @Test
    public void theAuthorsRoomShowsItsHeaderAndAllItsVideosPageByPage() {
        loginAs("3");
        // Row 1 of the home list is a video by author 2.
        SchoolVideoDetailActivity detail = openDetailFromHome(1);
        waitFor("the room entry", () -> detail.findViewById(R.id.ll_all).getVisibility() == View.VISIBLE && !text(detail, R.id.tv_name).isEmpty());
        click(detail, R.id.ll_all);
        Intent toRoom = nextStarted(detail);
        // The room is opened for the author through the userId extra.
        assertEquals("2", toRoom.getStringExtra("userId"));
        SchoolVideoRoomActivity room = launch(SchoolVideoRoomActivity.class, toRoom);
        View header = row(room, R.id.recycler_view, 0);
        waitFor("the room header", () -> ((TextView) header.findViewById(R.id.tv_name)).getText().toString().equals("李老师的直播间"));
        // The header's watch number is the sum over all of author 2's recordings.
        assertEquals(String.valueOf(viewsOf("2")), ((TextView) header.findViewById(R.id.tv_look_size)).getText().toString());
        assertEquals("关注", ((TextView) header.findViewById(R.id.tv_focus)).getText().toString());

        // most watched first, 10 a page; the owner's video in review is not shown to others
        waitFor("page 1", () -> rows(room, R.id.recycler_view, R.id.tv_name).size() == 10);
        assertEquals("高效团队的五个习惯", rows(room, R.id.recycler_view, R.id.tv_name).get(0));
        assertEquals("观看次数：445", rows(room, R.id.recycler_view, R.id.tv_num).get(0));
        scrollToEnd(room, R.id.recycler_view);
        waitFor("page 2", () -> rows(room, R.id.recycler_view, R.id.tv_name).size() == 11);
        // Page 2 adds one row: 11 of the author's 12 recordings, with the one in review hidden
        // from user 3.
        assertEquals("爆款标题怎么写", rows(room, R.id.recycler_view, R.id.tv_name).get(10));
        assertEquals("已审核通过", rows(room, R.id.recycler_view, R.id.tv_state).get(10));

        View first = row(room, R.id.recycler_view, 1);
        // A visitor's edit action is refused with a toast.
        first.findViewById(R.id.tv_state1).performClick();
        waitForToast("仅限作者修改");
        first.findViewById(R.id.tv_state2).performClick();
        Intent look = nextStarted(room);
        assertEquals("4", look.getStringExtra("recording_id"));
        assertEquals("2", look.getStringExtra("recording_create_userid"));

        // without its header (its request failed) the rows still open and refuse editing
        failOnce("roomApi/indexByUserid.shtml", "userId", "2");
        SchoolVideoRoomActivity bare = launch(SchoolVideoRoomActivity.class, toRoom);
        waitFor("page 1", () -> rows(bare, R.id.recycler_view, R.id.tv_name).size() == 10);
        quiet();
        View top = row(bare, R.id.recycler_view, 1);
        top.findViewById(R.id.tv_state1).performClick();
        // The refusal toast is checked at once here rather than waited for.
        assertTrue(lastToast("仅限作者修改"));
        top.findViewById(R.id.tv_state2).performClick();
        assertEquals("2", nextStarted(bare).getStringExtra("recording_create_userid"));
    }

    // ---- job 2 (follows): follow a room, find it in the follows, unfollow there ----

    @Test
    public void aFollowedRoomIsListedInFollowsAndCanBeUnfollowedThere() {
        loginAs("3");
        // The userId extra picks the room of author 2.
        SchoolVideoRoomActivity room = launch(SchoolVideoRoomActivity.class, intent(SchoolVideoRoomActivity.class).putExtra("userId", "2"));
        TextView focus = row(room, R.id.recycler_view, 0).findViewById(R.id.tv_focus);
        waitFor("the room header", () -> focus.getText().toString().equals("关注"));
        focus.performClick();
        waitFor("followed", () -> focus.getText().toString().equals("取消关注"));
        // Following stores exactly one row for room 1 and user 3.
        assertEquals(1, backend.store().where("room_follows", "room_id", "1", "user_id", "3").size());

        SchoolVideoFocusActivity follows = launch(SchoolVideoFocusActivity.class, intent(SchoolVideoFocusActivity.class));
        waitFor("my follows", () -> rows(follows, R.id.recycler_view, R.id.tv_name).equals(Arrays.asList("李老师")));
        assertEquals("取消关注", rows(follows, R.id.recycler_view, R.id.tv_focus).get(0));
        row(follows, R.id.recycler_view, 0).findViewById(R.id.tv_focus).performClick();
        // Unfollowing from the list keeps the row, flips its button and deletes the follow row.
        waitFor("unfollowed", () -> rows(follows, R.id.recycler_view, R.id.tv_focus).get(0).equals("关注"));
        assertEquals(0, backend.store().where("room_follows", "room_id", "1", "user_id", "3").size());
        row(follows, R.id.recycler_view, 0).performClick();
        // Even after unfollowing, the row still opens the author's room.
        assertEquals("2", nextStarted(follows).getStringExtra("userId"));
        headerAndFooterOpenNothing(follows, follows.findViewById(R.id.recycler_view));
    }

    // ---- job 9: room settings ----

    @Test
    public void roomSettingsChangeImageNameAndDetail() {
        loginAs("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyVideoActivity mine = launch(MyVideoActivity.class, intent(MyVideoActivity.class));
        TextView title = row(mine, R.id.xRecyclerView, 1).findViewById(R.id.tvTitle);
        waitFor("my room header", () -> title.getText().length() > 0);
        click(mine, R.id.ivSetting);
        MyRoomSetterActivity setter = launch(MyRoomSetterActivity.class, nextStarted(mine));
        waitFor("my room", () -> text(setter, R.id.et_room_name).equals(title.getText().toString()));

        // A name of one space is treated as empty.
        type(setter, R.id.et_room_name, " ");
        click(setter, R.id.tv_confirm);
        assertTrue(lastToast("请输入直播间名称"));
        click(setter, R.id.iv_head);
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 9, 9};
        pick(setter, file("room.png", image));
        type(setter, R.id.et_room_name, "张三的学习间");
        type(setter, R.id.et_room_desc, "每周分享学习心得");
        JsonObject room = backend.store().find("rooms", "user_id", "1");
        // the user saves once the upload is through; until then the old image goes with the save
        waitFor("saved with the new image", () -> {
            click(setter, R.id.tv_confirm);
            String saved = Store.str(room, "room_min_image");
            // The saved image must be a public URL outside the seed path, which shows that the new
            // upload went out with the save.
            return saved.startsWith(OssUtils.PUBLIC_PREFIX) && !saved.contains("/seed/");
        });
        waitForToast("设置成功");
        assertEquals("张三的学习间", Store.str(room, "room_name"));
        assertEquals("每周分享学习心得", Store.str(room, "room_detail"));
        String url = Store.str(room, "room_min_image");
        // The stored object must hold exactly the picked image's bytes.
        assertTrue(Arrays.equals(image, backend.store().getObject(url.substring(OssUtils.PUBLIC_PREFIX.length())).data));
        // Going back, the user's own list shows the new room name in its header.
        waitFor("my header refreshed", () -> title.getText().toString().equals("张三的学习间"));
    }

    // ---- rules and error paths ----

    @Test
    public void theOwnerSeesAllHisRoomsVideosAndTheServerRefusesEditingAnApprovedOne() {
        loginAs("2");
        SchoolVideoRoomActivity room = launch(SchoolVideoRoomActivity.class, intent(SchoolVideoRoomActivity.class).putExtra("userId", "2"));
        waitFor("page 1", () -> rows(room, R.id.recycler_view, R.id.tv_name).size() == 10);
        scrollToEnd(room, R.id.recycler_view);
        // The owner sees all 12 of his recordings, the one in review included.
        waitFor("page 2", () -> rows(room, R.id.recycler_view, R.id.tv_name).size() == 12);
        assertTrue(rows(room, R.id.recycler_view, R.id.tv_state).contains("提交审核中"));

        View first = row(room, R.id.recycler_view, 1);
        first.findViewById(R.id.tv_state2).performClick();
        // From the owner's own room, the look action sends no author id.
        assertEquals(null, nextStarted(room).getStringExtra("recording_create_userid"));
        // The owner's edit action opens the editor for recording 4.
        first.findViewById(R.id.tv_state1).performClick();
        Intent edit = nextStarted(room);
        assertEquals("4", edit.getStringExtra("recording_id"));
        MyVideoCreateActivity editor = launch(MyVideoCreateActivity.class, edit);
        waitFor("the record loaded", () -> text(editor, R.id.tv_video_type2).equals("团队管理"));
        type(editor, R.id.et_video_title, "改过的标题");
        click(editor, R.id.tv_confirm);
        // The server refuses to change an approved recording, so its title and state 1 stay as
        // they were.
        waitForToast("审核通过的不可修改");
        assertEquals("高效团队的五个习惯", Store.str(recording("4"), "recording_title"));
        assertEquals(1, Store.num(recording("4"), "recording_state"));
    }

    @Test
    public void aMissingVideoClosesItsScreenAndAMissingFileFailsTheShare() {
        loginAs("1");
        // No recording has id 999; the URL and title extras are empty.
        Intent gone = intent(SchoolVideoDetailActivity.class).putExtra("recording_id", "999").putExtra("recording_url", "").putExtra("recording_title", "");
        SchoolVideoDetailActivity missing = launch(SchoolVideoDetailActivity.class, gone);
        waitForToast("视频不存在");
        assertTrue(missing.isFinishing());

        JsonObject rec = recording("10");
        String url = Store.str(rec, "recording_url");
        // Points the recording at an object that storage does not hold; the original URL is put
        // back in finally, so later tests see the seed again.
        rec.addProperty("recording_url", "{base}video-bucket/seed/removed.mp4");
        try {
            SchoolVideoHotActivity hot = launch(SchoolVideoHotActivity.class, intent(SchoolVideoHotActivity.class));
            waitFor("hot list", () -> rows(hot, R.id.recycler_view, R.id.tv_title).contains("融资路演要点"));
            rowWith(hot, R.id.recycler_view, R.id.tv_title, "融资路演要点").performClick();
            SchoolVideoDetailActivity detail = launch(SchoolVideoDetailActivity.class, nextStarted(hot));
            waitFor("the share button", () -> detail.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);
            click(detail, R.id.tv_right);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_share1).performClick();
            waitForToast("下载失败,请确认视频文件");
            // The failed download records no share.
            assertEquals(null, backend.store().find("recording_shares", "recording_id", "10"));
        } finally {
            rec.addProperty("recording_url", url);
        }
    }
}
