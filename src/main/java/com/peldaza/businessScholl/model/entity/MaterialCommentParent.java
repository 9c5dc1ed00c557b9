/*
 * Adds a MaterialCommentAttr attributes field, with plain accessors, to what JsonBean holds.
 */
package com.peldaza.businessScholl.model.entity;

public class MaterialCommentParent extends JsonBean{
	private MaterialCommentAttr attributes;

	public MaterialCommentAttr getAttributes() {
		return attributes;
	}

	public void setAttributes(MaterialCommentAttr attributes) {
		this.attributes = attributes;
	}
}
