/*
 * Holds a list of video type entries in a JsonBean subclass. Each entry is a SchoolVideoTypeItem
 * made of stored strings, one long and one boolean selection flag. The flag starts false on every
 * item, and nothing here clears the other items when one is selected, so keeping a single
 * selection is up to callers. SchoolVideoTypeItem is an inner class, so outside code creates it
 * through a SchoolVideoType instance.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class SchoolVideoType extends JsonBean{

    /**
     * Null until setItems runs. The getter returns this same list, so edits made through it change
     * the stored items.
     */
    private List<SchoolVideoTypeItem> items;

    public List<SchoolVideoTypeItem> getItems() {
        return items;
    }

    public void setItems(List<SchoolVideoTypeItem> items) {
        this.items = items;
    }

    public class SchoolVideoTypeItem{
        private String type_id;
        private String type_name;
        /**
         * A long with no unit fixed here; it reads 0 until set.
         */
        private long type_create_date;
        private String  remark;
        private String type_delete_flag;
        private String  type_log_img;
        /**
         * Held as a String, so ordering by it compares text unless it is parsed first: as text,
         * "10" sorts before "9".
         */
        private String type_show_sort;
        private String  company_id;
        private String  company_name;
        /**
         * type_parent_id and subset are plain strings. Nothing here builds a tree from them or
         * checks that a parent id exists.
         */
        private String  type_parent_id;
        private String  subset;
        //选中标记
        private boolean isSelect;


        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public long getType_create_date() {
            return type_create_date;
        }

        public void setType_create_date(long type_create_date) {
            this.type_create_date = type_create_date;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getType_delete_flag() {
            return type_delete_flag;
        }

        public void setType_delete_flag(String type_delete_flag) {
            this.type_delete_flag = type_delete_flag;
        }

        public String getType_log_img() {
            return type_log_img;
        }

        public void setType_log_img(String type_log_img) {
            this.type_log_img = type_log_img;
        }

        public String getType_show_sort() {
            return type_show_sort;
        }

        public void setType_show_sort(String type_show_sort) {
            this.type_show_sort = type_show_sort;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getType_parent_id() {
            return type_parent_id;
        }

        public void setType_parent_id(String type_parent_id) {
            this.type_parent_id = type_parent_id;
        }

        public String getSubset() {
            return subset;
        }

        public void setSubset(String subset) {
            this.subset = subset;
        }

        /**
         * Named isSelect and setSelect, these accessors expose a bean property called select
         * rather than isSelect, following the JavaBean boolean naming pattern.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
