/*
 * Stand-in for the app's backend server, which cannot be had: the recordings (video) area (seed /seed/video.json).
 * Endpoints that belong here (shared/notes/school_video.md section 6):
 *   recording/getRecordingTypeThree, recording/getRecord, recordingApi/selectRecordingByCondition,
 *   recordingApi/getRecord, recordingApi/addRecording, recordingApi/addRecordingWacth, recordingApi/addRecordShare,
 *   recordingApi/getRecordCommentList, recordingApi/saveRecordComment, recordingApi/loadRecordIndexList
 *   (all .shtml; also login_mine.md).
 */
package backend;

public class VideoApi {

    static void register(BackendServer b) {
        b.store().loadSeed("video");
    }
}
