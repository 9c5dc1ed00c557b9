/*
 * Holds one page of material comments as the item list plus a separate total count. The class does
 * not extend JsonBean, so this totalcount is its own field and does not clash with the inherited
 * one.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 资料评论列表（MaterialCommentParent 的 attributes）
 */
public class MaterialCommentAttr {

    private List<MaterialComment> items;
    private int totalcount;

    public List<MaterialComment> getItems() {
        return items;
    }

    public void setItems(List<MaterialComment> items) {
        this.items = items;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
