/*
 * Holds a list of Integral records, each pairing points-detail fields (create time, course name,
 * core, state, type) with points-level fields (user points id, level remark, is_delete flag).
 * items stays null until set, and Integral is a non-static inner class, so building one in code
 * needs an enclosing IntegralList.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class IntegralList extends JsonBean {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<Integral> items;


    public class Integral {
        /**
         * Create time, core, state and type are primitives, so values never set read as 0 rather
         * than null, and a 0 state or type can't be told apart from an unset one.
         */
        private long   user_points_detail_create_time;
        private String points_points_detail_course_name;
        private int    user_points_detail_core;
        private int    user_points_detail_state;
        private int    user_points_detail_type;

        /**
         * Fields from here down form the points-level group; points_level_is_delete is an int, not
         * a boolean, so any true or false reading of it is left to the caller.
         */
        private String user_points_id;
        private String points_level_remark;
        private int points_level_is_delete;

        public String getUser_points_id() {
            return user_points_id;
        }

        public void setUser_points_id(String user_points_id) {
            this.user_points_id = user_points_id;
        }

        public String getPoints_points_detail_course_name() {
            return points_points_detail_course_name;
        }

        public void setPoints_points_detail_course_name(String points_points_detail_course_name) {
            this.points_points_detail_course_name = points_points_detail_course_name;
        }

        public String getPoints_level_remark() {
            return points_level_remark;
        }

        public void setPoints_level_remark(String points_level_remark) {
            this.points_level_remark = points_level_remark;
        }

        public long getUser_points_detail_create_time() {
            return user_points_detail_create_time;
        }

        public void setUser_points_detail_create_time(long user_points_detail_create_time) {
            this.user_points_detail_create_time = user_points_detail_create_time;
        }

        public int getUser_points_detail_state() {
            return user_points_detail_state;
        }

        public void setUser_points_detail_state(int user_points_detail_state) {
            this.user_points_detail_state = user_points_detail_state;
        }

        public int getUser_points_detail_core() {
            return user_points_detail_core;
        }

        public void setUser_points_detail_core(int user_points_detail_core) {
            this.user_points_detail_core = user_points_detail_core;
        }

        public int getUser_points_detail_type() {
            return user_points_detail_type;
        }

        public void setUser_points_detail_type(int user_points_detail_type) {
            this.user_points_detail_type = user_points_detail_type;
        }

        public int getPoints_level_is_delete() {
            return points_level_is_delete;
        }

        public void setPoints_level_is_delete(int points_level_is_delete) {
            this.points_level_is_delete = points_level_is_delete;
        }
    }

    public List<Integral> getItems() {
        return items;
    }

    public void setItems(List<Integral> items) {
        this.items = items;
    }
}
