/*
 * Holds a list of Strategy entries, each an id, title and content string; items is null until set.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 获取积分策略
 */
public class IntegralStrategy extends JsonBean {

    private List<Strategy> items;


    /**
     * Non-static inner class, so creating a Strategy in code needs an enclosing IntegralStrategy
     * instance; its getters and setters only read and write the matching field.
     */
    public class Strategy {
        private String strategy_id;
        private String strategy_title;
        private String strategy_content;

        public String getStrategy_id() {
            return strategy_id;
        }

        public void setStrategy_id(String strategy_id) {
            this.strategy_id = strategy_id;
        }

        public String getStrategy_title() {
            return strategy_title;
        }

        public void setStrategy_title(String strategy_title) {
            this.strategy_title = strategy_title;
        }

        public String getStrategy_content() {
            return strategy_content;
        }

        public void setStrategy_content(String strategy_content) {
            this.strategy_content = strategy_content;
        }
    }

    public List<Strategy> getItems() {
        return items;
    }

    public void setItems(List<Strategy> items) {
        this.items = items;
    }
}
