/*
 * Holds a video comment response as plain data. The JsonBean subclass owns one
 * SchoolVideoCommentAttr, which carries a list of SchoolVideoCommentItem rows and a totalCount
 * kept apart from that list. No method computes or checks anything: each getter returns the field
 * as last set, and each setter overwrites it. Both nested classes are inner (non-static) classes,
 * so code outside SchoolVideoComment can only create one through an existing instance, as in
 * comment.new SchoolVideoCommentItem().
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 视频评论实体类
 */
public class SchoolVideoComment extends JsonBean{

    /**
     * Null until setAttributes is called, so callers reading items or totalCount must check it
     * first.
     */
    private SchoolVideoCommentAttr attributes;

    public SchoolVideoCommentAttr getAttributes() {
        return attributes;
    }

    public void setAttributes(SchoolVideoCommentAttr attributes) {
        this.attributes = attributes;
    }

    /**
     * Pairs the item rows with a count stored apart from them, and nothing here ties the two
     * together, so items may hold 10 rows while totalCount holds 57.
     */
    public class SchoolVideoCommentAttr{
        /**
         * May be null or empty. A list that was never set stays null rather than becoming empty.
         */
        private List<SchoolVideoCommentItem> items;

        /**
         * Reads 0 when never set, which cannot be told apart from a real count of zero.
         */
        private int totalCount;

        public List<SchoolVideoCommentItem> getItems() {
            return items;
        }

        public void setItems(List<SchoolVideoCommentItem> items) {
            this.items = items;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }


    /**
     * One comment row. No field is validated, and each accessor name is built from the snake_case
     * field name, as getRec_comment_id for rec_comment_id.
     */
    public class SchoolVideoCommentItem{
        private String rec_comment_id;
        private String rec_comment_content;
        /**
         * A long with no unit fixed by this class; it reads 0 until set.
         */
        private long rec_comment_create_time;
        private String user_id;
        private String user_name;
        private String user_pic;
        private int comment_times;
        private int comment_follow_times;
        /**
         * comment_is_delete and comment_is_top are plain ints, not booleans, so any value can be
         * stored, and both read 0 until set.
         */
        private int comment_is_delete;
        private int comment_is_top;
        private String rec_id;
        /**
         * The p_ fields form a second user and comment set beside the main ones. They are stored
         * independently, and nothing checks that p_comment_id matches any other field.
         */
        private String p_user_id;
        private String p_user_name;
        private String p_comment_content;
        private String p_comment_id;
        private String comment_type;
        /**
         * A single String, not a list; if it carries several ids, splitting them is left to
         * callers.
         */
        private String comment_record_ids;
        private String admin_id;
        private String admin_name;

        public String getRec_comment_id() {
            return rec_comment_id;
        }

        public void setRec_comment_id(String rec_comment_id) {
            this.rec_comment_id = rec_comment_id;
        }

        public String getRec_comment_content() {
            return rec_comment_content;
        }

        public void setRec_comment_content(String rec_comment_content) {
            this.rec_comment_content = rec_comment_content;
        }

        public long getRec_comment_create_time() {
            return rec_comment_create_time;
        }

        public void setRec_comment_create_time(long rec_comment_create_time) {
            this.rec_comment_create_time = rec_comment_create_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public int getComment_times() {
            return comment_times;
        }

        public void setComment_times(int comment_times) {
            this.comment_times = comment_times;
        }

        public int getComment_follow_times() {
            return comment_follow_times;
        }

        public void setComment_follow_times(int comment_follow_times) {
            this.comment_follow_times = comment_follow_times;
        }

        public int getComment_is_delete() {
            return comment_is_delete;
        }

        public void setComment_is_delete(int comment_is_delete) {
            this.comment_is_delete = comment_is_delete;
        }

        public int getComment_is_top() {
            return comment_is_top;
        }

        public void setComment_is_top(int comment_is_top) {
            this.comment_is_top = comment_is_top;
        }

        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getP_user_id() {
            return p_user_id;
        }

        public void setP_user_id(String p_user_id) {
            this.p_user_id = p_user_id;
        }

        public String getP_user_name() {
            return p_user_name;
        }

        public void setP_user_name(String p_user_name) {
            this.p_user_name = p_user_name;
        }

        public String getP_comment_content() {
            return p_comment_content;
        }

        public void setP_comment_content(String p_comment_content) {
            this.p_comment_content = p_comment_content;
        }

        public String getP_comment_id() {
            return p_comment_id;
        }

        public void setP_comment_id(String p_comment_id) {
            this.p_comment_id = p_comment_id;
        }

        public String getComment_type() {
            return comment_type;
        }

        public void setComment_type(String comment_type) {
            this.comment_type = comment_type;
        }

        public String getComment_record_ids() {
            return comment_record_ids;
        }

        public void setComment_record_ids(String comment_record_ids) {
            this.comment_record_ids = comment_record_ids;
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
    }
}
