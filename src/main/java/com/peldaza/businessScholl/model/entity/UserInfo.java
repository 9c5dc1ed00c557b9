/*
 * Holds a user response as plain data. The JsonBean subclass carries a User in obj and a
 * UserAttributes object that wraps one UserAccont plus a friendShow string. Nothing is computed:
 * each getter returns the stored reference, which is null until its setter runs. UserAttributes
 * and UserAccont are inner (non-static) classes, so outside code builds them through a UserInfo
 * instance, as in info.new UserAccont().
 */
package com.peldaza.businessScholl.model.entity;

public class UserInfo extends JsonBean {

    /** 用户信息 */
    private User obj;
    /** 用户属性信息 */
    private UserAttributes attributes;

    public User getObj() {
        return obj;
    }

    public void setObj(User obj) {
        this.obj = obj;
    }

    public UserAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(UserAttributes attributes) {
        this.attributes = attributes;
    }

    public class UserAttributes{
        /**
         * Keeps the spelling accont, so the accessors are getAccont and setAccont.
         */
        private UserAccont accont;
        /**
         * A String rather than a boolean, stored as given without checks.
         */
        private String friendShow;

        public UserAccont getAccont() {
            return accont;
        }

        public void setAccont(UserAccont accont) {
            this.accont = accont;
        }

        public String getFriendShow() {
            return friendShow;
        }

        public void setFriendShow(String friendShow) {
            this.friendShow = friendShow;
        }
    }

    public class UserAccont{
        /**
         * The score fields are Strings, so sums or comparisons need parsing first; as text, "100"
         * sorts before "20".
         */
        private String user_point_id;
        private String user_point_detail_add_up_score;
        private String user_point_detail_available_score;
        private String user_point_detail_change_score;
        /**
         * The only numeric field in this class; it reads 0 until set and has no range check.
         */
        private int user_point_detail_level;
        private String user_point_remark;

        public String getUser_point_id() {
            return user_point_id;
        }

        public void setUser_point_id(String user_point_id) {
            this.user_point_id = user_point_id;
        }

        public String getUser_point_detail_add_up_score() {
            return user_point_detail_add_up_score;
        }

        public void setUser_point_detail_add_up_score(String user_point_detail_add_up_score) {
            this.user_point_detail_add_up_score = user_point_detail_add_up_score;
        }

        public String getUser_point_detail_available_score() {
            return user_point_detail_available_score;
        }

        public void setUser_point_detail_available_score(String user_point_detail_available_score) {
            this.user_point_detail_available_score = user_point_detail_available_score;
        }

        public String getUser_point_detail_change_score() {
            return user_point_detail_change_score;
        }

        public void setUser_point_detail_change_score(String user_point_detail_change_score) {
            this.user_point_detail_change_score = user_point_detail_change_score;
        }

        public int getUser_point_detail_level() {
            return user_point_detail_level;
        }

        public void setUser_point_detail_level(int user_point_detail_level) {
            this.user_point_detail_level = user_point_detail_level;
        }

        public String getUser_point_remark() {
            return user_point_remark;
        }

        public void setUser_point_remark(String user_point_remark) {
            this.user_point_remark = user_point_remark;
        }
    }
}
