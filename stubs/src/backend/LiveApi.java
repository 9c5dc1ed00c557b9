/*
 * Stand-in for the app's backend server, which cannot be had: the live chat area (seed /seed/live.json).
 * Endpoints that belong here (shared/notes/school_live.md section 6):
 *   courseApi/getSeedingAuthInfo, courseApi/getCourseDetail, courseApi/addCourseDetailMsg (answers C00000),
 *   courseApi/withDrawCourseMsg (all .shtml). The socket itself is ChatServer.
 */
package backend;

public class LiveApi {

    static void register(BackendServer b) {
        b.store().loadSeed("live");
    }
}
