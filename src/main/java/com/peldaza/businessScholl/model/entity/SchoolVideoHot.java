/*
 * Holds a list of SchoolVideo items in a JsonBean subclass; the list stays null until set.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class SchoolVideoHot extends JsonBean {

    private List<SchoolVideo> items;

    public List<SchoolVideo> getItems() {
        return items;
    }

    public void setItems(List<SchoolVideo> items) {
        this.items = items;
    }
}
