/*
 * Tests the live room of a course against the test backend's HTTP store and its websocket chat
 * server. Each test seeds courses and messages straight into the backend store through course()
 * and message(), opens SchoolLiveActivity through enter() or open() with the extras the detail
 * screen supplies, and reads the message list back through count(), rowView() and row(). Extra
 * room members are Chat clients that record every frame they receive. Every opened activity
 * controller and every Chat is kept in a list so that leave() can tear them down after each test
 * and then delete the seeded rows, whose course ids all begin with "98".
 */
package com.peldaza.businessScholl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.controller.activity.common.PermissionsActivity;
import com.peldaza.businessScholl.controller.activity.common.PhotoViewActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolDetailActivity;
import com.peldaza.businessScholl.controller.activity.school.SchoolLiveActivity;
import com.peldaza.businessScholl.dao.NoticeReadDao;
import com.peldaza.businessScholl.model.utils.OssUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the live room of a course, its chat over the stand-in's socket, withdraw and the online count. */
public class LiveJobsTest extends AppTestBase {

    /**
     * Incremented before use, so the first course() call in the JVM gives "981" and the next
     * "982". Being static, it keeps ids unique across all tests of the class.
     */
    private static int courseSeq;
    /**
     * Controllers built by open(); leave() pauses, stops and destroys each one after the test.
     */
    private final List<ActivityController<SchoolLiveActivity>> opened = new ArrayList<>();
    private final List<Chat> chats = new ArrayList<>();

    /** A second participant: a socket client of the course's room that keeps every frame. */
    private static class Chat extends WebSocketClient {
        /**
         * onMessage runs on the websocket client's own thread while the test thread streams over
         * this list inside waitFor conditions, so a copy-on-write list lets that iteration run
         * without a ConcurrentModificationException.
         */
        final List<String> frames = new CopyOnWriteArrayList<>();

        Chat(String courseId) {
            // The room path is the same prefix the chat property holds, with the course id
            // appended, so this client joins the same room as the screen under test.
            super(URI.create("ws://127.0.0.1:" + backend.wsPort() + "/live_websocket/websocket/" + courseId));
        }

        /**
         * The open, close and error callbacks are required by WebSocketClient but left empty,
         * because the tests only inspect the received frames.
         */
        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            frames.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * Runs after each test. Activities are destroyed and chat clients closed before the rows are
     * deleted. The filter removes every row whose course_id starts with "98" from the four tables
     * the tests write to.
     */
    @After
    public void leave() {
        for (ActivityController<SchoolLiveActivity> c : opened) c.pause().stop().destroy();
        for (Chat c : chats) c.close();
        Store s = backend.store();
        for (String t : new String[]{"courses", "course_details", "course_watches", "guests"}) {
            s.delete(t, r -> Store.str(r, "course_id").startsWith("98"));
        }
    }

    /** A course of teacher 2 (李老师) in the given state, as SchoolApi keeps it. */
    private static String course(int state) {
        // The id is set before the insert, unlike message(), which takes its id from the row the
        // store returns.
        String id = "98" + (++courseSeq);
        JsonObject c = new JsonObject();
        c.addProperty("course_id", id);
        c.addProperty("course_title", "直播课" + id);
        c.addProperty("course_state", state);
        c.addProperty("course_create_userid", "2");
        c.addProperty("user_id", "2");
        // course() writes the same value into the start and create times, and the seeded message
        // times lie above it.
        c.addProperty("course_start_time", 1700003600000L);
        c.addProperty("course_create_time", 1700003600000L);
        c.addProperty("course_password", "");
        c.addProperty("course_is_delete", 0);
        backend.store().insert("courses", null, c);
        return id;
    }

    /** A stored message; type 1 voice, 2 text, 3 image. */
    private static String message(String courseId, String userId, int type, String content, long time) {
        // The sender's user row is looked up only to copy its user_name into the message.
        JsonObject u = backend.store().find("users", "user_id", userId);
        JsonObject d = new JsonObject();
        d.addProperty("course_id", courseId);
        d.addProperty("user_id", userId);
        d.addProperty("user_name", Store.str(u, "user_name"));
        d.addProperty("detail_type", type);
        // Text goes under detail_content and voice or image under detail_url. For example, type 1
        // gives a detail_url and a detail_long of 3, while type 2 gives a detail_content and a
        // detail_long of 0.
        d.addProperty(type == 2 ? "detail_content" : "detail_url", content);
        d.addProperty("detail_long", type == 1 ? 3 : 0);
        d.addProperty("detail_create_time", time);
        // The returned detail_id lets the withdraw test check that exactly this row was removed.
        return Store.str(backend.store().insert("course_details", "detail_id", d), "detail_id");
    }

    private Chat chat(String courseId) throws InterruptedException {
        Chat c = new Chat(courseId);
        chats.add(c);
        // connectBlocking returns false if the handshake fails, so the assertion stops the test
        // here rather than leaving it to wait on a client that never joined.
        assertTrue(c.connectBlocking());
        return c;
    }

    /** Opens the live room as the user, with the extras SchoolDetailActivity puts. */
    private SchoolLiveActivity enter(String userId, String courseId) {
        // Logs in first, so the screen starts under that user's session.
        loginAs(userId);
        JsonObject c = backend.store().find("courses", "course_id", courseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolLiveActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseState", (int) Store.num(c, "course_state"));
        intent.putExtra("courseCreateUserId", Store.str(c, "course_create_userid"));
        intent.putExtra("courseTitle", Store.str(c, "course_title"));
        // The extra named course_create_time takes the course_start_time column. course() stores
        // the same number in both columns.
        intent.putExtra("course_create_time", Store.num(c, "course_start_time"));
        return open(intent);
    }

    /** Opens the screen; with the stand-in's chat server, waits until its socket has joined the room. */
    private SchoolLiveActivity open(Intent intent) {
        // setup() drives the activity through create, start, resume and visible before the
        // controller is recorded for teardown.
        ActivityController<SchoolLiveActivity> c = Robolectric.buildActivity(SchoolLiveActivity.class, intent).setup();
        opened.add(c);
        quiet();
        // The online-count wait only applies when the chat property points at the backend's
        // websocket port. In sendingWithoutTheSocketStoresButShowsNothing the property points at a
        // server that never answers, and this title would never appear.
        if (System.getProperty("businessScholl.chat").contains(":" + backend.wsPort() + "/")) {
            waitFor("the chat room", () -> text(c.get(), R.id.tv_title).endsWith("人在线"));
        }
        return c.get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.live_recyclerView);
    }

    /** Messages in the list (refresh header, course header and footer left out). */
    private static int count(Activity a) {
        // With two messages the adapter holds 5 items, and 5 − 3 gives 2.
        return list(a).getAdapter().getItemCount() - 3;
    }

    /** The row of the message at the index, scrolled into view. */
    private static View rowView(Activity a, int index) {
        RecyclerView rv = list(a);
        // Adding 2 skips the refresh header and the course header, so message 0 sits at adapter
        // position 2. Scrolling there and idling the main looper lays out and binds the row, which
        // findViewHolderForAdapterPosition needs in order to find it.
        rv.scrollToPosition(index + 2);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(index + 2).itemView;
    }

    /** The message at the index as shown: "R:"/"L:" (own/others' side), then its text, "voice Ns" or "image". */
    private static String row(Activity a, int index) {
        View v = rowView(a, index);
        // The visible container decides the side: ll_right holds the logged-in user's own
        // messages.
        boolean right = shown(v, R.id.ll_right);
        TextView text = v.findViewById(right ? R.id.tv_right_content_text : R.id.tv_left_content_text);
        TextView voice = v.findViewById(right ? R.id.tv_right_voice : R.id.tv_left_voice);
        String side = right ? "R:" : "L:";
        // A visible text view wins. Otherwise a visible audio container gives "voice " plus its
        // duration text, for example "R:voice 2`s", and anything else is taken to be an image.
        if (text.getVisibility() == View.VISIBLE) return side + text.getText();
        return side + (shown(v, right ? R.id.ll_right_content_audio : R.id.ll_left_content_audio) ? "voice " + voice.getText() : "image");
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void waitForRows(Activity a, int n) {
        // The label names what was awaited if the condition never holds.
        waitFor(n + " messages", () -> count(a) == n);
    }

    @Test
    public void enteringCountsTheViewerLoadsTheHistoryAndJoinsTheRoom() {
        // State 1 is a course that is live. The two messages are inserted newest first, and the
        // list shows them in order of detail_create_time rather than insertion order.
        String id = course(1);
        message(id, "2", 2, "第二条", 1700003700002L);
        message(id, "2", 2, "第一条", 1700003700001L);
        loginAs("1");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class).putExtra("courseId", id);
        SchoolDetailActivity caller = launch(SchoolDetailActivity.class, detail);
        quiet();
        click(caller, R.id.tv_live);
        // The intent is the one the detail screen started when tv_live was clicked, so the extras
        // under test are the real ones.
        SchoolLiveActivity live = open(nextStarted(caller));

        List<JsonObject> watches = backend.store().where("course_watches", "course_id", id, "user_id", "1");
        // Entering records exactly one watch row for the user, carrying the user's name.
        assertEquals(1, watches.size());
        assertEquals("张三", Store.str(watches.get(0), "user_name"));
        // User 1 is neither the course's teacher nor a guest, so the input bar stays hidden.
        assertEquals(View.GONE, live.findViewById(R.id.ll_input).getVisibility());
        waitForRows(live, 2);
        assertEquals("L:第一条", row(live, 0));
        assertEquals("L:第二条", row(live, 1));
        // Only the screen's own socket is in the room, so the count is 1.
        waitFor("the online count", () -> text(live, R.id.tv_title).equals("1人在线"));
        // The course title lives in the list's header row, so it is found through the RecyclerView
        // rather than the toolbar.
        assertEquals("直播课" + id, ((TextView) list(live).findViewById(R.id.tv_live_title)).getText().toString());
    }

    @Test
    public void sentTextReachesEveryClientOfTheCourse() throws Exception {
        String id = course(1);
        JsonObject guest = new JsonObject();
        guest.addProperty("course_id", id);
        // Makes user 3 a guest of the course before they send a message below.
        guest.addProperty("guest_user_id", "3");
        backend.store().insert("guests", "guest_id", guest);
        // The other client joins before the teacher enters, so it is already in the room when the
        // message goes out.
        Chat other = chat(id);
        SchoolLiveActivity live = enter("2", id);
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_input).getVisibility());

        ((EditText) live.findViewById(R.id.et_content)).setText("大家好");
        click(live, R.id.tv_send);
        waitForRows(live, 1);
        assertEquals("R:大家好", row(live, 0));
        // Sending empties the box. The draft typed next checks that a message from someone else
        // leaves the box alone.
        assertEquals("", text(live, R.id.et_content));
        ((EditText) live.findViewById(R.id.et_content)).setText("草稿");
        // No messages were seeded, so the only course_details row for this course is the one just
        // sent.
        JsonObject stored = backend.store().find("course_details", "course_id", id);
        assertEquals("2", Store.str(stored, "user_id"));
        assertEquals(2, Store.num(stored, "detail_type"));
        assertEquals("大家好", Store.str(stored, "detail_content"));
        waitFor("the frame at the other client", () -> other.frames.stream().anyMatch(f -> f.contains("大家好")));

        // the other participant (guest 3) speaks as the app does: the answer goes over the socket
        String token = backend.store().newSession("3");
        other.send(get("courseApi/addCourseDetailMsg.shtml?token=" + token + "&course_id=" + id + "&msgtype=2&message=hello&detail_long=0"));
        waitForRows(live, 2);
        // User 3 is not the logged-in user 2, so the message is drawn on the left.
        assertEquals("L:hello", row(live, 1));
        // another's message leaves the draft in the box
        assertEquals("草稿", text(live, R.id.et_content));
    }

    @Test
    public void pickedImageIsUploadedSentAndOpensInThePhotoViewer() throws IOException {
        String id = course(1);
        SchoolLiveActivity live = enter("2", id);
        // Without the permissions, the first tap opens PermissionsActivity, and a result code of 1
        // makes the screen show the refusal toast.
        click(live, R.id.iv_image);
        Intent ask = nextStarted(live);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(live).receiveResult(ask, 1, null);
        assertTrue(ShadowToast.showedToast("该功能需要赋予这些权限，否则将无法正常使用"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permissions granted, the same tap goes straight to the content picker.
        click(live, R.id.iv_image);
        Intent picker = nextStarted(live);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File png = new File(live.getCacheDir(), "photo.png");
        // Seven bytes. The stored object must have exactly this length, so the upload carries the
        // file content byte for byte.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(bytes);
        }
        shadowOf(live).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitForRows(live, 1);
        assertEquals("R:image", row(live, 0));
        String url = Store.str(backend.store().find("course_details", "course_id", id), "detail_url");
        // Removing OssUtils.PUBLIC_PREFIX from the stored URL gives the object key in the backend
        // store, and the ".png" extension is kept.
        assertTrue(url.startsWith(OssUtils.PUBLIC_PREFIX) && url.endsWith(".png"));
        assertEquals(bytes.length, backend.store().getObject(url.substring(OssUtils.PUBLIC_PREFIX.length())).data.length);

        rowView(live, 0).findViewById(R.id.rl_right_content_image).performClick();
        Intent photo = nextStarted(live);
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        // The photo viewer receives the URL as the first entry of photo_list inside the "list"
        // bundle. With one photo, its indicator reads "1/1".
        assertEquals(url, photo.getBundleExtra("list").getStringArrayList("photo_list").get(0));
        assertEquals("1/1", text(launch(PhotoViewActivity.class, photo), R.id.tv_indicator));
    }

    @Test
    public void heldVoiceIsRecordedUploadedAndSent() throws IOException {
        String id = course(1);
        SchoolLiveActivity live = enter("2", id);
        // The voice toggle swaps the text box for the hold-to-talk button. RECORD_AUDIO is granted
        // only after that, because it is needed at the moment of the press.
        click(live, R.id.iv_voice);
        View button = live.findViewById(R.id.tv_voice_state);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.et_content).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // Pressing starts a recording and relabels the button. Advancing the clock by 2500 ms
        // yields a duration of 2 s, shown as "2`s" and stored as detail_long 2.
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals("松开 结束", ((TextView) button).getText().toString());
        advance(2500);
        // the microphone of the test machine records nothing: give the recording some sound
        File[] recording = IApp.getRecorderFile().listFiles();
        // Exactly one file sits in the recorder directory while recording.
        assertEquals(1, recording.length);
        try (FileOutputStream out = new FileOutputStream(recording[0])) {
            out.write(new byte[2048]);
        }
        // Releasing ends the recording and starts the upload. The stored object keeps the 2048
        // bytes and the type audio/mpeg.
        touch(button, MotionEvent.ACTION_UP);
        waitForToast("语音上传成功");
        waitForRows(live, 1);
        assertEquals("R:voice 2`s", row(live, 0));
        JsonObject stored = backend.store().find("course_details", "course_id", id);
        assertEquals(1, Store.num(stored, "detail_type"));
        assertEquals(2, Store.num(stored, "detail_long"));
        String key = Store.str(stored, "detail_url").substring(OssUtils.PUBLIC_PREFIX.length());
        assertEquals(2048, backend.store().getObject(key).data.length);
        assertEquals("audio/mpeg", backend.store().getObject(key).type);
    }

    @Test
    public void tappedVoicePlaysOnThroughTheSendersNextAndStaysPlayed() {
        String id = course(1);
        String voice = "http://127.0.0.1:" + backend.httpPort() + "/video-bucket/seed/voice1.mp3";
        message(id, "2", 1, voice, 1700003700001L);
        message(id, "2", 1, voice, 1700003700002L);
        // A Robolectric MediaInfo gives every source a 3000 ms duration and a 10 ms preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
        SchoolLiveActivity live = enter("1", id);
        waitForRows(live, 2);
        // The player flag marks a voice not yet played, and it disappears once playback starts.
        assertTrue(shown(rowView(live, 0), R.id.tv_left_player_flag));

        View bubble = rowView(live, 0).findViewById(R.id.ll_left_content_audio);
        bubble.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(rowView(live, 0), R.id.tv_left_player_flag));
        assertTrue(shown(rowView(live, 1), R.id.tv_left_player_flag));
        // at the end of the first the sender's next unplayed voice plays
        advance(3100);
        advance(400);
        assertFalse(shown(rowView(live, 1), R.id.tv_left_player_flag));
        NoticeReadDao dao = IApp.getInstance().getNoticeReadDao();
        // Each played voice leaves one NoticeReadDao row for user 1, so two voices give two rows.
        waitFor("the played marks", () -> dao.queryBuilder().where(NoticeReadDao.Properties.User_id.eq("1")).list().size() == 2);

        // The played marks come from that store, so both flags stay hidden on a fresh screen.
        SchoolLiveActivity again = enter("1", id);
        waitForRows(again, 2);
        assertFalse(shown(rowView(again, 0), R.id.tv_left_player_flag));
        assertFalse(shown(rowView(again, 1), R.id.tv_left_player_flag));

        // the sender's own voice, on the right, plays when tapped as well
        SchoolLiveActivity sender = enter("2", id);
        waitForRows(sender, 2);
        assertTrue(shown(rowView(sender, 0), R.id.tv_right_player_flag));
        rowView(sender, 0).findViewById(R.id.ll_right_content_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(rowView(sender, 0), R.id.tv_right_player_flag));
    }

    @Test
    public void withdrawnMessageDisappearsHereAndForEveryone() {
        String id = course(1);
        String mine = message(id, "2", 2, "说错了", 1700003700001L);
        message(id, "2", 2, "留下的", 1700003700002L);
        // Both screens join the same room, so the withdrawal reaches the viewer over the socket.
        SchoolLiveActivity viewer = enter("1", id);
        SchoolLiveActivity teacher = enter("2", id);
        waitForRows(viewer, 2);
        waitForRows(teacher, 2);
        assertEquals("R:说错了", row(teacher, 0));

        rowView(teacher, 0).findViewById(R.id.tv_right_cancel).performClick();
        waitForRows(teacher, 1);
        waitForRows(viewer, 1);
        assertEquals("L:留下的", row(viewer, 0));
        // Withdrawal also deletes the stored row, and find then returns null.
        assertEquals(null, backend.store().find("course_details", "detail_id", mine));
    }

    @Test
    public void titleCountsTheClientsOnline() throws Exception {
        String id = course(1);
        SchoolLiveActivity live = enter("2", id);
        waitFor("1 online", () -> text(live, R.id.tv_title).equals("1人在线"));
        Chat other = chat(id);
        // The title counts the room's socket clients: the screen alone gives 1, and the extra Chat
        // makes 2.
        waitFor("2 online", () -> text(live, R.id.tv_title).equals("2人在线"));
        other.closeBlocking();
        waitFor("1 online again", () -> text(live, R.id.tv_title).equals("1人在线"));
        // The Chat saw the count frame in exactly this JSON form when it joined.
        assertTrue(other.frames.contains("{\"code\":\"\",\"obj\":{\"linecount\":2}}"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void teacherStartsAtTheNewestPageAndPullsOlderViewerAppends() {
        String id = course(1);
        // Message i has the time base + i, so "第1条" is the oldest and "第25条" the newest.
        for (int i = 1; i <= 25; i++) message(id, "2", 2, "第" + i + "条", 1700003700000L + i);
        SchoolLiveActivity teacher = enter("2", id);
        // This matches pages of 20 counted from the oldest. The teacher starts at the last page,
        // which holds 25 − 20 = 5 messages (21 to 25), and one pull brings the older 20 in front.
        waitForRows(teacher, 5);
        assertEquals("R:第21条", row(teacher, 0));
        teacher.onRefresh();
        quiet();
        assertEquals(25, count(teacher));
        assertEquals("R:第1条", row(teacher, 0));
        assertEquals("R:第25条", row(teacher, 24));
        teacher.onRefresh();
        // With nothing older left, a second pull only shows the toast and the count stays 25.
        assertTrue(ShadowToast.showedToast("没有了"));
        assertEquals(25, count(teacher));

        SchoolLiveActivity viewer = enter("1", id);
        // The viewer starts at the first page, holding messages 1 to 20, and onLoadMore appends 21
        // to 25.
        waitForRows(viewer, 20);
        assertEquals("L:第20条", row(viewer, 19));
        viewer.onLoadMore();
        quiet();
        assertEquals(25, count(viewer));
        assertEquals("L:第25条", row(viewer, 24));
    }

    @Test
    public void inputBarIsForTheTeacherAndGuestsOfALiveCourseOnly() {
        String live = course(1);
        // State 0 makes a closed course.
        String closed = course(0);
        JsonObject guest = new JsonObject();
        guest.addProperty("course_id", live);
        guest.addProperty("guest_user_id", "3");
        backend.store().insert("guests", "guest_id", guest);
        assertEquals(View.VISIBLE, enter("3", live).findViewById(R.id.ll_input).getVisibility());
        assertEquals(View.GONE, enter("1", live).findViewById(R.id.ll_input).getVisibility());
        // The teacher of a closed course gets no input bar either.
        assertEquals(View.GONE, enter("2", closed).findViewById(R.id.ll_input).getVisibility());
    }

    @Test
    public void sendingWithoutTheSocketStoresButShowsNothing() throws IOException {
        String id = course(1);
        String chat = System.getProperty("businessScholl.chat");
        // a chat server that takes the connection and never answers the handshake (10 s at most)
        ServerSocket silent = new ServerSocket(0);
        CountDownLatch leave = new CountDownLatch(1);
        AtomicBoolean gaveUp = new AtomicBoolean();
        new Thread(() -> {
            try (Socket s = silent.accept()) {
                gaveUp.set(!leave.await(10, TimeUnit.SECONDS));
            } catch (IOException | InterruptedException ignored) {
            }
        }).start();
        // The property is swapped before enter(), so open() skips the online-count wait, which
        // would never end against this server.
        System.setProperty("businessScholl.chat", "ws://127.0.0.1:" + silent.getLocalPort() + "/live_websocket/websocket/");
        try {
            SchoolLiveActivity live = enter("2", id);
            // If gaveUp is false, enter() returned before the server's 10 s were up, so the screen
            // did not block on the handshake.
            assertFalse("the screen waited for the chat server", gaveUp.get());
            ((EditText) live.findViewById(R.id.et_content)).setText("没人听见");
            click(live, R.id.tv_send);
            quiet();
            assertTrue(ShadowToast.showedToast("Socket未连接，请返回重新进入"));
            // The message is stored over HTTP, but without a socket nothing comes back to draw a
            // row.
            assertEquals(0, count(live));
            assertEquals("没人听见", Store.str(backend.store().find("course_details", "course_id", id), "detail_content"));
        } finally {
            // The finally block restores the property, releases the waiting thread and closes the
            // server socket, so later tests reach the real chat server.
            System.setProperty("businessScholl.chat", chat);
            leave.countDown();
            silent.close();
        }
    }

    /**
     * Builds the event at the current uptime at (5, 5) inside the view and recycles it after
     * dispatch. Idling the main looper runs whatever the touch posted.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
