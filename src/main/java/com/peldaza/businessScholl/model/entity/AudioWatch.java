/*
 * Gson model of a course-watchers reply: attributes.list holds one entry per viewer with an id, a
 * name and a head-picture url. The field names double as the JSON keys.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 课程观看者列表，总数 totalcount 来自 JsonBean
 */
public class AudioWatch extends JsonBean {

    /**
     * Stays null when the reply has no attributes object, as does list inside it.
     */
    private WatchAttr attributes;

    public WatchAttr getAttributes() {
        return attributes;
    }

    public void setAttributes(WatchAttr attributes) {
        this.attributes = attributes;
    }

    public class WatchAttr {
        private List<WatckList> list;

        public List<WatckList> getList() {
            return list;
        }

        public void setList(List<WatckList> list) {
            this.list = list;
        }
    }

    /**
     * One viewer entry; watch_id is kept as a string.
     */
    public class WatckList {
        private String watch_id;
        private String user_name;
        private String user_head_pic;

        public String getWatch_id() {
            return watch_id;
        }

        public void setWatch_id(String watch_id) {
            this.watch_id = watch_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_head_pic() {
            return user_head_pic;
        }

        public void setUser_head_pic(String user_head_pic) {
            this.user_head_pic = user_head_pic;
        }
    }
}
