/*
 * Holds a page of recent viewing records: the obj list carries one SchoolRecentItem per entry, and
 * attributes carries a CountSize with a single count, on top of whatever JsonBean adds. Both
 * nested types are inner (non-static) classes, so each instance is bound to an enclosing
 * SchoolRecent and, built by hand, needs the form recent.new SchoolRecentItem(). Nothing here ties
 * count to the size of obj; each is set on its own and they can differ. Every member is a plain
 * field with a getter and setter, with no checks or derived values.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class SchoolRecent extends JsonBean {

    /**
     * Null until setAttributes is called, so a caller chaining getAttributes().getCount() must
     * check for null first.
     */
    private CountSize attributes;
    /**
     * Stored and returned by reference with no copy, so adding to or clearing the list from
     * getObj() changes this object's contents; null when never set, which is distinct from an
     * empty list.
     */
    private List<SchoolRecentItem> obj;

    public List<SchoolRecentItem> getObj() {
        return obj;
    }

    public void setObj(List<SchoolRecentItem> obj) {
        this.obj = obj;
    }

    public CountSize getAttributes() {
        return attributes;
    }

    public void setAttributes(CountSize attributes) {
        this.attributes = attributes;
    }

    /**
     * Shares its shape with the CountSize in SchoolRoomFocusList but is a separate type, so an
     * instance of one cannot be passed where the other is expected.
     */
    public class CountSize{
        /**
         * A primitive int, so a count that was never set reads as 0 and cannot be told apart from
         * a real zero.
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
     * Flat record mixing viewing, course and user fields for one entry; as an inner class it keeps
     * a hidden reference to the SchoolRecent that created it.
     */
    public class SchoolRecentItem{

        private String watch_id;
        private String course_id;
        private String course_name;
        private String user_id;
        private String user_name;
        /**
         * A long, unlike the String ids around it; it reads 0 when not set.
         */
        private long watch_create_time;
        /**
         * watch_state and watch_status are two independent ints with their own accessors; setting
         * one leaves the other unchanged.
         */
        private int watch_state;
        private int watch_status;
        private String admin_id;
        private String admin_name;
        private String imgSrc;
        private int watchtime;
        private String user_head_pic;
        /**
         * coursePrice and course_price are separate String fields, and courseIsBuy (an int) and
         * course_is_buy (a String) are separate too; each has its own getter and setter and none
         * copies its value to its partner, so code reading one must know which one was filled.
         */
        private String coursePrice;//是否收费
        private int courseIsBuy;
        private String course_price;//是否收费
        private String course_is_buy;
        private String course_image;
        /**
         * Primitive int like watchtime, so 0 is what a reader gets both for an absent value and an
         * actual zero.
         */
        private int course_times;
        private String course_create_userid;
        private String course_create_user;
        /**
         * course_title and course_name are separate Strings; nothing here fills one from the
         * other.
         */
        private String course_title;

        public String getWatch_id() {
            return watch_id;
        }

        public void setWatch_id(String watch_id) {
            this.watch_id = watch_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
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

        public long getWatch_create_time() {
            return watch_create_time;
        }

        public void setWatch_create_time(long watch_create_time) {
            this.watch_create_time = watch_create_time;
        }

        public int getWatch_state() {
            return watch_state;
        }

        public void setWatch_state(int watch_state) {
            this.watch_state = watch_state;
        }

        public int getWatch_status() {
            return watch_status;
        }

        public void setWatch_status(int watch_status) {
            this.watch_status = watch_status;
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

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public int getWatchtime() {
            return watchtime;
        }

        public void setWatchtime(int watchtime) {
            this.watchtime = watchtime;
        }

        public String getUser_head_pic() {
            return user_head_pic;
        }

        public void setUser_head_pic(String user_head_pic) {
            this.user_head_pic = user_head_pic;
        }

        public String getCoursePrice() {
            return coursePrice;
        }

        public void setCoursePrice(String coursePrice) {
            this.coursePrice = coursePrice;
        }

        public int getCourseIsBuy() {
            return courseIsBuy;
        }

        public void setCourseIsBuy(int courseIsBuy) {
            this.courseIsBuy = courseIsBuy;
        }

        public String getCourse_price() {
            return course_price;
        }

        public void setCourse_price(String course_price) {
            this.course_price = course_price;
        }

        public String getCourse_is_buy() {
            return course_is_buy;
        }

        public void setCourse_is_buy(String course_is_buy) {
            this.course_is_buy = course_is_buy;
        }

        public String getCourse_image() {
            return course_image;
        }

        public void setCourse_image(String course_image) {
            this.course_image = course_image;
        }

        public int getCourse_times() {
            return course_times;
        }

        public void setCourse_times(int course_times) {
            this.course_times = course_times;
        }

        public String getCourse_create_userid() {
            return course_create_userid;
        }

        public void setCourse_create_userid(String course_create_userid) {
            this.course_create_userid = course_create_userid;
        }

        public String getCourse_create_user() {
            return course_create_user;
        }

        public void setCourse_create_user(String course_create_user) {
            this.course_create_user = course_create_user;
        }

        public String getCourse_title() {
            return course_title;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }
    }
}
