/*
 * Stand-in for the app's backend server, which cannot be had: the school area (seed /seed/school.json).
 * Endpoints that belong here (shared/notes/school_live.md section 6):
 *   cyfwCourseApi/getCourseType, courseApi/courseList, courseApi/getCourse, courseApi/saveCourse,
 *   courseApi/courseBegin, courseApi/lookHistoryList, cyfwCourseApi/addWacth, roomApi/index, roomApi/getRoom,
 *   roomApi/saveRoom, roomApi/getRoomCourses, roomApi/roomFocusList, roomApi/addRoomfollow,
 *   roomApi/deleteRoomfollow, roomApi/indexByUserid, roomApi/getRoomCoursesByUserid, userApi/getGuestList,
 *   userApi/deleGuest, userApi/getWatchList (all .shtml; also login_mine.md and school_video.md).
 */
package backend;

public class SchoolApi {

    static void register(BackendServer b) {
        b.store().loadSeed("school");
    }
}
