/*
 * Describes a single recording as one flat set of fields with paired getters and setters: text for
 * ids, titles, urls, names and price, ints for state, counts, sort order and flags, and a long for
 * the creation time. Unlike the other classes in this package it extends no JsonBean and nests no
 * types, so an instance is built directly with no enclosing object. Nothing is computed or
 * checked; each setter stores its argument as given.
 */
package com.peldaza.businessScholl.model.entity;

/**
 * Standalone class with an implicit no-argument constructor; every String field starts null and
 * every numeric field starts 0.
 */
public class SchoolVideo {
    private String recording_id;    //录播ID
    private String recording_title;  //录播标题
    private String recording_type;   //录播类型
    private String recording_image;  //录播图片
    private String recording_detail;    //录播简介
    /**
     * An int, so any value passes; the accessors do not limit it to a set of states.
     */
    private int recording_state;    //录播状态
    private String recording_url;    //录播地址
    /**
     * Counted apart from recording_praise_times and recording_buy_num; none of the three is
     * derived from another.
     */
    private int recording_times;
    /**
     * An int here, where room_sort and course_sort in the sibling types are Strings, so ordering
     * by this field is numeric.
     */
    private int recording_sort;     //录播排序
    /**
     * The only long field in the class; it reads 0 when never set.
     */
    private long recording_create_time;   //录播发布时间
    private String recording_create_userid;     //创建人ID
    private String recording_create_user;     //创建人
    private String recording_teacher_id;    //讲师ID
    private String recording_teacher_name;  //讲师名称
    private String recording_broadcast_id;    //直播ID
    private String admin_id;
    private String admin_name;
    /**
     * An int flag rather than a boolean, so values other than 0 and 1 are accepted.
     */
    private int recording_isshare;    //分销
    private String recording_source;
    /**
     * Held as a String, unlike the int counts, so arithmetic on a price needs parsing first and
     * fails on text that is not a number.
     */
    private String recording_price;
    private String admin_head_pic;

    private int recording_praise_times;//点赞次数
    /**
     * An int, not a boolean; this class does not restrict it to 0 or 1.
     */
    private int recording_delete;//是否删除
    /**
     * recording_p_id and recording_present are two independent Strings; setting one leaves the
     * other unchanged.
     */
    private String recording_p_id;//奖励课程
    private String recording_present;//奖励课程
    private int recording_buy_num;//购买次数

    /**
     * A String, unlike recording_delete and recording_isshare, which are ints, so callers compare
     * text here rather than numbers.
     */
    private String recording_checked;
    /**
     * recording_look_type is an int while recording_look_level is a String; the two are set
     * separately and nothing links them.
     */
    private int recording_look_type;
    private String recording_look_level;
    /**
     * recording_course and recording_course_name are Strings held apart from
     * recording_course_level, an int, so the level reads 0 when unset while the other two read
     * null.
     */
    private String recording_course;
    private int recording_course_level;
    private String recording_course_name;

    /**
     * Accessors are not in field declaration order: these two come first and
     * recording_course_level comes last, so finding a field's pair means searching by name.
     */
    public int getRecording_look_type() {
        return recording_look_type;
    }

    public void setRecording_look_type(int recording_look_type) {
        this.recording_look_type = recording_look_type;
    }

    public String getRecording_look_level() {
        return recording_look_level;
    }

    public void setRecording_look_level(String recording_look_level) {
        this.recording_look_level = recording_look_level;
    }

    public String getRecording_id() {
        return recording_id;
    }

    public void setRecording_id(String recording_id) {
        this.recording_id = recording_id;
    }

    public String getRecording_title() {
        return recording_title;
    }

    public void setRecording_title(String recording_title) {
        this.recording_title = recording_title;
    }

    public String getRecording_type() {
        return recording_type;
    }

    public void setRecording_type(String recording_type) {
        this.recording_type = recording_type;
    }

    public String getRecording_image() {
        return recording_image;
    }

    public void setRecording_image(String recording_image) {
        this.recording_image = recording_image;
    }

    public String getRecording_detail() {
        return recording_detail;
    }

    public void setRecording_detail(String recording_detail) {
        this.recording_detail = recording_detail;
    }

    public int getRecording_state() {
        return recording_state;
    }

    public void setRecording_state(int recording_state) {
        this.recording_state = recording_state;
    }

    public String getRecording_url() {
        return recording_url;
    }

    public void setRecording_url(String recording_url) {
        this.recording_url = recording_url;
    }

    public int getRecording_times() {
        return recording_times;
    }

    public void setRecording_times(int recording_times) {
        this.recording_times = recording_times;
    }

    public int getRecording_sort() {
        return recording_sort;
    }

    public void setRecording_sort(int recording_sort) {
        this.recording_sort = recording_sort;
    }

    public long getRecording_create_time() {
        return recording_create_time;
    }

    public void setRecording_create_time(long recording_create_time) {
        this.recording_create_time = recording_create_time;
    }

    public String getRecording_create_userid() {
        return recording_create_userid;
    }

    public void setRecording_create_userid(String recording_create_userid) {
        this.recording_create_userid = recording_create_userid;
    }

    public String getRecording_create_user() {
        return recording_create_user;
    }

    public void setRecording_create_user(String recording_create_user) {
        this.recording_create_user = recording_create_user;
    }

    public String getRecording_teacher_id() {
        return recording_teacher_id;
    }

    public void setRecording_teacher_id(String recording_teacher_id) {
        this.recording_teacher_id = recording_teacher_id;
    }

    public String getRecording_teacher_name() {
        return recording_teacher_name;
    }

    public void setRecording_teacher_name(String recording_teacher_name) {
        this.recording_teacher_name = recording_teacher_name;
    }

    public String getRecording_broadcast_id() {
        return recording_broadcast_id;
    }

    public void setRecording_broadcast_id(String recording_broadcast_id) {
        this.recording_broadcast_id = recording_broadcast_id;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public int getRecording_isshare() {
        return recording_isshare;
    }

    public void setRecording_isshare(int recording_isshare) {
        this.recording_isshare = recording_isshare;
    }

    public String getRecording_source() {
        return recording_source;
    }

    public void setRecording_source(String recording_source) {
        this.recording_source = recording_source;
    }

    public String getRecording_price() {
        return recording_price;
    }

    public void setRecording_price(String recording_price) {
        this.recording_price = recording_price;
    }

    public int getRecording_praise_times() {
        return recording_praise_times;
    }

    public void setRecording_praise_times(int recording_praise_times) {
        this.recording_praise_times = recording_praise_times;
    }

    public int getRecording_delete() {
        return recording_delete;
    }

    public void setRecording_delete(int recording_delete) {
        this.recording_delete = recording_delete;
    }

    public String getRecording_p_id() {
        return recording_p_id;
    }

    public void setRecording_p_id(String recording_p_id) {
        this.recording_p_id = recording_p_id;
    }

    public String getRecording_present() {
        return recording_present;
    }

    public void setRecording_present(String recording_present) {
        this.recording_present = recording_present;
    }

    public int getRecording_buy_num() {
        return recording_buy_num;
    }

    public void setRecording_buy_num(int recording_buy_num) {
        this.recording_buy_num = recording_buy_num;
    }

    public String getAdmin_head_pic() {
        return admin_head_pic;
    }

    public void setAdmin_head_pic(String admin_head_pic) {
        this.admin_head_pic = admin_head_pic;
    }

    public String getRecording_checked() {
        return recording_checked;
    }

    public void setRecording_checked(String recording_checked) {
        this.recording_checked = recording_checked;
    }
    public String getRecording_course() {
        return recording_course;
    }

    public void setRecording_course(String recording_course) {
        this.recording_course = recording_course;
    }

    public String getRecording_course_name() {
        return recording_course_name;
    }

    public void setRecording_course_name(String recording_course_name) {
        this.recording_course_name = recording_course_name;
    }

    public int getRecording_course_level() {
        return recording_course_level;
    }

    public void setRecording_course_level(int recording_course_level) {
        this.recording_course_level = recording_course_level;
    }
}
