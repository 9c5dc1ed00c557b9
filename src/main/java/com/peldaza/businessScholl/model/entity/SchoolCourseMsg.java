/*
 * Pairs one SchoolCourseItem, reached through getAttributes().getCoursedetail(), with one
 * SchoolCourseUser in obj; both stay null until set, and SchoolCourseMsgAttr needs an enclosing
 * SchoolCourseMsg.
 */
package com.peldaza.businessScholl.model.entity;

public class SchoolCourseMsg extends JsonBean {
	private SchoolCourseMsgAttr attributes;
	private SchoolCourseUser obj;

	public SchoolCourseUser getObj() {
		return obj;
	}

	public void setObj(SchoolCourseUser obj) {
		this.obj = obj;
	}

	public SchoolCourseMsgAttr getAttributes() {
		return attributes;
	}

	public void setAttributes(SchoolCourseMsgAttr attributes) {
		this.attributes = attributes;
	}

	public class SchoolCourseMsgAttr {
		private SchoolCourseItem coursedetail;

		public SchoolCourseItem getCoursedetail() {
			return coursedetail;
		}

		public void setCoursedetail(SchoolCourseItem coursedetail) {
			this.coursedetail = coursedetail;
		}
	}
}
