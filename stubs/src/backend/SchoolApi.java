/*
 * Stand-in for the app's backend server, which cannot be had: the school area (seed /seed/school.json).
 * Rooms and follows (every roomApi/* endpoint), course types, courses (owner, state 0 closed / 1 live /
 * 2 not started, password), the user's history, guests and watchers.
 * Tables: rooms (CoreApi's, more rows in the seed), room_follows, course_types, courses, guests; it reads
 * course_watches (written by LiveApi's cyfwCourseApi/addWacth: one row per watch) and recordings (VideoApi's).
 * A course's course_times is the number of its course_watches rows; course_create_user is its owner's name.
 * The history and the watchers list each course or user once, at the latest watch.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pick;
import static backend.BackendServer.sort;

public class SchoolApi {

    static void register(BackendServer b) {
        Store s = b.store();
        s.loadSeed("school");

        // ---- rooms and follows ----

        b.route("roomApi/indexByUserid.shtml", r -> {
            JsonObject me = r.user();
            JsonObject room = s.find("rooms", "user_id", r.param("userId"), "room_is_delete", 0);
            if (room == null) throw fail("0", "该用户没有直播间");
            return roomIndex(s, room, me);
        });

        b.route("roomApi/index.shtml", r -> roomIndex(s, myRoom(s, r.user()), r.user()));

        b.route("roomApi/getRoom.shtml", r -> ok("obj", room(s, myRoom(s, r.user()))));

        b.route("roomApi/saveRoom.shtml", r -> {
            JsonObject room = s.find("rooms", "room_id", r.param("room_id"), "room_is_delete", 0);
            if (room == null) throw fail("0", "直播间不存在");
            if (!Store.str(room, "user_id").equals(r.userId())) throw fail("0", "只能修改自己的直播间");
            if (r.param("room_name").trim().isEmpty()) throw fail("0", "请输入直播间名称");
            room.addProperty("room_name", r.param("room_name").trim());
            room.addProperty("room_min_image", r.param("room_min_image"));
            room.addProperty("room_detail", r.param("room_detail"));
            room.addProperty("room_update_time", System.currentTimeMillis());
            return ok();
        });

        b.route("roomApi/addRoomfollow.shtml", r -> {
            String me = r.userId();
            JsonObject room = s.find("rooms", "room_id", r.param("roomId"), "room_is_delete", 0);
            if (room == null) throw fail("0", "直播间不存在");
            if (s.find("room_follows", "room_id", r.param("roomId"), "user_id", me) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("room_id", r.param("roomId"));
                f.addProperty("user_id", me);
                f.addProperty("follow_create_time", System.currentTimeMillis());
                s.insert("room_follows", "follow_id", f);
            }
            room.addProperty("room_follow_times", s.where("room_follows", "room_id", r.param("roomId")).size());
            return ok();
        });

        b.route("roomApi/deleteRoomfollow.shtml", r -> {
            s.delete("room_follows", Store.eq("room_id", r.param("roomId"), "user_id", r.userId()));
            JsonObject room = s.find("rooms", "room_id", r.param("roomId"));
            if (room != null) room.addProperty("room_follow_times", s.where("room_follows", "room_id", r.param("roomId")).size());
            return ok();
        });

        b.route("roomApi/roomFocusList.shtml", r -> {
            JsonObject me = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : sort(s.where("room_follows", "user_id", Store.str(me, "user_id")), "follow_create_time", true)) {
                JsonObject room = s.find("rooms", "room_id", Store.str(f, "room_id"), "room_is_delete", 0);
                if (room == null) continue;
                JsonObject row = Store.copy(f);
                row.addProperty("room_min_image", Store.str(room, "room_min_image"));
                row.addProperty("room_user_id", Store.str(room, "user_id"));
                JsonObject owner = s.find("users", "user_id", Store.str(room, "user_id"));
                if (owner != null) row.addProperty("room_user_name", Store.str(owner, "user_name"));
                row.addProperty("user_name", Store.str(me, "user_name"));
                row.addProperty("user_openid", Store.str(me, "user_weixin_openid"));
                row.addProperty("follow_state", 1);
                out.add(row);
            }
            return ok("obj", page(out, r), "attributes", count("count", out.size()));
        });

        b.route("roomApi/getRoomCoursesByUserid.shtml", r -> {
            r.user();
            String field = pick(r.param("sortName"), "course_create_time", "recording_times", "course_times",
                    "course_create_time", "course_start_time");
            List<JsonObject> list = courses(s, c -> Store.str(c, "user_id").equals(r.param("userId")));
            sort(list, field.equals("recording_times") ? "course_times" : field, !"asc".equals(r.param("orderName")));
            return roomCourses(list, r);
        });

        b.route("roomApi/getRoomCourses.shtml", r -> {
            String me = r.userId();
            return roomCourses(sort(courses(s, c -> Store.str(c, "user_id").equals(me)), "course_create_time", true), r);
        });

        // ---- course types and courses ----

        b.route("cyfwCourseApi/getCourseType.shtml", r -> {
            List<JsonObject> types = sort(s.rows("course_types", t -> Store.num(t, "type_delete_flag") == 0
                    && Store.str(t, "course_type").equals(r.param("course_type", "1"))), "type_show_sort", false);
            return ok("items", page(types, r));
        });

        b.route("courseApi/courseList.shtml", r -> {
            String type = r.param("course_type");
            List<JsonObject> list = courses(s, c -> (type.isEmpty() || Store.str(c, "course_type").equals(type))
                    && Store.like("course_title", r.param("course_title")).test(c));
            String field = pick(r.param("sortName"), "course_create_time", "course_create_time", "course_times", "course_start_time");
            sort(list, field, !"asc".equals(r.param("sort")));
            return ok("obj", page(list, r), "attributes", count("count", list.size()));
        });

        b.route("courseApi/getCourse.shtml", r -> {
            JsonObject c = course(s, r.param("courseId"));
            JsonObject me = r.userOrNull();
            JsonObject attrs = new JsonObject();
            attrs.addProperty("userType", me == null ? 0 : Store.num(me, "user_type"));
            attrs.addProperty("isCreator", me != null && Store.str(c, "user_id").equals(Store.str(me, "user_id")) ? 1 : 0);
            attrs.addProperty("isSubscribe", me != null && s.find("course_watches", "course_id", Store.str(c, "course_id"),
                    "user_id", Store.str(me, "user_id")) != null ? 1 : 0);
            return ok("obj", c, "attributes", attrs);
        });

        b.route("courseApi/saveCourse.shtml", r -> {
            JsonObject me = r.user();
            String id = r.param("course_id");
            JsonObject c;
            if (id.isEmpty()) {
                JsonObject room = myRoom(s, me);
                c = new JsonObject();
                c.addProperty("course_create_time", System.currentTimeMillis());
                c.addProperty("course_create_userid", Store.str(me, "user_id"));
                c.addProperty("user_id", Store.str(me, "user_id"));
                c.addProperty("room_id", Store.str(room, "room_id"));
                c.addProperty("course_state", 1);
                c.addProperty("course_is_delete", 0);
                c.addProperty("course_price", "0");
                c.addProperty("course_is_buy", "0");
            } else {
                c = s.find("courses", "course_id", id, "course_is_delete", 0);
                if (c == null) throw fail("0", "课程不存在");
                if (!Store.str(c, "user_id").equals(Store.str(me, "user_id"))) throw fail("0", "只能修改自己的课程");
                if (Store.num(c, "course_state") == 0) throw fail("0", "已关课程不可编辑");
            }
            if (r.param("course_title").trim().isEmpty()) throw fail("0", "请输入课程名称");
            if (s.find("course_types", "type_id", r.param("course_type")) == null) throw fail("0", "请选择课程类型");
            long start;
            try {
                start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.param("course_start_time")).getTime();
            } catch (ParseException e) {
                throw fail("0", "请选择开始时间");
            }
            c.addProperty("course_type", r.param("course_type"));
            c.addProperty("course_title", r.param("course_title").trim());
            c.addProperty("course_password", r.param("course_password"));
            c.addProperty("course_start_time", start);
            c.addProperty("course_detail", r.param("course_detail"));
            c.addProperty("course_image", r.param("course_image"));
            c.addProperty("course_min_image", r.param("course_image"));
            if (id.isEmpty()) s.insert("courses", "course_id", c);
            return ok("obj", Store.copy(c));
        });

        // Closes the course (the app calls this to end a live course).
        b.route("courseApi/courseBegin.shtml", r -> {
            JsonObject c = s.find("courses", "course_id", r.param("courseId"), "course_is_delete", 0);
            if (c == null) throw fail("0", "课程不存在");
            if (!Store.str(c, "user_id").equals(r.userId())) throw fail("0", "仅限作者关播");
            c.addProperty("course_state", 0);
            return ok();
        });

        b.route("courseApi/lookHistoryList.shtml", r -> {
            JsonObject me = r.user();
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject w : sort(s.where("course_watches", "user_id", Store.str(me, "user_id")), "watch_create_time", true)) {
                if (!latest.containsKey(Store.str(w, "course_id"))) latest.put(Store.str(w, "course_id"), w);
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : latest.values()) {
                JsonObject c = s.find("courses", "course_id", Store.str(w, "course_id"), "course_is_delete", 0);
                if (c == null) continue;
                JsonObject row = withCounts(s, c);
                for (Map.Entry<String, JsonElement> e : w.entrySet()) row.add(e.getKey(), e.getValue().deepCopy());
                row.addProperty("user_name", Store.str(me, "user_name"));
                out.add(row);
            }
            return ok("obj", page(out, r), "attributes", count("count", out.size()));
        });

        // ---- guests and watchers of a course ----

        b.route("userApi/getGuestList.shtml", r -> {
            r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : sort(s.where("guests", "course_id", r.param("courseId")), "guest_create_time", true)) {
                JsonObject row = Store.copy(g);
                JsonObject u = s.find("users", "user_id", Store.str(g, "guest_user_id"));
                if (u != null) {
                    row.addProperty("guest_user_name", Store.str(u, "user_name"));
                    row.addProperty("imgSrc", Store.str(u, "user_head_pic"));
                }
                out.add(row);
            }
            return ok("obj", page(out, r), "attributes", count("count", out.size()));
        });

        b.route("userApi/deleGuest.shtml", r -> {
            JsonObject c = course(s, r.param("courseId"));
            if (!Store.str(c, "user_id").equals(r.userId())) throw fail("0", "只有课程创建者可以移除嘉宾");
            if (s.delete("guests", Store.eq("guest_id", r.param("guestId"), "course_id", r.param("courseId"))) == 0) {
                throw fail("0", "嘉宾不存在");
            }
            return ok();
        });

        b.route("userApi/getWatchList.shtml", r -> {
            r.user();
            List<JsonObject> out = new ArrayList<>();
            Set<String> users = new HashSet<>();
            for (JsonObject w : sort(s.where("course_watches", "course_id", r.param("courseId")), "watch_create_time", true)) {
                if (!users.add(Store.str(w, "user_id"))) continue;
                JsonObject row = Store.copy(w);
                JsonObject u = s.find("users", "user_id", Store.str(w, "user_id"));
                if (u != null) {
                    row.addProperty("user_name", Store.str(u, "user_name"));
                    row.addProperty("user_head_pic", Store.str(u, "user_head_pic"));
                }
                out.add(row);
            }
            JsonObject attrs = new JsonObject();
            attrs.add("list", page(out, r));
            return ok("totalcount", out.size(), "attributes", attrs);
        });
    }

    /** The user's room, made with defaults when the user has none. */
    static JsonObject myRoom(Store s, JsonObject user) {
        String id = Store.str(user, "user_id");
        JsonObject room = s.find("rooms", "user_id", id, "room_is_delete", 0);
        if (room != null) return room;
        long now = System.currentTimeMillis();
        room = new JsonObject();
        room.addProperty("room_name", Store.str(user, "user_name") + "的直播间");
        room.addProperty("room_min_image", Store.str(user, "user_head_pic"));
        room.addProperty("room_detail", "");
        room.addProperty("room_is_delete", 0);
        room.addProperty("room_create_time", now);
        room.addProperty("room_update_time", now);
        room.addProperty("user_id", id);
        room.addProperty("room_follow_times", 0);
        return s.insert("rooms", "room_id", room);
    }

    /** A copy of the room with its owner's current name. */
    private static JsonObject room(Store s, JsonObject room) {
        JsonObject o = Store.copy(room);
        JsonObject owner = s.find("users", "user_id", Store.str(room, "user_id"));
        if (owner != null) o.addProperty("user_name", Store.str(owner, "user_name"));
        return o;
    }

    /** The SchoolRoomIndex answer: the room, and its counts as seen by me. */
    private static JsonObject roomIndex(Store s, JsonObject room, JsonObject me) {
        String owner = Store.str(room, "user_id"), roomId = Store.str(room, "room_id");
        long recordingTimes = 0, times = 0;
        for (JsonObject v : s.rows("recordings", v -> Store.num(v, "recording_delete") == 0
                && (Store.str(v, "recording_create_userid").equals(owner) || Store.str(v, "user_id").equals(owner)))) {
            recordingTimes += Store.num(v, "recording_times");
        }
        for (JsonObject c : courses(s, c -> Store.str(c, "user_id").equals(owner))) times += Store.num(c, "course_times");
        JsonObject attrs = new JsonObject();
        attrs.addProperty("followstate", s.find("room_follows", "room_id", roomId, "user_id", Store.str(me, "user_id")) == null ? 1 : 0);
        attrs.addProperty("followtimes", s.where("room_follows", "room_id", roomId).size());
        attrs.addProperty("recordingTimes", recordingTimes);
        attrs.addProperty("times", times);
        attrs.addProperty("money", 0);
        return ok("obj", room(s, room), "attributes", attrs);
    }

    /** Copies of the courses not deleted that pass the filter, with their counts. */
    private static List<JsonObject> courses(Store s, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.rows("courses", c -> Store.num(c, "course_is_delete") == 0 && filter.test(c))) out.add(withCounts(s, c));
        return out;
    }

    /** A copy of the course not deleted with that id, with its counts; fails when there is none. */
    private static JsonObject course(Store s, String id) {
        JsonObject c = s.find("courses", "course_id", id, "course_is_delete", 0);
        if (c == null) throw fail("0", "课程不存在");
        return withCounts(s, c);
    }

    private static JsonObject withCounts(Store s, JsonObject course) {
        JsonObject c = Store.copy(course);
        c.addProperty("course_times", s.where("course_watches", "course_id", Store.str(course, "course_id")).size());
        JsonObject owner = s.find("users", "user_id", Store.str(course, "user_id"));
        if (owner != null) c.addProperty("course_create_user", Store.str(owner, "user_name"));
        return c;
    }

    private static JsonObject roomCourses(List<JsonObject> list, Req r) {
        JsonObject attrs = new JsonObject();
        attrs.addProperty("totalcount", list.size());
        attrs.add("coursesList", page(list, r));
        return ok("attributes", attrs);
    }

    private static JsonObject count(String key, int n) {
        JsonObject o = new JsonObject();
        o.addProperty(key, n);
        return o;
    }
}
