/*
 * Wraps a course list page: obj holds the SchoolCourseItem entries, a SchoolCourseUser list and a
 * totalCount, all read through getObj() first.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 学堂列表
 */
public class SchoolCourse extends JsonBean{
	private SchoolCourseObj obj;

	public SchoolCourseObj getObj() {
		return obj;
	}

	public void setObj(SchoolCourseObj obj) {
		this.obj = obj;
	}

	public class SchoolCourseObj{
		private List<SchoolCourseItem> items;
		private List<SchoolCourseUser> alluser;
		/**
		 * Set independently of items, so it may differ from items.size(); nothing here keeps them
		 * in step, and it reads 0 when never set.
		 */
		private int totalCount;
		public List<SchoolCourseItem> getItems() {
			return items;
		}
		public void setItems(List<SchoolCourseItem> items) {
			this.items = items;
		}
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		public List<SchoolCourseUser> getAlluser() {
			return alluser;
		}
		public void setAlluser(List<SchoolCourseUser> alluser) {
			this.alluser = alluser;
		}
	}
}
