/*
 * Stand-in for the app's backend server and its object storage, which cannot be had: the core area.
 * Ads, user info by token, STS upload credentials, the newest app version, and the bucket
 * (PUT/GET/HEAD /video-bucket/<key>, path style as the OSS SDK sends it to an IP endpoint).
 * Tables: users, point_accounts, advertisements, versions, sts, rooms (seeded teacher room),
 * seed_objects (objects made at start: {key, color, width, height} -> a solid image; {key, text, type};
 * {key, size, type} -> that many bytes).
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

public class CoreApi {

    static final String BUCKET = "/video-bucket/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer b) {
        Store s = b.store();
        s.loadSeed("core");

        b.route("advertisement/getAdvertisementList.shtml", r -> {
            JsonObject attrs = new JsonObject();
            attrs.add("items", Store.array(activeAds(s, r.param("advertisement_channel"))));
            return ok("attributes", attrs);
        });

        b.route("userApi/getUserInfoByToken.shtml", r -> userInfo(s, r.user(), r.token()));

        b.route("configApi/getSts.shtml", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("AccessKeyId", "STS." + random(8));
            c.addProperty("AccessKeySecret", random(16));
            c.addProperty("SecurityToken", random(32));
            c.addProperty("Expiration", iso(System.currentTimeMillis() + 3600_000L));
            JsonObject row = Store.copy(c);
            row.addProperty("user_id", r.userId());
            s.insert("sts", "sts_id", row);
            return ok("obj", c);
        });

        b.route("configApi/getVersion.shtml", r -> {
            String type = r.param("version_type", "android");
            List<JsonObject> v = BackendServer.sort(s.where("versions", "version_type", type), "version_code", true);
            if (v.isEmpty()) throw fail("0", "暂无版本信息");
            return ok("obj", Store.copy(v.get(0)));
        });

        b.bucket(BUCKET, ex -> {
            try {
                bucket(s, ex);
            } finally {
                ex.close();
            }
        });
    }

    /** Active ads (advertisement_status 1) of the channel ("" = all), by numeric advertisement_sort. */
    public static List<JsonObject> activeAds(Store s, String channel) {
        return BackendServer.sort(s.rows("advertisements", a -> Store.num(a, "advertisement_status") == 1
                && (channel.isEmpty() || Store.str(a, "advertisement_channel").equals(channel))), "advertisement_sort", false);
    }

    /** The user's point_accounts row, created with zero scores when missing. */
    public static JsonObject account(Store s, String userId) {
        JsonObject a = s.find("point_accounts", "user_id", userId);
        if (a != null) return a;
        a = new JsonObject();
        a.addProperty("user_id", userId);
        a.addProperty("user_point_detail_add_up_score", 0);
        a.addProperty("user_point_detail_available_score", 0);
        a.addProperty("user_point_detail_change_score", 0);
        a.addProperty("user_point_detail_level", 1);
        a.addProperty("user_point_remark", "");
        return s.insert("point_accounts", "user_point_id", a);
    }

    /** The UserInfo answer: msg = token, obj = the user, attributes.accont = the point account. */
    public static JsonObject userInfo(Store s, JsonObject user, String token) {
        JsonObject attrs = new JsonObject();
        attrs.add("accont", Store.copy(account(s, Store.str(user, "user_id"))));
        attrs.addProperty("friendShow", "0");
        return ok("msg", token, "obj", Store.copy(user), "attributes", attrs);
    }

    // ---- the bucket ----

    private static void bucket(Store s, HttpExchange ex) throws IOException {
        String key = Req.decode(BackendServer.rawPath(ex).substring(BUCKET.length()), false);
        String method = ex.getRequestMethod();
        Headers out = ex.getResponseHeaders();
        if ("PUT".equals(method)) {
            if (!authorized(s, ex)) {
                error(ex, 403, "AccessDenied", "The security token is missing or unknown.", key);
                return;
            }
            byte[] data = Req.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            s.putObject(key, data, type == null || type.isEmpty() ? typeOf(key) : type);
            out.set("ETag", etag(data));
            ex.sendResponseHeaders(200, -1);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            Store.Blob o = s.getObject(key);
            if (o == null) {
                error(ex, 404, "NoSuchKey", "The specified key does not exist.", key);
                return;
            }
            out.set("Content-Type", o.type);
            out.set("ETag", etag(o.data));
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            out.set("Last-Modified", f.format(new Date(o.time)));
            if ("HEAD".equals(method)) {
                out.set("Content-Length", String.valueOf(o.data.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            // The whole object is always sent, and any Range header is ignored, unlike OSS, which
            // answers a byte-range GET with 206 and only the requested bytes.
            ex.sendResponseHeaders(200, o.data.length == 0 ? -1 : o.data.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(o.data);
            }
        } else {
            error(ex, 405, "MethodNotAllowed", "The specified method is not allowed.", key);
        }
    }

    /** A PUT must carry the SecurityToken and AccessKeyId of credentials that getSts issued. */
    private static boolean authorized(Store s, HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject c = token == null ? null : s.find("sts", "SecurityToken", token);
        // A PUT passes when the Authorization header merely begins with "OSS <AccessKeyId>:" of
        // any issued credentials; the signature after the colon is never checked, and the stored
        // Expiration is ignored. Real OSS recomputes the request signature from the secret and
        // rejects credentials whose STS token has expired.
        return c != null && auth != null && auth.startsWith("OSS " + Store.str(c, "AccessKeyId") + ":");
    }

    private static void error(HttpExchange ex, int status, String code, String msg, String key) throws IOException {
        byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + msg
                + "</Message><RequestId>" + random(12) + "</RequestId><HostId>" + ex.getRequestHeaders().getFirst("Host")
                + "</HostId><Key>" + key.replace("&", "&amp;").replace("<", "&lt;") + "</Key></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(status, "HEAD".equals(ex.getRequestMethod()) ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) os.write(b);
        }
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", x));
            return sb.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String typeOf(String key) {
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "html": return "text/html;charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    /** Makes the objects listed in the seed_objects table (solid images, texts, blobs of a size). */
    static void makeSeedObjects(Store s) throws IOException {
        ImageIO.setUseCache(false);
        for (JsonObject o : s.table("seed_objects")) {
            String key = Store.str(o, "key");
            String type = o.has("type") ? Store.str(o, "type") : typeOf(key);
            byte[] data;
            if (o.has("color")) {
                int w = (int) Store.num(o, "width"), h = (int) Store.num(o, "height");
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                int[] px = new int[w * h];
                Arrays.fill(px, Integer.parseInt(Store.str(o, "color").substring(1), 16));
                img.setRGB(0, 0, w, h, px, 0, w);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ImageIO.write(img, type.equals("image/jpeg") ? "jpg" : "png", bytes);
                data = bytes.toByteArray();
            } else if (o.has("text")) {
                data = Store.str(o, "text").getBytes(StandardCharsets.UTF_8);
            } else {
                data = new byte[(int) Store.num(o, "size")];
                for (int i = 0; i < data.length; i++) data[i] = (byte) i;
            }
            s.putObject(key, data, type);
        }
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }
}
