/*
 * Stand-in for the app's backend server, which cannot be had: the auth area (seed /seed/auth.json).
 * Endpoints (shared/notes/login_mine.md section 6): loginApi/applogin, loginApi/loginAppByUnionId,
 * loginApi/bindUserInfo, loginApi/register, loginApi/restting, configApi/setVcode,
 * configApi/setForgotVcode (all .shtml). Users live in CoreApi's `users` table, keyed by phone and
 * by WeChat unionid; passwords are the md5 the app sends, compared as sent. The stand-in also stands
 * for the SMS gateway: table `vcodes` keeps the last code made per phone (the app gets it in `data`).
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

public class AuthApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer b) {
        Store s = b.store();
        s.loadSeed("auth");

        b.route("configApi/setVcode.shtml", r -> code(s, phone(r, "phone"), "register"));

        b.route("configApi/setForgotVcode.shtml", r -> {
            String phone = phone(r, "phone");
            if (byPhone(s, phone) == null) throw fail("0", "该手机号未注册");
            return code(s, phone, "forgot");
        });

        b.route("loginApi/register.shtml", r -> {
            String phone = phone(r, "user_phone");
            if (byPhone(s, phone) != null) throw fail("0", "该手机号已注册");
            if (r.param("user_password").isEmpty() || r.param("user_name").trim().isEmpty()) throw fail("0", "请填写完整");
            JsonObject u = newUser(s, r.param("user_name").trim(), r.param("user_head_pic"));
            u.addProperty("user_phone", phone);
            u.addProperty("user_password", r.param("user_password"));
            u.addProperty("user_real_name", r.param("user_real_name"));
            u.addProperty("user_invite_code", r.param("user_invite_code").trim());
            if (!r.param("user_content").isEmpty()) u.addProperty("user_content", r.param("user_content"));
            return ok();
        });

        b.route("loginApi/applogin.shtml", r -> {
            JsonObject u = byPhone(s, r.param("user_phone").trim());
            if (u == null || !Store.str(u, "user_password").equals(r.param("user_password"))) {
                throw fail("0", "账号或密码错误");
            }
            return ok("msg", s.newSession(Store.str(u, "user_id")), "obj", Store.copy(u));
        });

        b.route("loginApi/loginAppByUnionId.shtml", r -> {
            String unionid = r.param("user_weixin_unionid").trim();
            if (unionid.isEmpty()) throw fail("0", "微信授权信息缺失");
            JsonObject u = live(s, "user_weixin_unionid", unionid);
            if (u == null) {
                u = newUser(s, r.param("user_name"), r.param("user_head_pic"));
                u.addProperty("user_weixin_unionid", unionid);
            } else {
                // a later sign-in (or 同步微信) takes WeChat's current name and picture
                if (!r.param("user_name").isEmpty()) u.addProperty("user_name", r.param("user_name"));
                if (!r.param("user_head_pic").isEmpty()) u.addProperty("user_head_pic", r.param("user_head_pic"));
            }
            String token = s.newSession(Store.str(u, "user_id"));
            return CoreApi.userInfo(s, u, token);
        });

        b.route("loginApi/bindUserInfo.shtml", r -> {
            JsonObject u = r.user();
            if (!Store.str(u, "user_weixin_unionid").equals(r.param("user_weixin_unionid"))) throw fail("0", "微信账号不符");
            String phone = phone(r, "user_phone");
            JsonObject other = byPhone(s, phone);
            if (other != null && other != u) throw fail("0", "该手机号已被其他账号使用");
            if (r.param("user_password").isEmpty()) throw fail("0", "请输入密码");
            u.addProperty("user_phone", phone);
            u.addProperty("user_password", r.param("user_password"));
            if (!r.param("user_name").trim().isEmpty()) u.addProperty("user_name", r.param("user_name").trim());
            return ok();
        });

        b.route("loginApi/restting.shtml", r -> {
            JsonObject u = byPhone(s, phone(r, "user_phone"));
            if (u == null) throw fail("0", "该手机号未注册");
            if (r.param("user_password").isEmpty()) throw fail("0", "请输入密码");
            u.addProperty("user_password", r.param("user_password"));
            return ok();
        });
    }

    /** The phone param, refused unless it is 11 digits starting with 1. */
    private static String phone(Req r, String name) {
        String phone = r.param(name).trim();
        if (!phone.matches("1\\d{10}")) throw fail("0", "请输入正确的手机号");
        return phone;
    }

    private static JsonObject byPhone(Store s, String phone) {
        return phone.isEmpty() ? null : live(s, "user_phone", phone);
    }

    /** The user (not deleted) whose field holds the value, or null. */
    private static JsonObject live(Store s, String field, String value) {
        for (JsonObject u : s.where("users", field, value)) if (Store.num(u, "user_is_delete") == 0) return u;
        return null;
    }

    /** Makes a 6-digit code for the phone, keeps it as the phone's latest, and answers it in data. */
    private static JsonObject code(Store s, String phone, String kind) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.delete("vcodes", Store.eq("vcode_phone", phone, "vcode_kind", kind));
        JsonObject row = new JsonObject();
        row.addProperty("vcode_phone", phone);
        row.addProperty("vcode_kind", kind);
        row.addProperty("vcode_code", code);
        row.addProperty("vcode_create_time", System.currentTimeMillis());
        s.insert("vcodes", "vcode_id", row);
        return ok("msg", "验证码已发送", "data", code);
    }

    /** A new ordinary user (no phone, no password yet) with a unique invite code and a points account. */
    private static JsonObject newUser(Store s, String name, String headPic) {
        JsonObject u = new JsonObject();
        u.addProperty("user_name", name);
        u.addProperty("user_phone", "");
        u.addProperty("user_real_name", "");
        u.addProperty("user_password", "");
        u.addProperty("user_weixin_unionid", "");
        u.addProperty("user_weixin_openid", "");
        u.addProperty("user_reg_channel", "android");
        u.addProperty("user_head_pic", headPic);
        u.addProperty("user_type", 1);
        u.addProperty("user_content", "学员");
        u.addProperty("user_create_time", System.currentTimeMillis());
        u.addProperty("user_is_delete", 0);
        u.addProperty("user_invite_code", "");
        u.addProperty("user_level", 1);
        s.insert("users", "user_id", u);
        String invite = String.valueOf(100000 + Store.num(u, "user_id"));
        while (s.find("users", "user_myinvite_code", invite) != null) invite = String.valueOf(100000 + RANDOM.nextInt(900000));
        u.addProperty("user_myinvite_code", invite);
        CoreApi.account(s, Store.str(u, "user_id"));
        return u;
    }
}
