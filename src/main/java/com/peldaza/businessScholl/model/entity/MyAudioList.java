/*
 * Carries a list of audio courses with a total count on top of JsonBean, through one Attr that
 * holds a list of Audio entries and a totalcount. Audio and Attr are non-static inner classes, so
 * code that builds either one directly needs an enclosing MyAudioList instance. Every accessor
 * stores or returns its field without checks or copying.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class MyAudioList extends JsonBean {
    private Attr attributes;

    public Attr getAttributes() {
        return attributes;
    }

    public void setAttributes(Attr attributes) {
        this.attributes = attributes;
    }

    /**
     * One course entry. Counters and flags are ints that default to 0, the two times are longs,
     * and the text fields stay null until set.
     */
    public class Audio {
        private String course_detail;
        /**
         * course_is_selected, course_is_special and course_is_delete are ints, not booleans, so
         * any value passes through unchanged; nothing here maps them to true or false.
         */
        private int course_is_selected;
        private int course_is_special;
        private int course_is_delete;
        private String course_id;
        private String course_type;
        private String course_title;
        private int course_times;
        private long course_create_time;
        private long course_start_time;
        private String course_image;
        private int course_state;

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
    }


    /**
     * Holds the course list together with totalcount. totalcount is a separate int and is not
     * derived from coursesList, so the two can differ; for example, totalcount can be 25 while the
     * list has 10 entries.
     */
    public class Attr {
        /**
         * Null until set, so callers iterating it need a null check when no list was given.
         */
        private List<Audio> coursesList;
        private int totalcount;

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public List<Audio> getCoursesList() {
            return coursesList;
        }

        public void setCoursesList(List<Audio> coursesList) {
            this.coursesList = coursesList;
        }
    }
}
