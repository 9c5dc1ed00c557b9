/*
 * Stand-in for the app's backend server, which cannot be had: the recordings (video) area (seed /seed/video.json).
 * Endpoints (shared/notes/school_video.md section 6, login_mine.md section 6):
 *   recording/getRecordingTypeThree, recording/getRecord, recordingApi/selectRecordingByCondition,
 *   recordingApi/getRecord, recordingApi/addRecording, recordingApi/addRecordingWacth, recordingApi/addRecordShare,
 *   recordingApi/getRecordCommentList, recordingApi/saveRecordComment, recordingApi/loadRecordIndexList (all .shtml).
 * Tables: recording_types (a tree under type "1"), recordings (recording_state 0 in review / 1 approved /
 * 2 cancelled), recording_watches, recording_shares (a count per user and recording), recording_comments;
 * the school banner is the advertisements of channel SCHOOL_CHANNEL.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pick;
import static backend.BackendServer.sort;

/**
 * Registers the recording routes, after loading the video seed into the shared Store: each handler
 * reads request parameters, reads or changes live Store rows, and answers through ok or throws
 * fail. Single recordings are looked up through recording(), which skips rows whose
 * recording_delete is not 0, and a type filter widens to the whole subtree that subtypes()
 * collects along type_parent_id links. The listing shows approved recordings (state 1) plus the
 * caller's own, and saving a new or edited recording sets its state back to 0.
 */
public class VideoApi {

    /** The advertisement channel of the school screen's banner. */
    static final String SCHOOL_CHANNEL = "4";

    static void register(BackendServer b) {
        Store s = b.store();
        s.loadSeed("video");

        b.route("recording/getRecordingTypeThree.shtml", r -> {
            List<JsonObject> rows = sort(s.where("recording_types", "type_parent_id", r.param("type_id", "1")), "type_show_sort", false);
            return ok("items", r.has("pageSize") ? page(rows, r) : Store.array(rows));
        });

        b.route("recording/getRecord.shtml", r -> {
            JsonObject rec = recording(s, r.param("recording_id"));
            List<JsonObject> chain = new ArrayList<>();
            for (JsonObject t = s.find("recording_types", "type_id", Store.str(rec, "recording_type"));
                 t != null && !"1".equals(Store.str(t, "type_id")); t = s.find("recording_types", "type_id", Store.str(t, "type_parent_id"))) {
                chain.add(0, t);
            }
            JsonObject attrs = new JsonObject();
            String[] levels = {"first", "second", "third"};
            for (int i = 0; i < chain.size() && i < levels.length; i++) {
                attrs.addProperty(levels[i], Store.str(chain.get(i), "type_id"));
                attrs.addProperty(levels[i] + "Name", Store.str(chain.get(i), "type_name"));
            }
            return ok("attributes", attrs);
        });

        b.route("recordingApi/selectRecordingByCondition.shtml", r -> {
            JsonObject me = r.userOrNull();
            String myId = me == null ? "" : Store.str(me, "user_id");
            String type = r.param("recording_type"), title = r.param("recording_title"), owner = r.param("userId");
            // A token with no other condition is the caller's own list (MyVideoActivity); the public lists send token "".
            if (owner.isEmpty() && type.isEmpty() && title.isEmpty() && !r.token().isEmpty()) owner = r.userId();
            Set<String> types = type.isEmpty() ? null : subtypes(s, type);
            String who = owner;
            List<JsonObject> rows = s.rows("recordings", v -> Store.num(v, "recording_delete") == 0
                    && (who.isEmpty() || Store.str(v, "recording_create_userid").equals(who))
                    && (types == null || types.contains(Store.str(v, "recording_type")))
                    && Store.like("recording_title", title).test(v)
                    && (Store.num(v, "recording_state") == 1 || (!myId.isEmpty() && myId.equals(Store.str(v, "recording_create_userid")))));
            sort(rows, pick(r.param("sortName"), "recording_create_time", "recording_create_time", "recording_times"),
                    !"asc".equals(r.param("orderName")));
            return ok("totalcount", rows.size(), "items", page(rows, r));
        });

        b.route("recordingApi/getRecord.shtml", r -> {
            JsonObject rec = recording(s, r.param("recording_id"));
            String id = Store.str(rec, "recording_id");
            JsonObject attrs = new JsonObject();
            attrs.add("videoObj", Store.copy(rec));
            attrs.add("sharelist", Store.array(sort(s.where("recording_shares", "recording_id", id), "recording_share_count", true)));
            attrs.add("watchlist", Store.array(sort(s.where("recording_watches", "rec_id", id), "rec_watch_create_time", true)));
            return ok("obj", Store.copy(rec), "attributes", attrs);
        });

        b.route("recordingApi/addRecording.shtml", r -> {
            JsonObject me = r.user();
            for (String f : new String[]{"recording_title", "recording_type", "recording_url"}) {
                if (r.param(f).trim().isEmpty()) throw fail("0", "参数不完整：" + f);
            }
            if (s.find("recording_types", "type_id", r.param("recording_type")) == null) throw fail("0", "视频分类不存在");
            JsonObject rec;
            if (r.param("recording_id").isEmpty()) {
                rec = new JsonObject();
                rec.addProperty("recording_times", 0);
                rec.addProperty("recording_delete", 0);
                rec.addProperty("recording_create_time", System.currentTimeMillis());
                rec.addProperty("recording_create_userid", Store.str(me, "user_id"));
                rec.addProperty("recording_create_user", Store.str(me, "user_name"));
                s.insert("recordings", "recording_id", rec);
            } else {
                rec = recording(s, r.param("recording_id"));
                if (!Store.str(rec, "recording_create_userid").equals(Store.str(me, "user_id"))) throw fail("0", "仅限作者修改");
                if (Store.num(rec, "recording_state") == 1) throw fail("0", "审核通过的不可修改");
            }
            for (String f : new String[]{"recording_title", "recording_type", "recording_image", "recording_detail", "recording_url"}) {
                rec.addProperty(f, r.param(f));
            }
            rec.addProperty("recording_state", 0);
            return ok("obj", Store.copy(rec));
        });

        b.route("recordingApi/addRecordingWacth.shtml", r -> {
            JsonObject me = r.user();
            JsonObject rec = recording(s, r.param("recording_id"));
            rec.addProperty("recording_times", Store.num(rec, "recording_times") + 1);
            JsonObject w = new JsonObject();
            w.addProperty("rec_id", Store.str(rec, "recording_id"));
            w.addProperty("rec_watch_user_id", Store.str(me, "user_id"));
            w.addProperty("rec_watch_user_name", Store.str(me, "user_name"));
            w.addProperty("rec_watch_user_phone", Store.str(me, "user_phone"));
            w.addProperty("rec_watch_user_topic", Store.str(me, "user_head_pic"));
            w.addProperty("rec_watch_create_time", System.currentTimeMillis());
            w.addProperty("rec_watch_is_delete", 0);
            s.insert("recording_watches", "rec_wartch_id", w);
            return ok();
        });

        b.route("recordingApi/addRecordShare.shtml", r -> {
            JsonObject me = r.user();
            String id = Store.str(recording(s, r.param("recording_id")), "recording_id");
            JsonObject sh = s.find("recording_shares", "recording_id", id, "recording_share_user_id", Store.str(me, "user_id"));
            if (sh == null) {
                sh = new JsonObject();
                sh.addProperty("recording_id", id);
                sh.addProperty("recording_share_user_id", Store.str(me, "user_id"));
                sh.addProperty("recording_share_count", 0);
                s.insert("recording_shares", "recording_share_id", sh);
            }
            sh.addProperty("recording_share_user_name", Store.str(me, "user_name"));
            sh.addProperty("recording_share_user_topic", Store.str(me, "user_head_pic"));
            sh.addProperty("recording_share_count", Store.num(sh, "recording_share_count") + 1);
            return ok();
        });

        b.route("recordingApi/getRecordCommentList.shtml", r -> {
            List<JsonObject> rows = sort(s.where("recording_comments", "rec_id", r.param("rec_id"), "comment_is_delete", 0),
                    "rec_comment_create_time", true);
            JsonObject attrs = new JsonObject();
            attrs.addProperty("totalCount", rows.size());
            attrs.add("items", page(rows, r));
            return ok("attributes", attrs);
        });

        b.route("recordingApi/saveRecordComment.shtml", r -> {
            JsonObject me = r.user();
            String content = r.param("rec_comment_content").trim();
            if (content.isEmpty()) throw fail("0", "请输入评论");
            JsonObject c = new JsonObject();
            c.addProperty("rec_id", Store.str(recording(s, r.param("rec_id")), "recording_id"));
            c.addProperty("rec_comment_content", content);
            c.addProperty("rec_comment_create_time", System.currentTimeMillis());
            c.addProperty("user_id", Store.str(me, "user_id"));
            c.addProperty("user_name", Store.str(me, "user_name"));
            c.addProperty("user_pic", Store.str(me, "user_head_pic"));
            c.addProperty("admin_id", r.param("admin_id"));
            c.addProperty("admin_name", r.param("admin_name"));
            c.addProperty("comment_is_delete", 0);
            if (!r.param("p_comment_id").isEmpty()) {
                JsonObject p = s.find("recording_comments", "rec_comment_id", r.param("p_comment_id"), "rec_id", r.param("rec_id"));
                if (p == null) throw fail("0", "回复的评论不存在");
                c.addProperty("p_comment_id", Store.str(p, "rec_comment_id"));
                c.addProperty("p_user_id", Store.str(p, "user_id"));
                c.addProperty("p_user_name", Store.str(p, "user_name"));
                c.addProperty("p_comment_content", Store.str(p, "rec_comment_content"));
            }
            s.insert("recording_comments", "rec_comment_id", c);
            return ok();
        });

        b.route("recordingApi/loadRecordIndexList.shtml", r -> {
            JsonObject me = r.userOrNull();
            JsonArray watched = new JsonArray();
            if (me != null) {
                Set<String> seen = new HashSet<>();
                int max = Math.max(1, r.intParam("pageSize", 10));
                for (JsonObject w : sort(s.where("recording_watches", "rec_watch_user_id", Store.str(me, "user_id")), "rec_watch_create_time", true)) {
                    JsonObject rec = s.find("recordings", "recording_id", Store.str(w, "rec_id"), "recording_delete", 0);
                    if (rec != null && seen.add(Store.str(rec, "recording_id")) && watched.size() < max) watched.add(Store.copy(rec));
                }
            }
            JsonObject attrs = new JsonObject();
            attrs.add("watchDate", watched);
            attrs.add("bannerData", Store.array(CoreApi.activeAds(s, SCHOOL_CHANNEL)));
            return ok("attributes", attrs);
        });
    }

    /** The live row of a recording that is not deleted; fails when there is none. */
    static JsonObject recording(Store s, String id) {
        JsonObject rec = s.find("recordings", "recording_id", id, "recording_delete", 0);
        if (rec == null) throw fail("0", "视频不存在");
        return rec;
    }

    /** The type and all the types under it. */
    static Set<String> subtypes(Store s, String typeId) {
        Set<String> out = new HashSet<>();
        List<String> todo = new ArrayList<>();
        todo.add(typeId);
        while (!todo.isEmpty()) {
            String t = todo.remove(todo.size() - 1);
            if (!out.add(t)) continue;
            for (JsonObject c : s.where("recording_types", "type_parent_id", t)) todo.add(Store.str(c, "type_id"));
        }
        return out;
    }
}
