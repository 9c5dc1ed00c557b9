/*
 * Carries a page of course entries, all of it inside attributes: a SchoolRoomAttr pairs a
 * totalcount with the coursesList of SchoolRoomItem records. Unlike the sibling types, this class
 * declares no obj field of its own, so its single accessor pair is the route to the data. Both
 * nested types are inner classes, so instances belong to an enclosing SchoolRoomList and a
 * SchoolRoomItem cannot be built without one. totalcount is stored, not worked out from the list,
 * so it may differ from coursesList.size(). Fields are plain with getters and setters and no
 * checks.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class SchoolRoomList extends JsonBean {

    /**
     * The only field declared here; when it is null there is neither a count nor a list to read.
     */
    private SchoolRoomAttr attributes;

    public SchoolRoomAttr getAttributes() {
        return attributes;
    }

    public void setAttributes(SchoolRoomAttr attributes) {
        this.attributes = attributes;
    }

    /**
     * Groups the count and the list so both are reached through getAttributes(); either can be set
     * without the other.
     */
    public class SchoolRoomAttr {
        /**
         * A primitive int, so a missing total reads as 0 even when coursesList holds entries.
         */
        private int totalcount;
        /**
         * Returned by reference with no copy; null when never set, as opposed to an empty list.
         */
        private List<SchoolRoomItem> coursesList;

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public List<SchoolRoomItem> getCoursesList() {
            return coursesList;
        }

        public void setCoursesList(List<SchoolRoomItem> coursesList) {
            this.coursesList = coursesList;
        }
    }

    /**
     * One course record; flags and counts are ints, the two times are longs, and the rest,
     * including price and buy state, are Strings.
     */
    public class SchoolRoomItem{

        private String course_id ;
        /**
         * A plain String with its own getter and setter; this class neither transforms nor checks
         * it.
         */
        private String course_password ;
        private int course_times ;
        /**
         * course_is_buy and course_price are Strings here, while SchoolRecentItem holds the same
         * names as Strings but also has an int courseIsBuy, so the two item types are not
         * interchangeable.
         */
        private String course_is_buy ;
        private String course_price ;

        private String course_type ;
        private String course_title ;
        private String course_create_user ;

        private String course_image ;
        private String course_detail ;
        /**
         * course_is_selected, course_is_special and course_is_delete are ints, not booleans, so
         * values other than 0 and 1 are accepted.
         */
        private int course_is_selected ;
        private int course_is_special ;
        private int course_is_delete ;

        /**
         * course_create_time and course_start_time are longs and read 0 when absent; nothing here
         * checks one against the other.
         */
        private long course_create_time ;
        private String course_update_detail ;
        private String course_create_userid ;

        private String course_min_image ;
        /**
         * Held as a String, so ordering by it is textual: "10" sorts before "2".
         */
        private String course_sort ;
        private String user_id ;
        private String course_content ;

        private String room_id ;
        private long course_start_time ;
        /**
         * An int state, separate from course_type and from course_is_delete; each is set on its
         * own.
         */
        private int course_state ;
        /**
         * Mixes camelCase into a snake_case name and holds a String; any mapper that binds by
         * field name depends on this exact spelling, so renaming it changes which input fills it.
         */
        private String course_upperNumber ;

        /**
         * admin_id and admin_name sit alongside user_id and course_create_userid; all four are
         * independent Strings.
         */
        private String admin_id;
        private String admin_name;

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }

        public String getCourse_title() {
            return course_title;
        }

        public void setCourse_title(String course_title) {
            this.course_title = course_title;
        }

        public String getCourse_image() {
            return course_image;
        }

        public void setCourse_image(String course_image) {
            this.course_image = course_image;
        }

        public String getCourse_detail() {
            return course_detail;
        }

        public void setCourse_detail(String course_detail) {
            this.course_detail = course_detail;
        }

        public int getCourse_is_selected() {
            return course_is_selected;
        }

        public void setCourse_is_selected(int course_is_selected) {
            this.course_is_selected = course_is_selected;
        }

        public int getCourse_is_special() {
            return course_is_special;
        }

        public void setCourse_is_special(int course_is_special) {
            this.course_is_special = course_is_special;
        }

        public int getCourse_is_delete() {
            return course_is_delete;
        }

        public void setCourse_is_delete(int course_is_delete) {
            this.course_is_delete = course_is_delete;
        }

        public int getCourse_times() {
            return course_times;
        }

        public void setCourse_times(int course_times) {
            this.course_times = course_times;
        }

        public long getCourse_create_time() {
            return course_create_time;
        }

        public void setCourse_create_time(long course_create_time) {
            this.course_create_time = course_create_time;
        }

        public String getCourse_create_user() {
            return course_create_user;
        }

        public void setCourse_create_user(String course_create_user) {
            this.course_create_user = course_create_user;
        }

        public String getCourse_create_userid() {
            return course_create_userid;
        }

        public void setCourse_create_userid(String course_create_userid) {
            this.course_create_userid = course_create_userid;
        }

        public String getCourse_update_detail() {
            return course_update_detail;
        }

        public void setCourse_update_detail(String course_update_detail) {
            this.course_update_detail = course_update_detail;
        }

        public String getCourse_min_image() {
            return course_min_image;
        }

        public void setCourse_min_image(String course_min_image) {
            this.course_min_image = course_min_image;
        }

        public String getCourse_sort() {
            return course_sort;
        }

        public void setCourse_sort(String course_sort) {
            this.course_sort = course_sort;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCourse_content() {
            return course_content;
        }

        public void setCourse_content(String course_content) {
            this.course_content = course_content;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public long getCourse_start_time() {
            return course_start_time;
        }

        public void setCourse_start_time(long course_start_time) {
            this.course_start_time = course_start_time;
        }

        public int getCourse_state() {
            return course_state;
        }

        public void setCourse_state(int course_state) {
            this.course_state = course_state;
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

        public String getCourse_password() {
            return course_password;
        }

        public void setCourse_password(String course_password) {
            this.course_password = course_password;
        }

        public String getCourse_upperNumber() {
            return course_upperNumber;
        }

        public void setCourse_upperNumber(String course_upperNumber) {
            this.course_upperNumber = course_upperNumber;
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
