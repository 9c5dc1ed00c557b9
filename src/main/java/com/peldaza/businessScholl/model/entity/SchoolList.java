/*
 * Models a course list response: obj holds the School records and attributes holds a CountSize
 * whose single count is stored apart from that list. School is the per-course record, a flat set
 * of text, int and long fields with getters and setters and no logic; SchoolDetail reuses it for a
 * single course. Both nested types are non-static inner classes, so creating one directly takes an
 * enclosing instance, as in new SchoolList().new School().
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

/**
 * 学堂列表
 */
public class SchoolList extends JsonBean{

	/**
	 * Null until set; callers should treat null and an empty list as separate cases.
	 */
	private List<School> obj; // 主题对象
	/**
	 * Nothing here checks count against obj.size(), so the two can differ.
	 */
	private CountSize attributes;// 数量

	public List<School> getObj() {
		return obj;
	}

	public void setObj(List<School> obj) {
		this.obj = obj;
	}

	public CountSize getAttributes() {
		return attributes;
	}

	public void setAttributes(CountSize attributes) {
		this.attributes = attributes;
	}

	public class CountSize {
		private int count;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	public class School {
		private String course_id;// 课程id
		private String course_type;// 课程类型
		private String course_title;// 课程标题
		private String course_image;// 课程图片地址
		private String course_detail;// 课程简介
		/**
		 * These three flags are plain ints with no meaning fixed here; each reads 0 when never
		 * set.
		 */
		private int course_is_selected;
		private int course_is_special;
		private int course_is_delete;
		private int course_times;// 课时
		/**
		 * A long that reads 0 when never set; the class does not fix its unit.
		 */
		private long course_create_time; // 创建时间
		private String course_create_user;// 创建用户
		private String course_create_userid;// 创建用户id
		private String course_update_detail;// 更新详情
		private String course_min_image;// 首页列表缩略图
		/**
		 * A String, so sorting by it compares text: "10" comes before "2".
		 */
		private String course_sort;// 排序
		private String user_id;// 创建课程用户的id（也就是管理员）
		private String course_content;// 直播详情
		private String room_id;// 直播间id
		/**
		 * Reads 0 when never set; nothing here relates it to course_state.
		 */
		private long course_start_time; // 开始时间
		/**
		 * An int, so an unset state reads 0, which the state list on this field marks as directly
		 * viewable.
		 */
		private int course_state;// 课程状态（-1：删除，0：可以直接看，1：不可看（未开始），2:收费，3：为筹款 或 需要管理员给推荐码）
		/**
		 * Held as a String, so any arithmetic on the price needs parsing first, and an unset price
		 * is null rather than 0.
		 */
		private String course_price; // 课程金额
		/**
		 * A String flag, so a purchase check must use equals("1") rather than ==; when never set
		 * it is null, not "0".
		 */
		private String course_is_buy; // 是否购买（0：未购买、1：已购买）
		private String course_password; // 课程密码
		private String course_upperNumber;
		private String admin_id;// 管理员id
		private String admin_name;// 管理员名称

		public String getCourse_id() {
			return course_id;
		}

		public void setCourse_id(String course_id) {
			this.course_id = course_id;
		}

		public String getCourse_type() {
			return course_type;
		}

		public void setCourse_type(String course_type) {
			this.course_type = course_type;
		}

		public String getCourse_title() {
			return course_title;
		}

		public void setCourse_title(String course_title) {
			this.course_title = course_title;
		}

		public String getCourse_image() {
			return course_image;
		}

		public void setCourse_image(String course_image) {
			this.course_image = course_image;
		}

		public String getCourse_detail() {
			return course_detail;
		}

		public void setCourse_detail(String course_detail) {
			this.course_detail = course_detail;
		}

		public int getCourse_is_selected() {
			return course_is_selected;
		}

		public void setCourse_is_selected(int course_is_selected) {
			this.course_is_selected = course_is_selected;
		}

		public int getCourse_is_special() {
			return course_is_special;
		}

		public void setCourse_is_special(int course_is_special) {
			this.course_is_special = course_is_special;
		}

		public int getCourse_is_delete() {
			return course_is_delete;
		}

		public void setCourse_is_delete(int course_is_delete) {
			this.course_is_delete = course_is_delete;
		}

		public int getCourse_times() {
			return course_times;
		}

		public void setCourse_times(int course_times) {
			this.course_times = course_times;
		}

		public long getCourse_create_time() {
			return course_create_time;
		}

		public void setCourse_create_time(long course_create_time) {
			this.course_create_time = course_create_time;
		}

		public String getCourse_create_user() {
			return course_create_user;
		}

		public void setCourse_create_user(String course_create_user) {
			this.course_create_user = course_create_user;
		}

		public String getCourse_create_userid() {
			return course_create_userid;
		}

		public void setCourse_create_userid(String course_create_userid) {
			this.course_create_userid = course_create_userid;
		}

		public String getCourse_update_detail() {
			return course_update_detail;
		}

		public void setCourse_update_detail(String course_update_detail) {
			this.course_update_detail = course_update_detail;
		}

		public String getCourse_min_image() {
			return course_min_image;
		}

		public void setCourse_min_image(String course_min_image) {
			this.course_min_image = course_min_image;
		}

		public String getCourse_sort() {
			return course_sort;
		}

		public void setCourse_sort(String course_sort) {
			this.course_sort = course_sort;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getCourse_content() {
			return course_content;
		}

		public void setCourse_content(String course_content) {
			this.course_content = course_content;
		}

		public String getRoom_id() {
			return room_id;
		}

		public void setRoom_id(String room_id) {
			this.room_id = room_id;
		}

		public long getCourse_start_time() {
			return course_start_time;
		}

		public void setCourse_start_time(long course_start_time) {
			this.course_start_time = course_start_time;
		}

		/**
		 * Returns the raw int; mapping it to the states listed on the field is left to callers.
		 */
		public int getCourse_state() {
			return course_state;
		}

		public void setCourse_state(int course_state) {
			this.course_state = course_state;
		}

		public String getCourse_price() {
			return course_price;
		}

		public void setCourse_price(String course_price) {
			this.course_price = course_price;
		}

		public String getCourse_is_buy() {
			return course_is_buy;
		}

		public void setCourse_is_buy(String course_is_buy) {
			this.course_is_buy = course_is_buy;
		}

		public String getCourse_password() {
			return course_password;
		}

		public void setCourse_password(String course_password) {
			this.course_password = course_password;
		}

		public String getCourse_upperNumber() {
			return course_upperNumber;
		}

		public void setCourse_upperNumber(String course_upperNumber) {
			this.course_upperNumber = course_upperNumber;
		}

		public String getAdmin_id() {
			return admin_id;
		}

		public void setAdmin_id(String admin_id) {
			this.admin_id = admin_id;
		}

		public String getAdmin_name() {
			return admin_name;
		}

		public void setAdmin_name(String admin_name) {
			this.admin_name = admin_name;
		}

	}
}
