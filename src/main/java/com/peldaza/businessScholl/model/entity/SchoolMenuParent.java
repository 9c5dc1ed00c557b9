package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 商学院菜单列表
 */
public class SchoolMenuParent extends JsonBean {
	/**
	 * items is null until set, and the list is stored and returned as given, not copied.
	 */
	private List<SchoolMenu> items;

	public List<SchoolMenu> getItems() {
		return items;
	}

	public void setItems(List<SchoolMenu> items) {
		this.items = items;
	}
}
