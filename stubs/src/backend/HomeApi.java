/*
 * Stand-in for the app's backend server, which cannot be had: the home area (seed /seed/home.json).
 * Table news (news_id, news_type 1 dynamics / 2 official activities / 3 headlines, news_title,
 * news_image, news_present (HTML), news_create_time).
 *   cyfwNewsApi/getNewsList.shtml: news_type, pageNo, pageSize -> {"items":[news, newest first]}.
 */
package backend;

import java.util.List;

import com.google.gson.JsonObject;

import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.sort;

public class HomeApi {

    static void register(BackendServer b) {
        Store s = b.store();
        s.loadSeed("home");

        b.route("cyfwNewsApi/getNewsList.shtml", r -> {
            List<JsonObject> news = s.rows("news", n -> !r.has("news_type") || Store.str(n, "news_type").equals(r.param("news_type")));
            return ok("items", page(sort(news, "news_create_time", true), r));
        });
    }
}
