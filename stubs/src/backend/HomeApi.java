/*
 * Stand-in for the app's backend server, which cannot be had: the home area (seed /seed/home.json).
 * Endpoints that belong here (shared/notes/core.md section 6):
 *   cyfwNewsApi/getNewsList.shtml (also school_live.md #2).
 */
package backend;

public class HomeApi {

    static void register(BackendServer b) {
        b.store().loadSeed("home");
    }
}
