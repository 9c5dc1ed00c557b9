/*
 * Stand-in for the app's backend server, which cannot be had: the material area (seed /seed/material.json).
 * Endpoints (shared/notes/material.md section 6):
 *   material/getMaterialTypeThree, material/selectMaterialAll, material/getMterialList,
 *   material/getMaterialById, material/forwardMaterial, material/shareMaterial, material/getMaterialCommentList,
 *   material/saveMaterialComment, material/addCyfwMaterial2 (all .shtml).
 * Tables: material_types (a tree under type "1"), materials (material_status 0 pending / 1 approved; the
 * enclosures in each row), material_likes (one per user and material), material_comments (replies name
 * their parent in p_comment_id). New and edited posts wait for review; there is no review in the app.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

public class MaterialApi {

    static void register(BackendServer b) {
        Store s = b.store();
        s.loadSeed("material");

        b.route("material/getMaterialTypeThree.shtml", r -> {
            List<JsonObject> rows = sort(s.where("material_types", "type_parent_id", r.param("type_id", "1")), "type_show_sort", false);
            return ok("items", page(rows, r));
        });

        b.route("material/selectMaterialAll.shtml", r -> {
            String myId = r.userId();
            String type = r.param("material_type");
            Set<String> types = type.isEmpty() ? null : subtypes(s, type);
            List<JsonObject> rows = s.rows("materials", m -> Store.num(m, "material_status") == 1
                    && (types == null || types.contains(Store.str(m, "material_type")))
                    && Store.like("material_detail", r.param("material_detail")).test(m));
            sort(rows, pick(r.param("sortName"), "material_create_time", "material_create_time", "material_forward", "material_share"),
                    !"asc".equals(r.param("orderName")));
            return ok("totalcount", rows.size(), "items", view(s, page(rows, r), myId));
        });

        b.route("material/getMterialList.shtml", r -> {
            String myId = r.userId();
            List<JsonObject> rows = sort(s.where("materials", "material_create_userid", myId), "material_create_time", true);
            return ok("totalcount", rows.size(), "items", view(s, page(rows, r), myId));
        });

        b.route("material/getMaterialById.shtml", r -> {
            String myId = r.userId();
            JsonObject m = material(s, r.param("material_id"), myId);
            List<JsonObject> chain = new ArrayList<>();
            for (JsonObject t = s.find("material_types", "type_id", Store.str(m, "material_type"));
                 t != null && !"1".equals(Store.str(t, "type_id")); t = s.find("material_types", "type_id", Store.str(t, "type_parent_id"))) {
                chain.add(0, t);
            }
            JsonObject attrs = new JsonObject();
            String[] levels = {"first", "second", "third"};
            for (int i = 0; i < levels.length; i++) {
                attrs.addProperty(levels[i], i < chain.size() ? Store.str(chain.get(i), "type_id") : "");
                attrs.addProperty(levels[i] + "Name", i < chain.size() ? Store.str(chain.get(i), "type_name") : "");
            }
            JsonArray one = new JsonArray();
            one.add(Store.copy(m));
            JsonObject obj = view(s, one, myId).get(0).getAsJsonObject();
            return ok("obj", obj, "items", obj.get("enclosures"), "attributes", attrs);
        });

        b.route("material/forwardMaterial.shtml", r -> {
            String myId = r.userId();
            JsonObject m = material(s, r.param("material_id"), myId);
            String id = Store.str(m, "material_id");
            JsonObject attrs = new JsonObject();
            if (s.find("material_likes", "material_id", id, "user_id", myId) != null) {
                attrs.addProperty("addtime", 0);
            } else {
                JsonObject like = new JsonObject();
                like.addProperty("material_id", id);
                like.addProperty("user_id", myId);
                like.addProperty("forward_create_time", System.currentTimeMillis());
                s.insert("material_likes", "forward_id", like);
                m.addProperty("material_forward", Store.num(m, "material_forward") + 1);
                attrs.addProperty("addtime", 1);
            }
            return ok("attributes", attrs);
        });

        b.route("material/shareMaterial.shtml", r -> {
            JsonObject m = material(s, r.param("material_id"), r.userId());
            m.addProperty("material_share", Store.num(m, "material_share") + 1);
            return ok();
        });

        b.route("material/getMaterialCommentList.shtml", r -> {
            String id = Store.str(material(s, r.param("material_id"), r.userId()), "material_id");
            List<JsonObject> rows = sort(s.where("material_comments", "material_id", id), "material_comment_create_time", true);
            JsonObject attrs = new JsonObject();
            attrs.addProperty("totalcount", rows.size());
            attrs.add("items", page(rows, r));
            return ok("attributes", attrs);
        });

        b.route("material/saveMaterialComment.shtml", r -> {
            JsonObject user = r.user();
            String id = Store.str(material(s, r.param("material_id"), Store.str(user, "user_id")), "material_id");
            String content = r.param("material_comment_content").trim();
            if (content.isEmpty()) throw fail("0", "请输入评论");
            JsonObject c = new JsonObject();
            c.addProperty("material_id", id);
            c.addProperty("material_comment_content", content);
            c.addProperty("material_comment_create_time", System.currentTimeMillis());
            c.addProperty("user_id", Store.str(user, "user_id"));
            c.addProperty("user_name", Store.str(user, "user_name"));
            c.addProperty("user_pic", Store.str(user, "user_head_pic"));
            if (!r.param("p_comment_id").isEmpty()) {
                JsonObject p = s.find("material_comments", "material_comment_id", r.param("p_comment_id"), "material_id", id);
                if (p == null) throw fail("0", "回复的评论不存在");
                c.addProperty("p_comment_id", Store.str(p, "material_comment_id"));
                c.addProperty("p_user_id", Store.str(p, "user_id"));
                c.addProperty("p_user_name", Store.str(p, "user_name"));
                c.addProperty("p_comment_content", Store.str(p, "material_comment_content"));
            }
            s.insert("material_comments", "material_comment_id", c);
            return ok();
        });

        b.route("material/addCyfwMaterial2.shtml", r -> {
            JsonObject user = r.user();
            String myId = Store.str(user, "user_id");
            String type = r.param("material_type");
            String text = r.param("material_detail").trim();
            if (s.find("material_types", "type_id", type) == null) throw fail("0", "请选择分类");
            if (text.isEmpty()) throw fail("0", "请输入软文");
            JsonObject m;
            if (r.param("material_id").isEmpty()) {
                m = new JsonObject();
                m.addProperty("material_create_time", System.currentTimeMillis());
                m.addProperty("material_create_userid", myId);
                m.addProperty("material_create_user", Store.str(user, "user_name"));
                m.addProperty("admin_id", myId);
                m.addProperty("admin_name", Store.str(user, "user_name"));
                m.addProperty("admin_head_pic", Store.str(user, "user_head_pic"));
                m.addProperty("material_forward", 0);
                m.addProperty("material_share", 0);
                s.insert("materials", "material_id", m);
            } else {
                m = s.find("materials", "material_id", r.param("material_id"), "material_create_userid", myId);
                if (m == null) throw fail("0", "素材不存在");
            }
            m.addProperty("material_type", type);
            m.addProperty("material_classify", r.param("material_classify", "1"));
            m.addProperty("material_detail", text);
            m.addProperty("material_status", 0);
            m.add("enclosures", enclosures(s, r.param("detail"), Store.str(m, "material_id")));
            return ok();
        });
    }

    /** The material if it exists and is approved or the user's own; else fails. */
    private static JsonObject material(Store s, String id, String userId) {
        JsonObject m = s.find("materials", "material_id", id);
        if (m == null || Store.num(m, "material_status") != 1 && !Store.str(m, "material_create_userid").equals(userId)) {
            throw fail("0", "素材不存在");
        }
        return m;
    }

    /** The type and every type below it. */
    private static Set<String> subtypes(Store s, String type) {
        Set<String> out = new HashSet<>();
        List<String> todo = new ArrayList<>();
        todo.add(type);
        while (!todo.isEmpty()) {
            String t = todo.remove(0);
            if (!out.add(t)) continue;
            for (JsonObject c : s.where("material_types", "type_parent_id", t)) todo.add(Store.str(c, "type_id"));
        }
        return out;
    }

    /** The copies with the user's forward_id (null when not liked) and the comment count. */
    private static JsonArray view(Store s, JsonArray rows, String userId) {
        for (JsonElement e : rows) {
            JsonObject m = e.getAsJsonObject();
            String id = Store.str(m, "material_id");
            JsonObject like = s.find("material_likes", "material_id", id, "user_id", userId);
            m.addProperty("forward_id", like == null ? null : Store.str(like, "forward_id"));
            m.addProperty("material_comment_sl", s.where("material_comments", "material_id", id).size());
        }
        return rows;
    }

    /** Parses "id,url,type,name;" parts (id "undefined" = a new upload) into enclosures in that order. */
    private static JsonArray enclosures(Store s, String detail, String materialId) {
        long next = 0;
        for (JsonObject m : s.table("materials")) {
            if (!m.has("enclosures")) continue;
            for (JsonElement e : m.getAsJsonArray("enclosures")) next = Math.max(next, Store.num(e.getAsJsonObject(), "enclosure_id"));
        }
        JsonArray out = new JsonArray();
        for (String part : detail.split(";")) {
            String[] f = part.split(",");
            if (f.length < 4) continue;
            JsonObject e = new JsonObject();
            e.addProperty("enclosure_id", "undefined".equals(f[0]) || f[0].isEmpty() ? String.valueOf(++next) : f[0]);
            e.addProperty("enclosure_url", f[1]);
            e.addProperty("enclosure_type", "2".equals(f[2].trim()) ? 2 : 1);
            e.addProperty("enclosure_name", f[3]);
            e.addProperty("enclosure_sort", out.size());
            e.addProperty("material_id", materialId);
            out.add(e);
        }
        return out;
    }
}
