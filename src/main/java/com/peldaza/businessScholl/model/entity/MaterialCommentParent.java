package com.peldaza.businessScholl.model.entity;

/**
 * Adds only the attributes member on top of what JsonBean declares.
 */
public class MaterialCommentParent extends JsonBean{
	private MaterialCommentParent1 attributes;

	public MaterialCommentParent1 getAttributes() {
		return attributes;
	}

	public void setAttributes(MaterialCommentParent1 attributes) {
		this.attributes = attributes;
	}
}
