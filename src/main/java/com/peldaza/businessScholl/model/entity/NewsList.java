/*
 * Carries a news reply: the inherited status fields plus a list of items. Each item is a nested
 * News with a title, an image string and the body.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 新闻列表（头条、官方活动、动态）
 */
public class NewsList extends JsonBean {

    private List<News> items;

    public List<News> getItems() {
        return items;
    }

    public void setItems(List<News> items) {
        this.items = items;
    }

    /**
     * News is non-static, so outside deserialization an instance can only be created through an
     * enclosing NewsList.
     */
    public class News {
        private String news_title;
        private String news_image;
        /**
         * 新闻正文（HTML）
         */
        private String news_present;

        public String getNews_title() {
            return news_title;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public String getNews_image() {
            return news_image;
        }

        public void setNews_image(String news_image) {
            this.news_image = news_image;
        }

        public String getNews_present() {
            return news_present;
        }

        public void setNews_present(String news_present) {
            this.news_present = news_present;
        }
    }
}
