/*
 * Holds a list of MaterialMenu entries in items; the list is stored and returned without copying.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class MaterialMenuTitle {
	private List<MaterialMenu> items;

	public List<MaterialMenu> getItems() {
		return items;
	}

	public void setItems(List<MaterialMenu> items) {
		this.items = items;
	}

}
