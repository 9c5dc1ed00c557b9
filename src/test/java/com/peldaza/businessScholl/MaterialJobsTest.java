/*
 * Drives the material screens end to end under Robolectric: each test logs in as a user, launches
 * an activity, taps its views, then checks both what the views show and what the backend store
 * holds. Expected lists are computed from the stored materials (by status, type, creator or text,
 * sorted by create time), so the assertions follow the store's data rather than fixed row texts.
 * The row helpers measure and lay out a RecyclerView at a fixed 480x800 size so view holders exist
 * before they are read. The main field and the fragment lookup need openFeed, or a launch of
 * MainActivity, to run first.
 */
package com.peldaza.businessScholl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.peldaza.businessScholl.controller.activity.MainActivity;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.controller.activity.common.PhotoViewActivity;
import com.peldaza.businessScholl.controller.activity.fragment.MainMaterialFragment;
import com.peldaza.businessScholl.controller.activity.material.AddMaterialActivity;
import com.peldaza.businessScholl.controller.activity.material.MaterialDetailActivity;
import com.peldaza.businessScholl.controller.activity.material.MineMaterialActivity;
import com.peldaza.businessScholl.controller.activity.material.SearchMaterialActivity;
import com.peldaza.businessScholl.controller.activity.material.adapter.MainMaterialAdapter;
import com.peldaza.businessScholl.controller.activity.material.adapter.MineMaterialAdapter;
import com.peldaza.businessScholl.model.utils.OssUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Store;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The material jobs (issue 10): from the 素材 tab (or 我的 → 我的素材) through the screens a user
 * taps, against the backend stand-in.
 */
public class MaterialJobsTest extends AppTestBase {

    /**
     * Set by openFeed and by the my-materials test; openPlusMenu and the clipboard lookup read it,
     * so they only work after one of those launches.
     */
    private MainActivity main;

    /** Logs in, opens Main and taps the 素材 tab; answers its list once the first page is in. */
    private RecyclerView openFeed(String userId) {
        // The login has to come before the launch so the activity's first requests go out as that
        // user.
        loginAs(userId);
        main = launch(MainActivity.class, new Intent());
        click(main, R.id.btnMaterial);
        RecyclerView list = feedView(R.id.recycler_view);
        // More than one item means at least one material row besides the trailing footer row; the
        // feed test's count of all.size() + 1 shows that the adapter adds that footer.
        waitFor("the feed", () -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T feedView(int id) {
        // Reads the fragment's static instance, so it only works once openFeed has tapped the tab
        // and the fragment has a view.
        return (T) MainMaterialFragment.instance.getView().findViewById(id);
    }

    /** Lays the list out around the position and answers that row. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only records a target; the explicit measure and layout make the
        // RecyclerView bind the rows around it, so the holder lookup below finds them. The fixed
        // 480x800 size gives the list real bounds inside the test.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // If the position still isn't laid out, the holder is null and this line throws a
        // NullPointerException, which fails the test.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A view of the row showing the material with that text (material rows only). */
    private static View rowOf(RecyclerView list, String text) {
        // Lays out each adapter position in turn, so the cost grows with the list, and the first
        // matching row wins if two materials share a text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView t = row.findViewById(R.id.tv_detail);
            // The tv_date view marks a material row; footer and header rows lack it and are
            // skipped even if they hold a tv_detail.
            if (row.findViewById(R.id.tv_date) != null && t != null && text.equals(t.getText().toString())) return row;
        }
        // Throwing here makes a missing row fail the test at once instead of handing back null.
        throw new AssertionError("no row " + text);
    }

    /** The given text view of every material or comment row, in order. */
    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows lacking either the date marker or the asked view are skipped, so a list holding
            // only its footer gives an empty list.
            if (row.findViewById(R.id.tv_date) != null && row.findViewById(id) != null) {
                out.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return out;
    }

    /** Scrolls to the last row, which asks for the next page, and waits for the rows to change. */
    private static void scrollToEnd(RecyclerView list, int rowsAfter) {
        // Laying out the first row and then the last makes a real jump to the end rather than a
        // no-op when the list already sits there; rowsAfter counts the footer too, e.g. twelve
        // materials give 13.
        row(list, 0);
        row(list, list.getAdapter().getItemCount() - 1);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == rowsAfter);
    }

    private static String footer(RecyclerView list) {
        // The footer is always the last adapter row, and its toast view carries the end-of-list
        // and no-data texts the tests compare.
        return ((TextView) row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.toast)).getText().toString();
    }

    private static JsonObject material(String id) {
        // Materials are looked up by id in the backend store, so the tests never hardcode a
        // material's text.
        return backend.store().find("materials", "material_id", id);
    }

    private static String text(String id) {
        return Store.str(material(id), "material_detail");
    }

    /** The texts of the stored materials that pass the filter, by create time. */
    private static List<String> stored(Predicate<JsonObject> filter, boolean newestFirst) {
        // Sorting on the create time keeps ties in store order, since sorted() is stable on an
        // ordered stream.
        Comparator<JsonObject> byTime = Comparator.comparingLong(m -> Store.num(m, "material_create_time"));
        // The feed test passes false (oldest first); the search and my-materials tests pass true,
        // matching the order each screen shows.
        return backend.store().rows("materials", filter).stream().sorted(newestFirst ? byTime.reversed() : byTime)
                .map(m -> Store.str(m, "material_detail")).collect(Collectors.toList());
    }

    private static boolean approved(JsonObject m) {
        // Status 1 is what the feed and the search show; a fresh post is stored with 0, and
        // material 13 is asserted absent from both.
        return Store.num(m, "material_status") == 1;
    }

    private static int count(String shown) {
        // A label that isn't all digits counts as 0 so every row can take part in the sort check:
        // "12" gives 12, "" gives 0.
        return shown.matches("\\d+") ? Integer.parseInt(shown) : 0;
    }

    private static List<String> listTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each item; the cast
            // assumes every item view is itself a TextView.
            out.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return out;
    }

    private static void pick(AdapterView<?> list, int position) {
        // The click passes no view and uses the position as the id; idling the main looper then
        // runs whatever the click posted before the caller looks at the result.
        list.performItemClick(null, position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for a new dialog (other than the given one) and answers it. */
    private static Dialog nextDialog(Dialog previous) {
        // Comparing with the previous dialog catches a newly shown one even while an older dialog
        // still reports showing; passing null takes the first shown dialog.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    // ---- jobs ----

    @Test
    public void feedShowsTheTypeTabsAndApprovedMaterialsPageByPage() {
        RecyclerView list = openFeed("1");
        RecyclerView tabs = feedView(R.id.recycler_view_title);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(tabs, i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals("[推荐, 产品素材, 活动素材, 招商素材]", names.toString());

        // The expected order comes from the store: approved materials, oldest first, so a ten-row
        // page is the first ten of this list.
        List<String> all = stored(MaterialJobsTest::approved, false);
        assertEquals(all.subList(0, 10), rowTexts(list, R.id.tv_detail));
        // One scroll must bring in every approved material plus the footer, so the seeded data
        // fits in two pages.
        scrollToEnd(list, all.size() + 1);
        assertEquals(all, rowTexts(list, R.id.tv_detail));
        // Material 13 isn't approved, so it must never reach the feed.
        assertFalse(all.contains(text("13")));
        // A second scroll at the end adds no rows, and the footer turns to the end text.
        scrollToEnd(list, all.size() + 1);
        assertEquals("已经到底了~", footer(list));
    }

    @Test
    public void categoriesOpenTheirSubtypesDownToTheThirdLevelAndFilterTheFeed() {
        RecyclerView list = openFeed("1");
        RecyclerView tabs = feedView(R.id.recycler_view_title);
        ListView level1 = feedView(R.id.list_type1), level2 = feedView(R.id.list_type2);
        // Tab 1 has subtypes, so tapping it opens the first-level list instead of filtering at
        // once.
        row(tabs, 1).performClick();
        waitFor("the subtypes", () -> level1.isShown() && level1.getAdapter().getCount() > 0);
        assertEquals("[护肤, 彩妆]", listTexts(level1).toString());
        pick(level1, 0);
        waitFor("the third level", () -> level2.isShown() && level2.getAdapter().getCount() > 0);
        assertEquals("[面膜, 精华]", listTexts(level2).toString());
        // Picking a third-level entry closes the ll_type panel and filters the feed by that type,
        // whose stored id is 9.
        pick(level2, 0);
        assertFalse(feedView(R.id.ll_type).isShown());
        List<String> masks = stored(m -> approved(m) && "9".equals(Store.str(m, "material_type")), false);
        waitFor("the 面膜 materials", () -> list.getAdapter().getItemCount() == masks.size() + 1);
        assertEquals(masks, rowTexts(list, R.id.tv_detail));

        // a tab without subtypes filters at once; a second-level type without children too
        row(tabs, 3).performClick();
        // Tab 3 has no subtypes, so its tap filters straight away, and material 6 alone remains.
        waitFor("the 招商 materials", () -> rowTexts(list, R.id.tv_detail).equals(Arrays.asList(text("6"))));
        row(tabs, 2).performClick();
        waitFor("the 活动 subtypes", () -> level1.isShown() && listTexts(level1).toString().equals("[线上活动, 线下活动]"));
        // Entry 1 of the 活动 list has no children, so picking it filters at once, down to material
        // 5.
        pick(level1, 1);
        waitFor("the 线下活动 materials", () -> rowTexts(list, R.id.tv_detail).equals(Arrays.asList(text("5"))));
        assertFalse(feedView(R.id.ll_type).isShown());
    }

    @Test
    public void plusMenuSortsByLikesOrSharesAndOpensMyMaterialsAndPosting() {
        RecyclerView list = openFeed("1");
        // the menu entries and the row counts share the ids tv_dianzan (likes) and tv_zhuanfa (shares)
        for (int sort : new int[]{R.id.tv_dianzan, R.id.tv_zhuanfa}) {
            // Each choice closes the menu and puts the window alpha back to 1 from the 0.7 dim
            // that openPlusMenu checks.
            openPlusMenu().getContentView().findViewById(sort).performClick();
            assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
            List<Integer> counts = new ArrayList<>();
            // The counts are rebuilt on each poll; the check needs ten rows or more in descending
            // order with the first and tenth different, so a list of equal counts can't pass by
            // chance: [5,3,…,0] passes, [0,0,…,0] fails.
            waitFor("the sorted feed", () -> {
                counts.clear();
                for (String s : rowTexts(list, sort)) counts.add(count(s));
                List<Integer> sorted = new ArrayList<>(counts);
                sorted.sort(Comparator.reverseOrder());
                return counts.size() >= 10 && counts.equals(sorted) && !counts.get(0).equals(counts.get(9));
            });
        }
        openPlusMenu().getContentView().findViewById(R.id.tv_mine).performClick();
        // The menu's 我的素材 entry opens MineMaterialActivity straight from the feed.
        assertEquals(MineMaterialActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        openPlusMenu().getContentView().findViewById(R.id.tv_tougao).performClick();
        Intent post = nextStarted(main);
        assertEquals(AddMaterialActivity.class.getName(), post.getComponent().getClassName());
        // Flag 0 asks the post screen for a new post; the edit path sends flag 1, as the post test
        // checks.
        assertEquals(0, post.getExtras().getInt("flag", -1));
    }

    private PopupWindow openPlusMenu() {
        // The application shadow's latest popup is taken as the one this tap showed; the 0.7 alpha
        // is the dim that each menu choice later undoes.
        click(main, R.id.iv_add);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.7f, main.getWindow().getAttributes().alpha, 0.001f);
        return popup;
    }

    @Test
    public void likeCountsOncePerUserInTheFeedAndInTheDetail() throws InterruptedException {
        RecyclerView list = openFeed("2");
        String id = "1";
        // Likes are counted in material_forward, the same number the row's tv_dianzan shows.
        long before = Store.num(material(id), "material_forward");
        View row = rowOf(list, text(id));
        row.findViewById(R.id.ll_dianzan).performClick();
        // A liked row's button turns disabled, which is how the test knows the reply has come
        // back.
        waitFor("the like", () -> !rowOf(list, text(id)).findViewById(R.id.ll_dianzan).isEnabled());
        assertEquals(String.valueOf(before + 1), ((TextView) rowOf(list, text(id)).findViewById(R.id.tv_dianzan)).getText().toString());
        assertEquals(before + 1, Store.num(material(id), "material_forward"));
        // A like is stored as one material_likes row per material and user pair.
        assertTrue(backend.store().find("material_likes", "material_id", id, "user_id", "2") != null);
        // A fresh feed for the same user must show the button already disabled, so the liked state
        // holds across screens.
        RecyclerView again = openFeed("2");
        assertFalse(rowOf(again, text(id)).findViewById(R.id.ll_dianzan).isEnabled());

        // a like whose reply comes after the feed was sorted anew leaves the other rows alone
        CountDownLatch sorted = new CountDownLatch(1);
        // The returned runnable must run in the finally block below, so later requests to this
        // path are no longer held.
        Runnable restore = holdUntil("material/forwardMaterial.shtml", sorted);
        try {
            Thread.sleep(1000);   // past the like buttons' one-second guard
            // Material 3 is liked while its reply is held, then the feed is sorted anew by likes.
            rowOf(again, text("3")).findViewById(R.id.ll_dianzan).performClick();
            openPlusMenu().getContentView().findViewById(R.id.tv_dianzan).performClick();
            // the most liked first
            waitFor("the sorted feed", () -> text("6").contentEquals(((TextView) row(again, 0).findViewById(R.id.tv_detail)).getText()));
            // Letting the reply go only after the sort forces it to land on the rows in their new
            // order.
            sorted.countDown();
            // With no OkGo calls running, the held reply has been delivered; advancing 100 ms then
            // runs the UI work it posted.
            waitFor("the like's reply", () -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            advance(100);
        } finally {
            // Counting down again does nothing if the latch is already at zero, and frees the held
            // call if an assertion above failed.
            sorted.countDown();
            restore.run();
        }
        assertNotNull(backend.store().find("material_likes", "material_id", "3", "user_id", "2"));
        // Every row must be liked in the store or still enabled: a reply applied by old position
        // would disable a row whose material this user never liked.
        for (String t : rowTexts(again, R.id.tv_detail)) {
            String m = Store.str(backend.store().find("materials", "material_detail", t), "material_id");
            boolean liked = backend.store().find("material_likes", "material_id", m, "user_id", "2") != null;
            assertTrue(t, liked || rowOf(again, t).findViewById(R.id.ll_dianzan).isEnabled());
        }

        // the detail's like button
        String other = "2";
        long count = Store.num(material(other), "material_forward");
        // The detail screen's like button follows the same once-per-user rule on material 2.
        MaterialDetailActivity detail = openDetail("2", other);
        assertTrue(detail.findViewById(R.id.ll_dianzan).isEnabled());
        click(detail, R.id.ll_dianzan);
        waitFor("the detail like", () -> !detail.findViewById(R.id.ll_dianzan).isEnabled());
        assertEquals(String.valueOf(count + 1), text(detail, R.id.tv_dianzan));
        assertEquals(count + 1, Store.num(material(other), "material_forward"));
        // Reopening the detail must show the button disabled and the raised count.
        MaterialDetailActivity reopened = openDetail("2", other);
        assertFalse(reopened.findViewById(R.id.ll_dianzan).isEnabled());
        assertEquals(String.valueOf(count + 1), text(reopened, R.id.tv_dianzan));
    }

    /** MaterialDetailActivity as a row's 评论 builds it, once its header has loaded. */
    private MaterialDetailActivity openDetail(String userId, String materialId) {
        // The material must be visible to this user, or the wait below can't end; the
        // refused-material test launches by hand for that reason.
        loginAs(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class);
        MaterialDetailActivity detail = launch(MaterialDetailActivity.class, intent.putExtra("material_id", materialId));
        // Waiting until the header text equals the stored text lets callers read the header views
        // at once.
        waitFor("the detail", () -> text(detail, R.id.tv_detail).equals(text(materialId)));
        return detail;
    }

    @Test
    public void detailShowsTheMaterialAndItsCommentsAndTakesCommentsAndReplies() {
        RecyclerView feed = openFeed("1");
        // a header added after the rows are bound leaves each row's buttons on its own material
        ((MainMaterialAdapter) feed.getAdapter()).addHeaderView(new View(main));
        // The comment button must still send material 1's id though the added header shifts every
        // adapter position by one.
        rowOf(feed, text("1")).findViewById(R.id.ll_pinglun).performClick();
        Intent intent = nextStarted(main);
        assertEquals("1", intent.getStringExtra("material_id"));
        MaterialDetailActivity detail = launch(MaterialDetailActivity.class, intent);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        waitFor("the detail", () -> text(detail, R.id.tv_detail).equals(text("1")));
        assertEquals("素材小编", text(detail, R.id.tv_name));
        // The expected comment count is read from the store for material 1.
        List<JsonObject> comments = backend.store().where("material_comments", "material_id", "1");
        waitFor("the comments", () -> rowTexts(list, R.id.tv_reply).size() == comments.size());
        // newest first: 李老师's reply to 张三, then 张三's comment
        View reply = row(list, 1);
        // Row 0 is the header, so row 1 holds the newest comment.
        assertEquals("李老师", ((TextView) reply.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("回复@张三：", ((TextView) reply.findViewById(R.id.tv_reply_name)).getText().toString());

        EditText box = detail.findViewById(R.id.et_reply_content);
        // With an empty box the commit only shows the 请输入评论 toast.
        click(detail, R.id.tv_commit);
        waitForToast("请输入评论");
        // tapping one's own comment does nothing; another's starts a reply
        row(list, 2).findViewById(R.id.tv_reply).performClick();
        assertEquals("发表评论", box.getHint().toString());
        row(list, 1).findViewById(R.id.tv_reply).performClick();
        assertEquals("@李老师", box.getHint().toString());
        box.setText("谢谢老师");
        click(detail, R.id.tv_commit);
        waitFor("the reply", () -> rowTexts(list, R.id.tv_reply).size() == comments.size() + 1);
        assertEquals("回复@李老师：", ((TextView) row(list, 1).findViewById(R.id.tv_reply_name)).getText().toString());
        JsonObject saved = backend.store().find("material_comments", "material_comment_content", "谢谢老师");
        // The reply stores the replied-to comment's id as p_comment_id, 2 here, and the logged-in
        // user as author.
        assertEquals("2", Store.str(saved, "p_comment_id"));
        assertEquals("1", Store.str(saved, "user_id"));

        // After a reply, a plain comment is stored with an empty p_comment_id and shows no
        // ll_reply, so the reply target is reset once sent; the box is also cleared.
        box.setText("已收藏");
        click(detail, R.id.tv_commit);
        waitFor("the comment", () -> rowTexts(list, R.id.tv_reply).size() == comments.size() + 2);
        assertEquals("已收藏", ((TextView) row(list, 1).findViewById(R.id.tv_detail)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_reply).getVisibility());
        assertEquals("", Store.str(backend.store().find("material_comments", "material_comment_content", "已收藏"), "p_comment_id"));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void commentsLoadPageByPage() {
        String token = loginAs("2");
        // User 2 posts eleven comments to material 9 over HTTP before user 1 opens it; the counts
        // below assume material 9 starts with none.
        for (int i = 1; i <= 11; i++) get("material/saveMaterialComment.shtml?material_id=9&material_comment_content=c" + i + "&token=" + token);
        MaterialDetailActivity detail = openDetail("1", "9");
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // Twelve rows are the header, the first ten comments and the footer; the newest, c11, sits
        // at row 1.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("c11", ((TextView) row(list, 1).findViewById(R.id.tv_detail)).getText().toString());
        // The second page adds the last comment, so row 11 holds the oldest, c1.
        scrollToEnd(list, 13);
        assertEquals("c1", ((TextView) row(list, 11).findViewById(R.id.tv_detail)).getText().toString());
    }

    @Test
    public void picturesOpenTheViewerAtThatPictureAndAVideoPlays() {
        RecyclerView list = openFeed("1");
        // A single picture opens the viewer with a one-url list at position 0.
        rowOf(list, text("1")).findViewById(R.id.iv_detail).performClick();
        Intent one = nextStarted(main);
        assertEquals(PhotoViewActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(Arrays.asList(url("1", 0)), one.getBundleExtra("list").getStringArrayList("photo_list"));
        assertEquals(0, one.getIntExtra("position", -1));

        // Material 2 shows its three pictures in a grid; picking index 2 passes all three urls and
        // position 2, so the viewer shows 3/3.
        AdapterView<?> grid = rowOf(list, text("2")).findViewById(R.id.grid_view);
        assertEquals(3, grid.getCount());
        pick(grid, 2);
        Intent three = nextStarted(main);
        assertEquals(Arrays.asList(url("2", 0), url("2", 1), url("2", 2)), three.getBundleExtra("list").getStringArrayList("photo_list"));
        PhotoViewActivity viewer = launch(PhotoViewActivity.class, three);
        assertEquals(2, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("3/3", text(viewer, R.id.tv_indicator));

        // Material 3 is a video, and its player is given the enclosure's url.
        JCVideoPlayerStandard player = rowOf(list, text("3")).findViewById(R.id.videoplayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(url("3", 0), player.url);
        // Registering a 5000 ms media info for that url lets the shadow MediaPlayer prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        player.startButton.performClick();
        // A network warning may show on start; it is confirmed only if it is an AlertDialog that
        // is showing.
        Dialog wifi = ShadowDialog.getLatestDialog();
        if (wifi instanceof android.app.AlertDialog && wifi.isShowing()) {
            ((android.app.AlertDialog) wifi).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor("the video to start", () -> player.currentState >= JCVideoPlayer.CURRENT_STATE_PREPARING);
        // Releasing every player stops playback so it doesn't carry into the next test.
        JCVideoPlayer.releaseAllVideos();
    }

    private static String url(String materialId, int i) {
        return Store.str(material(materialId).getAsJsonArray("enclosures").get(i).getAsJsonObject(), "enclosure_url")
                .replace("{base}", "http://127.0.0.1:" + backend.httpPort() + "/");
    }

    private static byte[] object(String url) {
        // Fourteen is the length of "/video-bucket/", so the key is everything after it:
        // ".../video-bucket/a/b.png" gives "a/b.png".
        return backend.store().getObject(url.substring(url.indexOf("/video-bucket/") + 14)).data;
    }

    @Test
    public void downloadSavesThePicturesOrTheVideoIntoTheDownloadFolder() throws Exception {
        RecyclerView list = openFeed("1");
        // Downloads land in IApp's download folder, each file named by the last url segment.
        File dir = IApp.getDownloadFile();
        rowOf(list, text("2")).findViewById(R.id.iv_download).performClick();
        waitForToast("下载完成");
        // Each of material 2's three pictures is compared byte for byte with the stored object.
        for (int i = 0; i < 3; i++) {
            String url = url("2", i);
            assertArrayEquals(object(url), Files.readAllBytes(new File(dir, url.substring(url.lastIndexOf('/') + 1)).toPath()));
        }
        MaterialDetailActivity detail = openDetail("1", "3");
        click(detail, R.id.iv_download);
        waitForToast("视频下载成功");
        // The video is saved under the name v3.mp4.
        assertArrayEquals(object(url("3", 0)), Files.readAllBytes(new File(dir, "v3.mp4").toPath()));
    }

    @Test
    public void shareCopiesTheTextSavesTheFilesCountsItAndHandsThemOn() {
        RecyclerView list = openFeed("1");
        long shares = Store.num(material("2"), "material_share");
        rowOf(list, text("2")).findViewById(R.id.ll_zhuanfa).performClick();
        // This is the first dialog of the test, so there is no previous one to skip.
        Dialog dialog = nextDialog(null);
        assertEquals("直接分享", ((TextView) dialog.findViewById(R.id.tv_share2)).getText().toString());
        // The 直接分享 choice opens a chooser around ACTION_SEND_MULTIPLE with the three saved
        // pictures, adds one to material_share and copies the text to the clipboard.
        dialog.findViewById(R.id.tv_share2).performClick();
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(shares + 1, Store.num(material("2"), "material_share"));
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text("2"), clip.getPrimaryClip().getItemAt(0).getText().toString());

        // manual share of a video: saved, counted, then the chat app opens
        long videoShares = Store.num(material("3"), "material_share");
        rowOf(list, text("3")).findViewById(R.id.ll_zhuanfa).performClick();
        // Passing the first dialog makes the wait return the video's share dialog rather than the
        // earlier one.
        Dialog video = nextDialog(dialog);
        assertEquals("保存发送（视频较清晰）", ((TextView) video.findViewById(R.id.tv_share1)).getText().toString());
        video.findViewById(R.id.tv_share1).performClick();
        Intent chat = nextStarted(main);
        // The save-and-send path opens the chat app by its package name instead of a chooser.
        assertEquals("com.tencent.mm", chat.getComponent().getPackageName());
        assertEquals(videoShares + 1, Store.num(material("3"), "material_share"));
        assertTrue(new File(IApp.getDownloadFile(), "v3.mp4").exists());
    }

    @Test
    public void searchFindsApprovedMaterialsByTextAndAnEmptyKeywordToasts() {
        openFeed("1");
        click(main, R.id.iv_search);
        SearchMaterialActivity search = launch(SearchMaterialActivity.class, nextStarted(main));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        EditText keyword = search.findViewById(R.id.et_keyword);
        // An empty keyword gives the 请输入关键字 toast and no search.
        click(search, R.id.iv_search);
        waitForToast("请输入关键字");
        keyword.setText("面膜");
        click(search, R.id.iv_search);
        List<String> hits = stored(m -> approved(m) && Store.str(m, "material_detail").contains("面膜"), true);
        // The search list holds two rows besides the hits, so a hit count of n gives n + 2.
        waitFor("the hits", () -> list.getAdapter().getItemCount() == hits.size() + 2);
        assertEquals(hits, rowTexts(list, R.id.tv_detail));
        assertFalse(hits.contains(text("13")));

        // a like whose reply comes after a new search has emptied the list leaves the new hits alone
        row(list, 1).findViewById(R.id.ll_dianzan).performClick();
        keyword.setText("精华");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        long liked = System.currentTimeMillis();
        // The wait needs 300 ms, the stored like and the list showing only material 2, so the late
        // reply has had time to land on the new list.
        waitFor("the like and the new hits", () -> System.currentTimeMillis() - liked > 300
                && backend.store().find("material_likes", "material_id", "11", "user_id", "1") != null
                && rowTexts(list, R.id.tv_detail).equals(Arrays.asList(text("2"))));
        // The new hit must stay enabled and no error toast may show.
        assertTrue(rowOf(list, text("2")).findViewById(R.id.ll_dianzan).isEnabled());
        assertFalse(ShadowToast.showedToast("请求报错"));

        keyword.setText("没有这个词");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("no hits", () -> "暂无数据".equals(footer(list)));
        // With no hits only the two extra rows remain, and the footer shows 暂无数据.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void myMaterialsAreForAgentsAndPageThroughTheirOwnMaterials() {
        loginAs("1");
        main = launch(MainActivity.class, new Intent());
        click(main, R.id.btnMine);
        click(main, R.id.layoutMyMaterial);
        // User 1 isn't an agent, so the entry only toasts and starts nothing.
        waitForToast("代理商用户才能使用");
        assertNull(shadowOf(main).getNextStartedActivity());

        String token = loginAs("3");
        // Posts over HTTP until user 3 owns twelve materials, two pages' worth; n counts what is
        // there, so with two seeded it posts post2 to post11.
        for (int n; (n = backend.store().where("materials", "material_create_userid", "3").size()) < 12; ) {
            get("material/addCyfwMaterial2.shtml?material_type=7&material_classify=1&material_id=&detail=&material_detail=post"
                    + n + "&token=" + token);
        }
        main = launch(MainActivity.class, new Intent());
        click(main, R.id.btnMine);
        click(main, R.id.layoutMyMaterial);
        MineMaterialActivity mine = launch(MineMaterialActivity.class, nextStarted(main));
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        List<String> own = stored(m -> "3".equals(Store.str(m, "material_create_userid")), true);
        // Eleven rows are the first ten materials and the footer.
        waitFor("my materials", () -> list.getAdapter().getItemCount() == 11);
        // the next page, asked for just before a pull to refresh, is dropped when it comes after it
        row(list, 0);
        row(list, 10);
        mine.onRefresh();
        long refreshed = System.currentTimeMillis();
        // After 300 ms the list must be exactly the first ten and still eleven rows, so the late
        // second page was dropped, not appended.
        waitFor("the first page again", () -> System.currentTimeMillis() - refreshed > 300
                && rowTexts(list, R.id.tv_detail).equals(own.subList(0, 10)));
        assertEquals(11, list.getAdapter().getItemCount());
        scrollToEnd(list, own.size() + 1);
        assertEquals(own, rowTexts(list, R.id.tv_detail));
        // Every row shows the same creator name.
        assertEquals(Arrays.asList("王经理"), rowTexts(list, R.id.tv_name).stream().distinct().collect(Collectors.toList()));
        // Pending material 13 shows its change button; approved material 11 hides it.
        View pending = rowOf(list, text("13")), ok = rowOf(list, text("11"));
        assertEquals("等待审核", ((TextView) pending.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_change).getVisibility());
        assertEquals("可用", ((TextView) ok.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, ok.findViewById(R.id.tv_change).getVisibility());
    }

    @Test
    public void postPicturesGoesPendingIntoMyMaterialsWhereItCanBeEdited() throws Exception {
        loginAs("3");
        // Agent 3 opens MineMaterialActivity directly, and its plus icon starts the post screen.
        MineMaterialActivity mine = launch(MineMaterialActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineMaterialActivity.class));
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        waitFor("my materials", () -> list.getAdapter().getItemCount() > 1);
        click(mine, R.id.iv_right);
        Intent intent = nextStarted(mine);
        assertEquals(0, intent.getExtras().getInt("flag", -1));
        AddMaterialActivity add = launch(AddMaterialActivity.class, intent);
        // Picking the first entry at each of three levels gives 面膜, stored as type 9.
        pickTypes(add, 0, 0, 0);
        assertEquals("面膜", text(add, R.id.tv_type_three));

        AdapterView<?> grid = add.findViewById(R.id.grid_view);
        // the add cell shows its picture, android.resource://<package>/<pinned id>, not the placeholder
        waitFor("the add picture", () -> {
            // Advancing 20 ms per poll lets Glide's load and its crossfade run; during the fade
            // the picture is the TransitionDrawable's second layer.
            advance(20);
            Drawable d = ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_show_image)).getDrawable();
            return d instanceof GlideBitmapDrawable
                    || d instanceof TransitionDrawable && ((TransitionDrawable) d).getDrawable(1) instanceof GlideBitmapDrawable;
        });
        // The permissions are granted first so tapping the add cell starts the picker at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(grid, 0);
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        File a = picture("a.png", 1), b = picture("b.png", 2);
        // a picked file that is gone ends the batch, and the next pick starts with its first file
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(a)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(new File(a.getParent(), "gone.png"))));
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, picked);
        waitForToast("操作异常");
        pick(grid, 1);
        picker = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(b)));
        // Three cells are the two uploaded pictures, a then b, and the add cell.
        waitFor("two uploads", () -> grid.getCount() == 3);
        ((EditText) add.findViewById(R.id.et_content)).setText("新品面膜试用");
        click(add, R.id.tv_confirm);
        waitForToast("投稿成功");
        // A successful post toasts and finishes the screen.
        assertTrue(add.isFinishing());

        JsonObject m = backend.store().find("materials", "material_detail", "新品面膜试用");
        // A new post is stored pending, status 0, with type 9 and agent 3 as creator.
        assertEquals(0, Store.num(m, "material_status"));
        assertEquals("9", Store.str(m, "material_type"));
        assertEquals("3", Store.str(m, "material_create_userid"));
        JsonArray encs = m.getAsJsonArray("enclosures");
        assertEquals(2, encs.size());
        String url = Store.str(encs.get(1).getAsJsonObject(), "enclosure_url");
        // The second enclosure is b: its url starts with OssUtils.PUBLIC_PREFIX and its stored
        // bytes equal b's file.
        assertTrue(url.startsWith(OssUtils.PUBLIC_PREFIX));
        assertArrayEquals(Files.readAllBytes(b.toPath()), object(url));
        // Back in my materials the new post comes first, still awaiting review.
        waitFor("the new post in my materials", () -> rowTexts(list, R.id.tv_detail).indexOf("新品面膜试用") == 0);
        assertEquals("等待审核", ((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString());

        // edit it, after a header is added to the bound rows
        ((MineMaterialAdapter) list.getAdapter()).addHeaderView(new View(mine));
        // With the header added, row 1 is the post, and its change button must open that post's
        // edit with flag 1.
        row(list, 1).findViewById(R.id.tv_change).performClick();
        Intent change = nextStarted(mine);
        assertEquals(1, change.getExtras().getInt("flag"));
        AddMaterialActivity edit = launch(AddMaterialActivity.class, change);
        EditText content = edit.findViewById(R.id.et_content);
        // The edit screen loads the text, the three type names and a grid of two pictures plus the
        // add cell.
        waitFor("the post", () -> content.getText().toString().equals("新品面膜试用"));
        assertEquals("产品素材 护肤 面膜", text(edit, R.id.tv_type_one) + " " + text(edit, R.id.tv_type_two) + " " + text(edit, R.id.tv_type_three));
        assertEquals(3, ((AdapterView<?>) edit.findViewById(R.id.grid_view)).getCount());
        content.setText("新品面膜试用（改）");
        click(edit, R.id.tv_confirm);
        // Saving the edit keeps the enclosures and leaves the post pending.
        waitFor("the edit", () -> "新品面膜试用（改）".equals(Store.str(m, "material_detail")));
        assertEquals(encs, m.getAsJsonArray("enclosures"));
        assertEquals(0, Store.num(m, "material_status"));
    }

    /** Picks the types through MaterialSelectTypeDialog, level by level. */
    private static void pickTypes(AddMaterialActivity add, int... positions) {
        // Each level opens a new dialog; holding the previous one makes nextDialog wait for the
        // next level, and the number of positions sets how many levels are picked.
        Dialog last = ShadowDialog.getLatestDialog();
        click(add, R.id.tv_type_one);
        for (int p : positions) {
            last = nextDialog(last);
            pick((ListView) last.findViewById(R.id.listview), p);
        }
    }

    private static File picture(String name, int seed) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[2048];
        // Byte i is i * seed cut to a byte, so seed 1 gives 0, 1, 2, …, and seed 2 gives 0, 2, 4,
        // …; different seeds give different contents.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * seed);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void postChecksItsFieldsAndTakesOneVideo() throws Exception {
        loginAs("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMaterialActivity.class).putExtra("flag", 0);
        AddMaterialActivity add = launch(AddMaterialActivity.class, intent);
        // The checks come in order: the category first, the second and third type buttons each
        // need the level above, then the text.
        click(add, R.id.tv_confirm);
        waitForToast("请选择分类");
        click(add, R.id.tv_type_two);
        waitForToast("请先选择素材分类");
        click(add, R.id.tv_type_three);
        waitForToast("请先选择二级分类");
        // Category 1 and its first subtype need two levels only, since 线上活动 has no third.
        pickTypes(add, 1, 0);
        assertEquals("线上活动", text(add, R.id.tv_type_two));
        click(add, R.id.tv_confirm);
        waitForToast("请输入软文");

        Dialog last = ShadowDialog.getLatestDialog();
        click(add, R.id.tv_type_resource);
        pick((ListView) nextDialog(last).findViewById(R.id.listview), 1);
        assertEquals("视频", text(add, R.id.tv_type_resource));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdapterView<?> grid = add.findViewById(R.id.grid_view);
        pick(grid, 0);
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        File video = picture("clip.mp4", 3);
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitForToast("视频上传成功");
        // After one video the add cell only toasts that one video is the most allowed.
        pick(grid, 1);
        waitForToast("最多只能选择1个视频");
        ((EditText) add.findViewById(R.id.et_content)).setText("活动视频");
        click(add, R.id.tv_confirm);
        waitForToast("投稿成功");
        JsonObject m = backend.store().find("materials", "material_detail", "活动视频");
        assertEquals("7", Store.str(m, "material_type"));
        // A video post is stored with classify 2 and an enclosure of type 2 whose bytes match the
        // file sent.
        assertEquals("2", Store.str(m, "material_classify"));
        JsonObject enc = m.getAsJsonArray("enclosures").get(0).getAsJsonObject();
        assertEquals(2, Store.num(enc, "enclosure_type"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), object(Store.str(enc, "enclosure_url")));

        // its edit holds one video and takes no second
        AddMaterialActivity edit = launch(AddMaterialActivity.class, new Intent(intent).putExtra("flag", 1)
                .putExtra("material_id", Store.str(m, "material_id")));
        waitFor("the video post", () -> "视频".equals(text(edit, R.id.tv_type_resource)));
        // The edit, flag 1 with the material id, already holds its video, so tapping cell 1 starts
        // no picker.
        pick((AdapterView<?>) edit.findViewById(R.id.grid_view), 1);
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        // the next post takes pictures, more than one
        AddMaterialActivity next = launch(AddMaterialActivity.class, intent);
        // A new post opened with the same flag 0 intent is back to pictures and lets the picker
        // return several files.
        pick((AdapterView<?>) next.findViewById(R.id.grid_view), 0);
        assertTrue(shadowOf(next).getNextStartedActivityForResult().intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    @Test
    public void anotherUsersPendingMaterialIsRefused() {
        // Material 13 is another user's pending post, so user 1 gets the error toast with the
        // server's reply text.
        loginAs("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class).putExtra("material_id", "13");
        MaterialDetailActivity detail = launch(MaterialDetailActivity.class, intent);
        waitForToast("获取评论请求失败,{\"code\":\"0\",\"msg\":\"素材不存在\"}");
        // The header never takes the material's text, and tapping share afterwards must not crash.
        assertNotEquals(text("13"), text(detail, R.id.tv_detail));
        click(detail, R.id.ll_zhuanfa);   // nothing to share, and no crash
    }
}
