/*
 * Holds a list of Video recordings in items on top of JsonBean. Video is a non-static inner class
 * with id, title, type, image, detail and url strings, a long creation time and two int fields.
 * The accessors only store and return fields.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class MyVideoList extends JsonBean {

    /**
     * Null until set. The getter returns the same list, so changes the caller makes to it also
     * change this object.
     */
    private List<Video> items;

    public List<Video> getItems() {
        return items;
    }

    public void setItems(List<Video> items) {
        this.items = items;
    }

    /**
     * A non-static inner class, so code that creates a Video itself needs an enclosing MyVideoList
     * instance, written as outer.new Video().
     */
    public class Video {
        private String recording_id;
        private String recording_title;
        private String recording_type;
        private String recording_image;
        private String recording_detail;
        private String recording_url;
        /**
         * recording_create_time is a long, like the creation times of the other entities here.
         */
        private long recording_create_time;
        /**
         * recording_times and recording_state default to 0 and accept any int; nothing here limits
         * their values.
         */
        private int recording_times;
        private int recording_state;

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

        public long getRecording_create_time() {
            return recording_create_time;
        }

        public void setRecording_create_time(long recording_create_time) {
            this.recording_create_time = recording_create_time;
        }
    }
}
