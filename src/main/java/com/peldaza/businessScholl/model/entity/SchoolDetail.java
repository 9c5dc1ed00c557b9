/*
 * Holds one course detail: obj is a SchoolList.School record, and attributes is a Type carrying
 * three int values, userType, isCreator and isSubscribe.
 */
package com.peldaza.businessScholl.model.entity;

public class SchoolDetail extends JsonBean {

	private Type attributes;
	private SchoolList.School obj;

	public SchoolList.School getObj() {
		return obj;
	}

	public void setObj(SchoolList.School obj) {
		this.obj = obj;
	}

	public Type getAttributes() {
		return attributes;
	}

	public void setAttributes(Type attributes) {
		this.attributes = attributes;
	}

	public class Type {
		/**
		 * All three ints default to 0, so a value that was never set cannot be told apart from an
		 * explicit 0.
		 */
		private int userType;
		private int isCreator;
		private int isSubscribe;

		public int getIsCreator() {
			return isCreator;
		}

		public void setIsCreator(int isCreator) {
			this.isCreator = isCreator;
		}

		public int getIsSubscribe() {
			return isSubscribe;
		}

		public void setIsSubscribe(int isSubscribe) {
			this.isSubscribe = isSubscribe;
		}

		public int getUserType() {
			return userType;
		}

		public void setUserType(int userType) {
			this.userType = userType;
		}

	}
}
