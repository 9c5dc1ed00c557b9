/*
 * Gson model of a course-guests reply: obj is the guest list and attributes.count is the total
 * number of guests. The field names are the JSON keys, including the camel-case imgSrc beside the
 * snake-case ones.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 课程嘉宾列表
 */
public class Guest extends JsonBean {

    /**
     * Null, not empty, when the reply carries no obj array.
     */
    private List<GuestObj> obj;
    /**
     * Stays null if the reply has no attributes, so the total is then unavailable rather than 0.
     */
    private GuestAttr attributes;

    public List<GuestObj> getObj() {
        return obj;
    }

    public void setObj(List<GuestObj> obj) {
        this.obj = obj;
    }

    public GuestAttr getAttributes() {
        return attributes;
    }

    public void setAttributes(GuestAttr attributes) {
        this.attributes = attributes;
    }

    public class GuestAttr {
        /**
         * 嘉宾总数
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * One guest: id, display name and picture url.
     */
    public class GuestObj {
        private String guest_id;
        /**
         * 为 null 时显示“管理员”
         */
        private String guest_user_name;
        private String imgSrc;

        public String getGuest_id() {
            return guest_id;
        }

        public void setGuest_id(String guest_id) {
            this.guest_id = guest_id;
        }

        public String getGuest_user_name() {
            return guest_user_name;
        }

        public void setGuest_user_name(String guest_user_name) {
            this.guest_user_name = guest_user_name;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }
    }
}
