/*
 * Relative API endpoint paths. URLTools appends an HttpRequest's api path straight after its base
 * URL, so these carry no host. Several names share one path: HOT_COURSE, COURSE_LIST and
 * SEARCH_COURSE all point to courseApi/courseList.shtml. LOAD_RECORD_RECENT and GET_RECORD_INDEX
 * both point to recordingApi/loadRecordIndexList.shtml. LOAD_RECORD_HOT and GET_RECORD_LIST both
 * point to recordingApi/selectRecordingByCondition.shtml. For each of those groups, only the
 * parameters sent can tell the calls apart.
 */
package com.peldaza.businessScholl.model.sapi;

/**
 * Each value is a compile-time String constant, so Java copies it into the classes that use it;
 * after changing one, recompile every caller. None starts with a slash: the default base URL
 * already ends with one, and URLTools joins the two with no separator, so a leading slash would
 * give a double slash. Paths sit under several prefixes, including courseApi/, roomApi/,
 * recordingApi/, recording/, loginApi/, configApi/, cyfwCourseApi/ and material/.
 */
public class UrlConfig {

    /**
     * 首页 - 热门推荐课程
     */
    public static final String HOT_COURSE = "courseApi/courseList.shtml";

    /**
     * 课程列表
     */
    public static final String COURSE_LIST = "courseApi/courseList.shtml";

    /**
     * 直播间详情
     */
    public static final String GET_ROOM_DETAIL = "roomApi/indexByUserid.shtml";

    /**
     * 直播间课程
     */
    public static final String GET_ROOM_COURSE = "roomApi/getRoomCoursesByUserid.shtml";

    /**
     * 最新视频录播
     */
    public static final String LOAD_RECORD_RECENT = "recordingApi/loadRecordIndexList.shtml";

    /**
     * 热门视频录播
     */
    public static final String LOAD_RECORD_HOT = "recordingApi/selectRecordingByCondition.shtml";
    /**
     * 视频录播列表
     */
    public static final String GET_RECORD_LIST = "recordingApi/selectRecordingByCondition.shtml";

    /**
     * APP 用户登陆
     */
    public static final String APP_LOGIN = "loginApi/applogin.shtml";

    /**
     * APP 重置密码
     */
    public static final String RESET_PWD = "loginApi/restting.shtml";

    /**
     * App 注册
     */
    public static final String REGISTER = "loginApi/register.shtml";

    /**
     * App 验证码获取
     */
    public static final String GET_V_CODE = "configApi/setVcode.shtml";

    /**
     * 点赞 视频录播
     */
    public static final String ADD_WATCH = "recordingApi/addRecordingWacth.shtml";
    /**
     * 获取视频录播评论
     */
    public static final String GET_RECORD_COMMENT = "recordingApi/getRecordCommentList.shtml";
    /**
     * 保存视频录播评论
     */
    public static final String SAVE_RECORD_COMMENT = "recordingApi/saveRecordComment.shtml";
    /**
     * 关注直播
     */
    public static final String ADD_ROOM_FOLLOW = "roomApi/addRoomfollow.shtml";
    /**
     * 获取关注直播列表
     */
    public static final String ROOM_FOCUS_LIST = "roomApi/roomFocusList.shtml";
    /**
     * 取消关注直播
     */
    public static final String DEL_ROOM_FOLLOW = "roomApi/deleteRoomfollow.shtml";
    /**
     * 根据条件搜索课程列表
     */
    public static final String SEARCH_COURSE = "courseApi/courseList.shtml";
    /**
     * 获取课程类型
     */
    public static final String GET_COURSE_TYPE = "cyfwCourseApi/getCourseType.shtml";
    /**
     * 获取录播分类
     */
    public static final String GET_RECORD_TYPE = "recording/getRecordingTypeThree.shtml";
    /**
     * 录播首页
     */
    public static final String GET_RECORD_INDEX = "recordingApi/loadRecordIndexList.shtml";
    /**
     * 录播详情
     */
    public static final String GET_RECORD_DESC = "recordingApi/getRecord.shtml";
    /**
     * 课程详情
     */
    public static final String GET_COURSE = "courseApi/getCourse.shtml";
    /**
     * 课程历史记录
     */
    public static final String HISTORY_COURSE = "courseApi/lookHistoryList.shtml";

    /**
     * 资料分类列表
     */
    public static final String MATERIAL_TYPE = "material/getMaterialTypeThree.shtml";
    /**
     * 得到所有资料列表
     */
    public static final String MATERIAL_ALL = "material/selectMaterialAll.shtml";
    /**
     * 获取我的教学资料
     */
    public static final String MATERIAL_MINE = "material/getMterialList.shtml";
    /**
     * 转发资料
     */
    public static final String FORWARD_MATERIAL = "material/forwardMaterial.shtml";
    /**
     * 通过资料id获取资料
     */
    public static final String MATERIAL_BY_ID = "material/getMaterialById.shtml";
    /**
     * 通过资料id获取评论列表
     */
    public static final String MATERIAL_COMMENT_LIST = "material/getMaterialCommentList.shtml";
    /**
     * 添加资料评论
     */
    public static final String MATERIAL_COMMENT_SAVE = "material/saveMaterialComment.shtml";


}
