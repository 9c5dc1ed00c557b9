/*
 * Holds a JsonBean subclass whose attributes object wraps a list of SchoolVideo under the name
 * watchDate. The attributes field is public, so it can be read or replaced without the accessors.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class SchoolVideoRecent extends JsonBean {

    public SchoolVideoRecentAttr attributes;

    public SchoolVideoRecentAttr getAttributes() {
        return attributes;
    }

    public void setAttributes(SchoolVideoRecentAttr attributes) {
        this.attributes = attributes;
    }


    public class SchoolVideoRecentAttr{
        private List<SchoolVideo> watchDate;

        public List<SchoolVideo> getWatchDate() {
            return watchDate;
        }

        public void setWatchDate(List<SchoolVideo> watchDate) {
            this.watchDate = watchDate;
        }
    }
}
