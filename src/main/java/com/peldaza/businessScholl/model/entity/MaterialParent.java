/*
 * Gson fills the items list from the reply next to the inherited code, msg and totalcount fields.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 资料列表，总数 totalcount 来自 JsonBean
 */
public class MaterialParent extends JsonBean {

    private List<Material> items;

    public List<Material> getItems() {
        return items;
    }

    public void setItems(List<Material> items) {
        this.items = items;
    }
}
