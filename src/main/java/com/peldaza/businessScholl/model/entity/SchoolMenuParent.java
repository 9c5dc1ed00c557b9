/*
 * Wraps a list of MaterialMenu entries, stored and returned through a plain getter and setter.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 商学院菜单列表
 */
public class SchoolMenuParent extends JsonBean {
	private List<MaterialMenu> items;

	public List<MaterialMenu> getItems() {
		return items;
	}

	public void setItems(List<MaterialMenu> items) {
		this.items = items;
	}
}
