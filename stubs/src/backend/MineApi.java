/*
 * Stand-in for the app's backend server, which cannot be had: the mine area (seed /seed/mine.json).
 * Endpoints (shared/notes/login_mine.md section 6): userApi/save, loginApi/resetPwd,
 * integralStrategyApi/getIntegralStrategyList, pointApi/findBoundPointDetail,
 * userApi/selectUserBoundPointByCondition, aboutusApi/getAboutus, feedbackApi/saveFeedback,
 * pointOrderApi/getPointOrderList, pointOrderApi/getPointOrder, addressApi/getAddressList,
 * addressApi/saveAddress, addressApi/deleteAddress (all .shtml).
 * Tables: point_details (rows of a points account, user_points_id = its user_point_id), strategies,
 * aboutus, feedbacks, point_products and point_orders (orders come from the points mall web page),
 * addresses. Profiles and passwords are CoreApi's `users` rows, scores its `point_accounts`.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pick;
import static backend.BackendServer.sort;

public class MineApi {

    /** md5(""): the hash of an empty password. */
    private static final String MD5_EMPTY = "d41d8cd98f00b204e9800998ecf8427e";
    private static final String[] ADDRESS_FIELDS = {"user_name", "user_phone", "address_privince", "address_city",
            "address_town", "address_detail"};

    static void register(BackendServer b) {
        Store s = b.store();
        s.loadSeed("mine");

        // ---- profile and password ----

        b.route("userApi/save.shtml", r -> {
            JsonObject u = r.user();
            if (r.param("user_name").trim().isEmpty()) throw fail("0", "请填写完整");
            u.addProperty("user_name", r.param("user_name").trim());
            if (!r.param("user_head_pic").isEmpty()) u.addProperty("user_head_pic", r.param("user_head_pic"));
            // the app sends the password it holds; an empty one leaves the stored one
            String pwd = r.param("user_password");
            if (!pwd.isEmpty()) u.addProperty("user_password", pwd);
            return ok();
        });

        b.route("loginApi/resetPwd.shtml", r -> {
            JsonObject u = r.user();
            if (!Store.str(u, "user_password").equals(r.param("oldPwd"))) throw fail("0", "旧密码不正确");
            if (r.param("newPwd").isEmpty() || r.param("newPwd").equals(MD5_EMPTY)) throw fail("0", "请输入新密码");
            u.addProperty("user_password", r.param("newPwd"));
            return ok();
        });

        // ---- points ----

        b.route("integralStrategyApi/getIntegralStrategyList.shtml", r -> ok("items", Store.array(
                sort(s.rows("strategies", Store.like("strategy_title", r.param("strategy_title"))), "strategy_sort", false))));

        b.route("pointApi/findBoundPointDetail.shtml", r -> {
            String accountId = Store.str(CoreApi.account(s, r.userId()), "user_point_id");
            if (!accountId.equals(r.param("bound_point_id"))) throw fail("0", "无权查看该积分账户");
            List<JsonObject> rows = sort(sort(s.where("point_details", "user_points_id", accountId),
                    "user_points_detail_id", true), "user_points_detail_create_time", true);
            return ok("items", page(rows, r));
        });

        b.route("userApi/selectUserBoundPointByCondition.shtml", r -> {
            String field = pick(r.param("sortName"), "user_point_detail_add_up_score", "user_point_detail_add_up_score",
                    "user_point_detail_available_score", "user_point_detail_change_score");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : s.rows("users", u -> Store.num(u, "user_is_delete") == 0)) {
                JsonObject row = Store.copy(CoreApi.account(s, Store.str(u, "user_id")));
                row.addProperty("user_name", Store.str(u, "user_name"));
                row.addProperty("user_head_pic", Store.str(u, "user_head_pic"));
                rows.add(row);
            }
            return ok("items", page(sort(rows, field, !"asc".equals(r.param("orderName"))), r));
        });

        // ---- about us, feedback ----

        b.route("aboutusApi/getAboutus.shtml", r -> {
            List<JsonObject> rows = s.table("aboutus");
            if (rows.isEmpty()) throw fail("0", "暂无内容");
            return ok("obj", Store.copy(rows.get(0)));
        });

        b.route("feedbackApi/saveFeedback.shtml", r -> {
            String userId = r.userId();
            if (r.param("feedback_content").trim().isEmpty()) throw fail("0", "请输入反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("user_id", userId);
            f.addProperty("feedback_type", pick(r.param("feedback_type"), "1", "1", "2"));
            f.addProperty("feedback_content", r.param("feedback_content").trim());
            f.addProperty("feedback_create_time", System.currentTimeMillis());
            s.insert("feedbacks", "feedback_id", f);
            return ok();
        });

        // ---- point exchange orders ----

        b.route("pointOrderApi/getPointOrderList.shtml", r -> {
            List<JsonObject> mine = sort(s.where("point_orders", "user_id", r.userId()), "point_order_create_time", true);
            JsonArray items = page(mine, r);
            JsonArray products = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JsonObject o = items.get(i).getAsJsonObject();
                String proId = Store.str(o, "point_order_produce_id");
                JsonObject pro = s.find("point_products", "pro_id", proId);
                if (pro == null) continue;
                o.addProperty("pro_min_img_url", Store.str(pro, "pro_min_img_url"));
                if (!seen.contains(proId)) {
                    seen.add(proId);
                    JsonObject p = new JsonObject();
                    p.addProperty("pro_id", proId);
                    p.addProperty("pro_min_img_url", Store.str(pro, "pro_min_img_url"));
                    products.add(p);
                }
            }
            JsonObject attrs = new JsonObject();
            attrs.add("products", products);
            return ok("items", items, "attributes", attrs);
        });

        b.route("pointOrderApi/getPointOrder.shtml", r -> {
            JsonObject o = s.find("point_orders", "point_order_id", r.param("point_order_id"), "user_id", r.userId());
            if (o == null) throw fail("0", "订单不存在");
            JsonObject obj = Store.copy(o);
            JsonObject attrs = new JsonObject();
            JsonObject pro = s.find("point_products", "pro_id", Store.str(o, "point_order_produce_id"));
            if (pro != null) {
                obj.addProperty("pro_min_img_url", Store.str(pro, "pro_min_img_url"));
                attrs.add("pro", Store.copy(pro));
            }
            return ok("obj", obj, "attributes", attrs);
        });

        // ---- delivery addresses ----

        b.route("addressApi/getAddressList.shtml", r -> {
            List<JsonObject> rows = sort(s.where("addresses", "user_id", r.userId()), "address_id", true);
            return ok("items", page(sort(rows, "user_is_default", true), r));
        });

        b.route("addressApi/saveAddress.shtml", r -> {
            String userId = r.userId();
            for (String f : ADDRESS_FIELDS) if (r.param(f).trim().isEmpty()) throw fail("0", "请填写完整");
            JsonObject a;
            if (r.param("address_id").isEmpty()) {
                a = new JsonObject();
                a.addProperty("user_id", userId);
                a.addProperty("address_create_time", System.currentTimeMillis());
                s.insert("addresses", "address_id", a);
            } else {
                a = s.find("addresses", "address_id", r.param("address_id"), "user_id", userId);
                if (a == null) throw fail("0", "地址不存在");
            }
            for (String f : ADDRESS_FIELDS) a.addProperty(f, r.param(f).trim());
            int isDefault = "1".equals(r.param("user_is_default")) ? 1 : 0;
            if (isDefault == 1) {
                for (JsonObject other : s.where("addresses", "user_id", userId)) other.addProperty("user_is_default", 0);
            }
            a.addProperty("user_is_default", isDefault);
            return ok();
        });

        b.route("addressApi/deleteAddress.shtml", r -> {
            if (s.delete("addresses", Store.eq("address_id", r.param("address_id"), "user_id", r.userId())) == 0) {
                throw fail("0", "地址不存在");
            }
            return ok();
        });
    }
}
