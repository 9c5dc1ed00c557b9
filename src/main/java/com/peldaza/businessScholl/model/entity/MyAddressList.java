/*
 * Carries the user's shipping address list as a server reply. It has the inherited status fields
 * plus an items list whose entries are the nested Address type, one per saved address.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 我的收货地址列表
 */
public class MyAddressList extends JsonBean {

    private List<Address> items;

    public List<Address> getItems() {
        return items;
    }

    public void setItems(List<Address> items) {
        this.items = items;
    }

    /**
     * Address is an inner (non-static) class, so code that builds one outside deserialization
     * needs an enclosing MyAddressList, as in list.new Address().
     */
    public class Address {
        private String address_id;
        private String user_name;
        private String user_phone;
        /**
         * The province, city, town and detail parts are kept as four separate strings, and nothing
         * in this class joins them into one line.
         */
        private String address_privince;
        private String address_city;
        private String address_town;
        private String address_detail;
        /**
         * 1 为默认地址
         */
        private int user_is_default;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getAddress_privince() {
            return address_privince;
        }

        public void setAddress_privince(String address_privince) {
            this.address_privince = address_privince;
        }

        public String getAddress_city() {
            return address_city;
        }

        public void setAddress_city(String address_city) {
            this.address_city = address_city;
        }

        public String getAddress_town() {
            return address_town;
        }

        public void setAddress_town(String address_town) {
            this.address_town = address_town;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }

        public int getUser_is_default() {
            return user_is_default;
        }

        public void setUser_is_default(int user_is_default) {
            this.user_is_default = user_is_default;
        }
    }
}
