/*
 * Groups the parts of one material detail result on top of JsonBean: the Material itself in obj, a
 * list of MaterialEnclosure items, and a MaterialAttr holding three id and name pairs. The
 * accessors store and return references without copying them or checking them.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.ArrayList;

public class MaterialDetail extends JsonBean{
	/**
	 * items is kept apart from obj's own enclosures list; this class never copies one into the
	 * other.
	 */
	private ArrayList<MaterialEnclosure> items;
	private Material obj;
	private MaterialAttr attributes;

	public Material getObj() {
		return obj;
	}

	public void setObj(Material obj) {
		this.obj = obj;
	}

	public MaterialAttr getAttributes() {
		return attributes;
	}

	public void setAttributes(MaterialAttr attributes) {
		this.attributes = attributes;
	}

	public ArrayList<MaterialEnclosure> getItems() {
		return items;
	}

	public void setItems(ArrayList<MaterialEnclosure> items) {
		this.items = items;
	}

	/**
	 * A non-static inner class, so code that constructs one directly needs an enclosing
	 * MaterialDetail instance. It only holds three id and name string pairs.
	 */
	public class MaterialAttr{
		private String first;
		private String firstName;
		private String second;
		private String secondName;
		private String third;
		private String thirdName;

		public String getFirst() {
			return first;
		}

		public void setFirst(String first) {
			this.first = first;
		}

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getSecond() {
			return second;
		}

		public void setSecond(String second) {
			this.second = second;
		}

		public String getSecondName() {
			return secondName;
		}

		public void setSecondName(String secondName) {
			this.secondName = secondName;
		}

		public String getThird() {
			return third;
		}

		public void setThird(String third) {
			this.third = third;
		}

		public String getThirdName() {
			return thirdName;
		}

		public void setThirdName(String thirdName) {
			this.thirdName = thirdName;
		}
	}

}
