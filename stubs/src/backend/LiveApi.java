/*
 * Stand-in for the app's backend server, which cannot be had: the live chat area (seed /seed/live.json).
 * Tables: course_details (the chat messages: detail_id, course_id, user_id, user_name, user_head_pic,
 * user_type, detail_type 1 voice / 2 text / 3 image, detail_content, detail_url, detail_long,
 * detail_create_time, msg_date_show) and course_watches (one row each time a viewer enters a course;
 * SchoolApi counts them as course_times).
 * Reads SchoolApi's courses (course_create_userid = the teacher, course_state 0 = closed) and guests
 * (course_id, guest_user_id). The socket itself is ChatServer.
 *   cyfwCourseApi/addWacth, courseApi/getSeedingAuthInfo, courseApi/getCourseDetail (oldest first),
 *   courseApi/addCourseDetailMsg (answers C00000; the app relays the answer over the socket),
 *   courseApi/withDrawCourseMsg (all .shtml).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.sort;

public class LiveApi {

    static void register(BackendServer b) {
        Store s = b.store();
        s.loadSeed("live");

        b.route("cyfwCourseApi/addWacth.shtml", r -> {
            JsonObject user = r.user();
            JsonObject watch = new JsonObject();
            watch.addProperty("course_id", Store.str(course(s, r.param("course_id")), "course_id"));
            watch.addProperty("user_id", Store.str(user, "user_id"));
            watch.addProperty("user_name", Store.str(user, "user_name"));
            watch.addProperty("user_head_pic", Store.str(user, "user_head_pic"));
            watch.addProperty("watch_create_time", System.currentTimeMillis());
            s.insert("course_watches", "watch_id", watch);
            return ok();
        });

        b.route("courseApi/getSeedingAuthInfo.shtml", r -> {
            r.user();
            String courseId = Store.str(course(s, r.param("courseId")), "course_id");
            JsonObject obj = new JsonObject();
            obj.addProperty("coursedetailcount", s.where("course_details", "course_id", courseId).size());
            obj.add("guest", Store.array(s.where("guests", "course_id", courseId)));
            return ok("obj", obj);
        });

        b.route("courseApi/getCourseDetail.shtml", r -> {
            r.user();
            String courseId = Store.str(course(s, r.param("course_id")), "course_id");
            List<JsonObject> all = sort(s.where("course_details", "course_id", courseId), "detail_create_time", false);
            JsonArray items = page(all, r);
            Set<String> authors = new LinkedHashSet<>();
            for (int i = 0; i < items.size(); i++) authors.add(Store.str(items.get(i).getAsJsonObject(), "user_id"));
            JsonArray users = new JsonArray();
            for (String id : authors) {
                JsonObject u = s.find("users", "user_id", id);
                if (u != null) users.add(sender(u));
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("totalCount", all.size());
            obj.add("items", items);
            obj.add("alluser", users);
            return ok("obj", obj);
        });

        b.route("courseApi/addCourseDetailMsg.shtml", r -> {
            JsonObject user = r.user();
            JsonObject course = course(s, r.param("course_id"));
            String courseId = Store.str(course, "course_id"), userId = Store.str(user, "user_id");
            if (!userId.equals(Store.str(course, "course_create_userid"))
                    && s.find("guests", "course_id", courseId, "guest_user_id", userId) == null) {
                throw fail("0", "没有发言权限");
            }
            if (Store.num(course, "course_state") == 0) throw fail("0", "直播已结束");
            int type = r.intParam("msgtype", 0);
            if (type < 1 || type > 3 || r.param("message").isEmpty()) throw fail("0", "消息不能为空");
            JsonObject d = new JsonObject();
            d.addProperty("course_id", courseId);
            d.addProperty("user_id", userId);
            d.addProperty("user_name", Store.str(user, "user_name"));
            d.addProperty("user_head_pic", Store.str(user, "user_head_pic"));
            d.addProperty("user_type", Store.num(user, "user_type"));
            d.addProperty("detail_type", type);
            d.addProperty(type == 2 ? "detail_content" : "detail_url", r.param("message"));
            d.addProperty("detail_long", r.intParam("detail_long", 0));
            d.addProperty("detail_create_time", System.currentTimeMillis());
            d.addProperty("msg_date_show", r.param("msg_date_show"));
            s.insert("course_details", "detail_id", d);
            JsonObject attrs = new JsonObject();
            attrs.add("coursedetail", Store.copy(d));
            return ok("code", "C00000", "obj", sender(user), "attributes", attrs);
        });

        b.route("courseApi/withDrawCourseMsg.shtml", r -> {
            String userId = r.userId();
            String id = r.param("detail_id");
            JsonObject d = s.find("course_details", "detail_id", id);
            if (d == null) throw fail("0", "消息不存在");
            JsonObject course = s.find("courses", "course_id", Store.str(d, "course_id"));
            if (!userId.equals(Store.str(d, "user_id"))
                    && (course == null || !userId.equals(Store.str(course, "course_create_userid")))) {
                throw fail("0", "只能撤回自己的消息");
            }
            s.delete("course_details", Store.eq("detail_id", id));
            JsonObject obj = new JsonObject();
            obj.addProperty("detail_id", id);
            return ok("obj", obj);
        });
    }

    private static JsonObject course(Store s, String courseId) {
        JsonObject c = s.find("courses", "course_id", courseId);
        if (c == null) throw fail("0", "课程不存在");
        return c;
    }

    /** The user as the app's SchoolCourseUser, without the password. */
    private static JsonObject sender(JsonObject user) {
        JsonObject u = Store.copy(user);
        u.remove("user_password");
        return u;
    }
}
