/*
 * Wraps a single room rather than a list: obj holds one SchoolRoomDetail and attributes holds a
 * SchoolRoomSize of int counters and a state value for that room. Both nested types are inner
 * classes, so each instance belongs to an enclosing SchoolRoomIndex. The detail's
 * room_follow_times and the attributes' followtimes are held in two places and nothing here keeps
 * them equal. Every member is a bare getter/setter pair with no validation or computed values.
 */
package com.peldaza.businessScholl.model.entity;

public class SchoolRoomIndex extends JsonBean {

    /**
     * A single object, not a List as in the sibling list types, so callers read getObj() directly
     * and must handle null.
     */
    private SchoolRoomDetail obj;
    /**
     * Null until set, separate from obj; counters for the room are read from here and not from the
     * detail.
     */
    private SchoolRoomSize attributes;

    public SchoolRoomDetail getObj() {
        return obj;
    }

    public void setObj(SchoolRoomDetail obj) {
        this.obj = obj;
    }

    public SchoolRoomSize getAttributes() {
        return attributes;
    }

    public void setAttributes(SchoolRoomSize attributes) {
        this.attributes = attributes;
    }

    /**
     * All five fields are primitive ints, so any value that was never set reads as 0, which
     * callers cannot tell from an explicit zero.
     */
    public class SchoolRoomSize{
        private int times;
        /**
         * followstate and followtimes differ only in suffix; the first is a single state value and
         * the second a count, kept in separate fields.
         */
        private int followstate;
        private int followtimes;
        /**
         * Counted separately from times; neither is derived from the other.
         */
        private int recordingTimes;
        /**
         * Plain int with no scaling or unit conversion done here; whatever unit it carries is set
         * by the code that fills it.
         */
        private int money;

        public int getFollowstate() {
            return followstate;
        }

        public void setFollowstate(int followstate) {
            this.followstate = followstate;
        }

        public int getRecordingTimes() {
            return recordingTimes;
        }

        public void setRecordingTimes(int recordingTimes) {
            this.recordingTimes = recordingTimes;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getFollowtimes() {
            return followtimes;
        }

        public void setFollowtimes(int followtimes) {
            this.followtimes = followtimes;
        }
    }

    /**
     * One room's stored fields; ints for flags and counts, longs for times, Strings for ids,
     * names, images and room_sort.
     */
    public class SchoolRoomDetail{

        private String room_id;
        private String room_name;
        private String room_min_image;
        private String room_detail;
        private String room_bg_image;
        /**
         * room_is_reward, room_is_delete, room_is_selected and room_is_special are ints, not
         * booleans, so any int value is accepted; this class does not limit them to 0 and 1.
         */
        private int room_is_reward;
        private int room_is_delete;
        /**
         * room_create_time and room_update_time are longs that read 0 when absent; nothing here
         * orders them or updates one from the other.
         */
        private long room_create_time;
        private String user_id;
        private String user_name;
        private long room_update_time;
        /**
         * Held as a String, so comparing rooms by this field sorts by text, not by number: "10"
         * comes before "9".
         */
        private String room_sort;
        private String admin_id;
        private String admin_name;
        private String room_type;
        private int room_is_selected;
        private int room_is_special;

        /**
         * Counts the same kind of thing as SchoolRoomSize.followtimes but in a separate field;
         * setting one leaves the other unchanged.
         */
        private int room_follow_times;//关注数

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getRoom_min_image() {
            return room_min_image;
        }

        public void setRoom_min_image(String room_min_image) {
            this.room_min_image = room_min_image;
        }

        public String getRoom_detail() {
            return room_detail;
        }

        public void setRoom_detail(String room_detail) {
            this.room_detail = room_detail;
        }

        public String getRoom_bg_image() {
            return room_bg_image;
        }

        public void setRoom_bg_image(String room_bg_image) {
            this.room_bg_image = room_bg_image;
        }

        public int getRoom_is_reward() {
            return room_is_reward;
        }

        public void setRoom_is_reward(int room_is_reward) {
            this.room_is_reward = room_is_reward;
        }

        public int getRoom_is_delete() {
            return room_is_delete;
        }

        public void setRoom_is_delete(int room_is_delete) {
            this.room_is_delete = room_is_delete;
        }

        public long getRoom_create_time() {
            return room_create_time;
        }

        public void setRoom_create_time(long room_create_time) {
            this.room_create_time = room_create_time;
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

        public long getRoom_update_time() {
            return room_update_time;
        }

        public void setRoom_update_time(long room_update_time) {
            this.room_update_time = room_update_time;
        }

        public String getRoom_sort() {
            return room_sort;
        }

        public void setRoom_sort(String room_sort) {
            this.room_sort = room_sort;
        }

        public int getRoom_follow_times() {
            return room_follow_times;
        }

        public void setRoom_follow_times(int room_follow_times) {
            this.room_follow_times = room_follow_times;
        }

        public String getRoom_type() {
            return room_type;
        }

        public void setRoom_type(String room_type) {
            this.room_type = room_type;
        }

        public int getRoom_is_selected() {
            return room_is_selected;
        }

        public void setRoom_is_selected(int room_is_selected) {
            this.room_is_selected = room_is_selected;
        }

        public int getRoom_is_special() {
            return room_is_special;
        }

        public void setRoom_is_special(int room_is_special) {
            this.room_is_special = room_is_special;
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
