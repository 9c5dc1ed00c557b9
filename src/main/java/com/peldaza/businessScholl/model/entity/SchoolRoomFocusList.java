/*
 * Holds a list of RoomFocus entries in obj, each pairing a user with a room plus names, an image
 * and a state, and a CountSize in attributes whose count is set apart from the list. Both nested
 * classes are inner classes, so instances are tied to an enclosing SchoolRoomFocusList. All
 * members are plain accessors with no checks.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class SchoolRoomFocusList extends JsonBean {

    /**
     * Returned by reference, not copied; null until setObj is called.
     */
    private List<RoomFocus> obj;
    /**
     * Can be null; count is not worked out from obj, so the two can disagree.
     */
    private CountSize attributes;

    public List<RoomFocus> getObj() {
        return obj;
    }

    public void setObj(List<RoomFocus> obj) {
        this.obj = obj;
    }

    public CountSize getAttributes() {
        return attributes;
    }

    public void setAttributes(CountSize attributes) {
        this.attributes = attributes;
    }

    /**
     * Separate from the CountSize nested in SchoolRecent despite the identical body.
     */
    public class CountSize {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * One user-to-room pairing; follow_state is the only int and follow_create_time the only long,
     * so both read 0 when absent while the String fields read null.
     */
    public class RoomFocus {

        private String follow_id;
        private String user_id;
        private String room_id;
        private String room_min_image;
        /**
         * A long; 0 when never set.
         */
        private long follow_create_time;
        private String user_openid;
        private String room_user_name;
        private String room_user_id;
        private String user_name;
        private int follow_state;

        public int getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(int follow_state) {
            this.follow_state = follow_state;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getRoom_user_id() {
            return room_user_id;
        }

        public void setRoom_user_id(String room_user_id) {
            this.room_user_id = room_user_id;
        }

        public String getRoom_user_name() {
            return room_user_name;
        }

        public void setRoom_user_name(String room_user_name) {
            this.room_user_name = room_user_name;
        }

        public String getUser_openid() {
            return user_openid;
        }

        public void setUser_openid(String user_openid) {
            this.user_openid = user_openid;
        }

        public long getFollow_create_time() {
            return follow_create_time;
        }

        public void setFollow_create_time(long follow_create_time) {
            this.follow_create_time = follow_create_time;
        }

        public String getRoom_min_image() {
            return room_min_image;
        }

        public void setRoom_min_image(String room_min_image) {
            this.room_min_image = room_min_image;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getFollow_id() {
            return follow_id;
        }

        public void setFollow_id(String follow_id) {
            this.follow_id = follow_id;
        }
    }
}
