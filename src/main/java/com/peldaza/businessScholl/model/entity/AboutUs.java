/*
 * Holds the about-us response as a nested Obj that carries content, image, URL and phone strings;
 * the outer class adds only the obj field to JsonBean.
 */
package com.peldaza.businessScholl.model.entity;

/**
 * 关于我们
 */
public class AboutUs extends JsonBean {

    /**
     * Null until set, so callers of getObj() must handle a null result before reading any field.
     */
    private Obj obj;

    /**
     * Obj is a non-static inner class, so creating one in code needs an enclosing AboutUs
     * instance, as in about.new Obj().
     */
    public class Obj {
        private String aboutus_content;
        private String aboutus_image;
        private String aboutus_url;
        private String aboutus_phone;

        public String getAboutus_phone() {
            return aboutus_phone;
        }

        public void setAboutus_phone(String aboutus_phone) {
            this.aboutus_phone = aboutus_phone;
        }

        public String getAboutus_url() {
            return aboutus_url;
        }

        public void setAboutus_url(String aboutus_url) {
            this.aboutus_url = aboutus_url;
        }

        public String getAboutus_image() {
            return aboutus_image;
        }

        public void setAboutus_image(String aboutus_image) {
            this.aboutus_image = aboutus_image;
        }

        public String getAboutus_content() {
            return aboutus_content;
        }

        public void setAboutus_content(String aboutus_content) {
            this.aboutus_content = aboutus_content;
        }
    }

    public Obj getObj() {
        return obj;
    }

    public void setObj(Obj obj) {
        this.obj = obj;
    }
}
