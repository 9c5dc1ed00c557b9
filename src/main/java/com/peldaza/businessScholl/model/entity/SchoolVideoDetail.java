/*
 * Holds a video detail response as plain data. The JsonBean subclass carries a SchoolVideo in obj
 * and, separately, a SchoolVideoDetailAttr that holds another SchoolVideo plus lists of ShareItem
 * and WatchItem rows. Nothing links obj to attributes.videoObj, so setting one leaves the other
 * unchanged, and a reader must know which one was filled. Every nested class is inner
 * (non-static), so outside code creates one through a SchoolVideoDetail instance, as in detail.new
 * WatchItem().
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class SchoolVideoDetail extends JsonBean{

    /**
     * Both attributes and obj start null, and each getter returns null until its setter runs.
     */
    private SchoolVideoDetailAttr attributes;
    private SchoolVideo obj;

    public SchoolVideo getObj() {
        return obj;
    }

    public void setObj(SchoolVideo obj) {
        this.obj = obj;
    }

    public SchoolVideoDetailAttr getAttributes() {
        return attributes;
    }

    public void setAttributes(SchoolVideoDetailAttr attributes) {
        this.attributes = attributes;
    }

    /**
     * Groups the video with its share and watch lists. Each list stays null until set.
     */
    public class SchoolVideoDetailAttr {
        private SchoolVideo videoObj;
        /**
         * The setter stores the list reference and the getter returns that same object, so changes
         * made through it show up in this holder.
         */
        private List<ShareItem> sharelist;
        private List<WatchItem> watchlist;

        public List<WatchItem> getWatchlist() {
            return watchlist;
        }

        public void setWatchlist(List<WatchItem> watchlist) {
            this.watchlist = watchlist;
        }

        public SchoolVideo getVideoObj() {
            return videoObj;
        }

        public void setVideoObj(SchoolVideo videoObj) {
            this.videoObj = videoObj;
        }

        public List<ShareItem> getSharelist() {
            return sharelist;
        }

        public void setSharelist(List<ShareItem> sharelist) {
            this.sharelist = sharelist;
        }


    }

    /**
     * One share row. recording_share_count is an int that reads 0 when unset, and no field is
     * checked.
     */
    public class ShareItem{
        private String recording_share_user_id;
        private String recording_share_user_name;
        private String recording_share_user_topic;
        private int recording_share_count;

        public String getRecording_share_user_id() {
            return recording_share_user_id;
        }

        public void setRecording_share_user_id(String recording_share_user_id) {
            this.recording_share_user_id = recording_share_user_id;
        }

        public String getRecording_share_user_name() {
            return recording_share_user_name;
        }

        public void setRecording_share_user_name(String recording_share_user_name) {
            this.recording_share_user_name = recording_share_user_name;
        }

        public String getRecording_share_user_topic() {
            return recording_share_user_topic;
        }

        public void setRecording_share_user_topic(String recording_share_user_topic) {
            this.recording_share_user_topic = recording_share_user_topic;
        }

        public int getRecording_share_count() {
            return recording_share_count;
        }

        public void setRecording_share_count(int recording_share_count) {
            this.recording_share_count = recording_share_count;
        }
    }

    /**
     * One watch record. rec_id is stored as given and is not compared with videoObj or any other
     * field.
     */
    public class WatchItem{
        /**
         * Keeps the spelling rec_wartch_id, and its accessors follow it as getRec_wartch_id and
         * setRec_wartch_id, so code looking for a rec_watch_id accessor will not find one.
         */
        private String rec_wartch_id;
        private String rec_id;
        private String rec_watch_user_id;
        private String rec_watch_user_name;
        private String rec_watch_user_phone;
        private String rec_watch_user_topic;
        /**
         * A long with no unit fixed here; it reads 0 until set.
         */
        private long rec_watch_create_time;
        /**
         * An int flag rather than a boolean, so any value can be stored; it reads 0 until set.
         */
        private int  rec_watch_is_delete;
        private String admin_id;
        private String admin_name;
        /**
         * Spelled rec_sourse_id, and its getter and setter carry the same spelling.
         */
        private String rec_sourse_id;


        public String getRec_wartch_id() {
            return rec_wartch_id;
        }

        public void setRec_wartch_id(String rec_wartch_id) {
            this.rec_wartch_id = rec_wartch_id;
        }

        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getRec_watch_user_id() {
            return rec_watch_user_id;
        }

        public void setRec_watch_user_id(String rec_watch_user_id) {
            this.rec_watch_user_id = rec_watch_user_id;
        }

        public String getRec_watch_user_name() {
            return rec_watch_user_name;
        }

        public void setRec_watch_user_name(String rec_watch_user_name) {
            this.rec_watch_user_name = rec_watch_user_name;
        }

        public String getRec_watch_user_phone() {
            return rec_watch_user_phone;
        }

        public void setRec_watch_user_phone(String rec_watch_user_phone) {
            this.rec_watch_user_phone = rec_watch_user_phone;
        }

        public String getRec_watch_user_topic() {
            return rec_watch_user_topic;
        }

        public void setRec_watch_user_topic(String rec_watch_user_topic) {
            this.rec_watch_user_topic = rec_watch_user_topic;
        }

        public long getRec_watch_create_time() {
            return rec_watch_create_time;
        }

        public void setRec_watch_create_time(long rec_watch_create_time) {
            this.rec_watch_create_time = rec_watch_create_time;
        }

        public int getRec_watch_is_delete() {
            return rec_watch_is_delete;
        }

        public void setRec_watch_is_delete(int rec_watch_is_delete) {
            this.rec_watch_is_delete = rec_watch_is_delete;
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

        public String getRec_sourse_id() {
            return rec_sourse_id;
        }

        public void setRec_sourse_id(String rec_sourse_id) {
            this.rec_sourse_id = rec_sourse_id;
        }
    }
}
