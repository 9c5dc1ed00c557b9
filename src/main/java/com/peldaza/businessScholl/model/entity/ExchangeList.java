/*
 * Serves several exchange responses with one type: items holds a list of Exchange orders, obj
 * holds a single order, and attributes holds product data as a list of Products thumbnails plus
 * one DetailProducts record. Which of the three fields is filled depends on the response, and
 * unset ones stay null. ExchangeAttributes also offers a lookup from a product id to its Products
 * entry. Each nested type is a non-static inner class, so creating one in code needs an
 * ExchangeList instance.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 兑换中心实体类
 */
public class ExchangeList extends JsonBean {

    /**
     * Null unless set, so getAttributes() must be checked for null before calling
     * getProductsByProId on it.
     */
    private ExchangeAttributes attributes;
    /**
     * List form of the orders; obj below carries one order in the same Exchange shape.
     */
    private List<Exchange>     items;
    private Exchange          obj;

    public class Exchange {
        private String point_order_id;
        private String point_order_name;
        private String point_order_no;
        /**
         * Amount is a binary float, so a decimal amount such as 0.1 is stored approximately and
         * sums or equality checks can be off in the last digits.
         */
        private float point_order_amount;
        /**
         * Create time and status are primitives, so a value never set reads as 0 rather than null.
         */
        private long  point_order_create_time;
        private int point_order_status;
        private String point_order_produce_id;
        private String point_order_logistics_type;
        private String point_order_logistics_postid;
        private String pro_min_img_url;

        public String getPoint_order_id() {
            return point_order_id;
        }

        public void setPoint_order_id(String point_order_id) {
            this.point_order_id = point_order_id;
        }

        public String getPoint_order_name() {
            return point_order_name;
        }

        public void setPoint_order_name(String point_order_name) {
            this.point_order_name = point_order_name;
        }

        public String getPoint_order_no() {
            return point_order_no;
        }

        public void setPoint_order_no(String point_order_no) {
            this.point_order_no = point_order_no;
        }

        public float getPoint_order_amount() {
            return point_order_amount;
        }

        public void setPoint_order_amount(float point_order_amount) {
            this.point_order_amount = point_order_amount;
        }

        public long getPoint_order_create_time() {
            return point_order_create_time;
        }

        public void setPoint_order_create_time(long point_order_create_time) {
            this.point_order_create_time = point_order_create_time;
        }

        public int getPoint_order_status() {
            return point_order_status;
        }

        public void setPoint_order_status(int point_order_status) {
            this.point_order_status = point_order_status;
        }

        public String getPoint_order_produce_id() {
            return point_order_produce_id;
        }

        public void setPoint_order_produce_id(String point_order_produce_id) {
            this.point_order_produce_id = point_order_produce_id;
        }

        public String getPro_min_img_url() {
            return pro_min_img_url;
        }

        public void setPro_min_img_url(String pro_min_img_url) {
            this.pro_min_img_url = pro_min_img_url;
        }

        public String getPoint_order_logistics_type() {
            return point_order_logistics_type;
        }

        public void setPoint_order_logistics_type(String point_order_logistics_type) {
            this.point_order_logistics_type = point_order_logistics_type;
        }

        public String getPoint_order_logistics_postid() {
            return point_order_logistics_postid;
        }

        public void setPoint_order_logistics_postid(String point_order_logistics_postid) {
            this.point_order_logistics_postid = point_order_logistics_postid;
        }
    }

    public class ExchangeAttributes {
        private List<Products>       products;
        private DetailProducts pro;

        public DetailProducts getPro() {
            return pro;
        }

        public void setPro(DetailProducts pro) {
            this.pro = pro;
        }

        public List<Products> getProducts() {
            return products;
        }

        public void setProducts(List<Products> products) {
            this.products = products;
        }

        /**
         * Scans products in order and returns the first whose pro_id equals proId, so with
         * duplicates the earlier entry wins; for products with pro_id "a" then "b" and proId "b"
         * it returns the second. It returns null when the list is null, empty or has no match.
         * proId must not be null while the list has entries, since equals is called on it; entries
         * with a null pro_id never match.
         */
        public Products getProductsByProId(String proId) {
            if (products != null && !products.isEmpty()) {
                for (Products product : products) {
                    if (proId.equals(product.getPro_id())) {
                        return product;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Full record for one product. Price, sale price, num, type and sort are Strings, so any
     * arithmetic or numeric ordering needs parsing first, while create_date is a long.
     */
    public class DetailProducts {
        private String pro_id;
        private String pro_name;
        private String pro_price;
        private String pro_sale_price;
        private String pro_min_img_url;
        private String pro_max_img_url;
        private String pro_num;
        private String pro_type;
        private String create_user_id;
        private long   create_date;

        /**
         * Primitive int, so it reads 0 when never set.
         */
        private int pro_integral;
        private String pro_sort;

        public String getPro_id() {
            return pro_id;
        }

        public void setPro_id(String pro_id) {
            this.pro_id = pro_id;
        }

        public String getPro_name() {
            return pro_name;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }

        public String getPro_price() {
            return pro_price;
        }

        public void setPro_price(String pro_price) {
            this.pro_price = pro_price;
        }

        public String getPro_sale_price() {
            return pro_sale_price;
        }

        public void setPro_sale_price(String pro_sale_price) {
            this.pro_sale_price = pro_sale_price;
        }

        public String getPro_min_img_url() {
            return pro_min_img_url;
        }

        public void setPro_min_img_url(String pro_min_img_url) {
            this.pro_min_img_url = pro_min_img_url;
        }

        public String getPro_max_img_url() {
            return pro_max_img_url;
        }

        public void setPro_max_img_url(String pro_max_img_url) {
            this.pro_max_img_url = pro_max_img_url;
        }

        public String getPro_num() {
            return pro_num;
        }

        public void setPro_num(String pro_num) {
            this.pro_num = pro_num;
        }

        public String getPro_type() {
            return pro_type;
        }

        public void setPro_type(String pro_type) {
            this.pro_type = pro_type;
        }

        public String getCreate_user_id() {
            return create_user_id;
        }

        public void setCreate_user_id(String create_user_id) {
            this.create_user_id = create_user_id;
        }

        public long getCreate_date() {
            return create_date;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

        public String getPro_sort() {
            return pro_sort;
        }

        public void setPro_sort(String pro_sort) {
            this.pro_sort = pro_sort;
        }

        public int getPro_integral() {
            return pro_integral;
        }

        public void setPro_integral(int pro_integral) {
            this.pro_integral = pro_integral;
        }
    }

    /**
     * Slim id-plus-thumbnail entry; its pro_id is the value getProductsByProId matches against.
     */
    public class Products {
        private String pro_id;
        private String pro_min_img_url;

        public String getPro_id() {
            return pro_id;
        }

        public void setPro_id(String pro_id) {
            this.pro_id = pro_id;
        }

        public String getPro_min_img_url() {
            return pro_min_img_url;
        }

        public void setPro_min_img_url(String pro_min_img_url) {
            this.pro_min_img_url = pro_min_img_url;
        }
    }

    public Exchange getObj() {
        return obj;
    }

    public void setObj(Exchange obj) {
        this.obj = obj;
    }

    public ExchangeAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(ExchangeAttributes attributes) {
        this.attributes = attributes;
    }

    public List<Exchange> getItems() {
        return items;
    }

    public void setItems(List<Exchange> items) {
        this.items = items;
    }
}
