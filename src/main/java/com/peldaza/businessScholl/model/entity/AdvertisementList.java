/*
 * Holds an advertisement list response in three levels: the outer object carries attributes,
 * attributes carry items, and each item is an Advertisement with id, channel, name, description,
 * link, image link, sort and status. Callers reach an ad through getAttributes().getItems(), and
 * either step returns null when that level was never set.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class AdvertisementList extends JsonBean {

    private Attributes attributes;

    /**
     * Non-static inner class, so an instance needs an enclosing AdvertisementList.
     */
    public class Attributes {
        private List<Advertisement> items;

        public List<Advertisement> getItems() {
            return items;
        }

        public void setItems(List<Advertisement> items) {
            this.items = items;
        }
    }

    /**
     * Also a non-static inner class; its field names keep their snake_case form as written, so any
     * mapping that matches by field name needs those exact keys.
     */
    public class Advertisement {
        private String advertisement_id;
        /**
         * Channel and status are primitive ints that default to 0, so an unset value can't be told
         * apart from an explicit 0.
         */
        private int    advertisement_channel;
        private String advertisement_name;
        private String advertisement_desc;
        private String advertisement_url;
        private String advertisement_image_url;
        /**
         * Sort is held as a String, so comparing two values orders them as text, where "10" comes
         * before "9".
         */
        private String advertisement_sort;
        private int    advertisement_status;

        public String getAdvertisement_id() {
            return advertisement_id;
        }

        public void setAdvertisement_id(String advertisement_id) {
            this.advertisement_id = advertisement_id;
        }

        public int getAdvertisement_channel() {
            return advertisement_channel;
        }

        public void setAdvertisement_channel(int advertisement_channel) {
            this.advertisement_channel = advertisement_channel;
        }

        public String getAdvertisement_name() {
            return advertisement_name;
        }

        public void setAdvertisement_name(String advertisement_name) {
            this.advertisement_name = advertisement_name;
        }

        public String getAdvertisement_desc() {
            return advertisement_desc;
        }

        public void setAdvertisement_desc(String advertisement_desc) {
            this.advertisement_desc = advertisement_desc;
        }

        public String getAdvertisement_url() {
            return advertisement_url;
        }

        public void setAdvertisement_url(String advertisement_url) {
            this.advertisement_url = advertisement_url;
        }

        public String getAdvertisement_image_url() {
            return advertisement_image_url;
        }

        public void setAdvertisement_image_url(String advertisement_image_url) {
            this.advertisement_image_url = advertisement_image_url;
        }

        public String getAdvertisement_sort() {
            return advertisement_sort;
        }

        public void setAdvertisement_sort(String advertisement_sort) {
            this.advertisement_sort = advertisement_sort;
        }

        public int getAdvertisement_status() {
            return advertisement_status;
        }

        public void setAdvertisement_status(int advertisement_status) {
            this.advertisement_status = advertisement_status;
        }
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
}
