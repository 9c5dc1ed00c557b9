/*
 * Plain data holder for one comment on a material. It keeps the content, creation time, author
 * details, counters and status flags, the material_id the comment belongs to, a group of
 * p_-prefixed fields, and admin fields. Every accessor just reads or replaces its field with no
 * validation, so unset strings stay null and unset numbers stay zero. Unlike Material, it does not
 * implement Parcelable and has no serialisation code of its own.
 */
package com.peldaza.businessScholl.model.entity;

public class MaterialComment {
	private String material_comment_id;
	private String material_comment_content;
	/**
	 * The creation time is kept as a long, the same type Material uses for material_create_time.
	 */
	private long material_comment_create_time;
	private String user_id;
	private String user_name;
	private String user_pic;
	/**
	 * Counts and flags are ints, so an absent value reads as 0. comment_is_delete and
	 * comment_is_top hold whatever integer was set, with no range check.
	 */
	private int comment_times;
	private int comment_follow_times;
	private int comment_is_delete;
	private int comment_is_top;
	private String material_id;
	
	/**
	 * The four p_-prefixed fields are independent strings; nothing in this class ties p_comment_id
	 * to another MaterialComment object.
	 */
	private String p_user_id;
	private String p_user_name;
	private String p_comment_content;
	private String p_comment_id;
	
	private String comment_type;
	/**
	 * comment_material_ids is a single String, not a list, so if it holds several ids, parsing
	 * them is left to callers.
	 */
	private String comment_material_ids;

	/**
	 * The admin fields are set separately from user_id and user_name; the class does not make
	 * either pair exclude the other, so both may be filled at once.
	 */
	private String admin_id;

	private String admin_name;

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

	public String getMaterial_comment_id() {
		return material_comment_id;
	}
	public void setMaterial_comment_id(String material_comment_id) {
		this.material_comment_id = material_comment_id;
	}
	public String getMaterial_comment_content() {
		return material_comment_content;
	}
	public void setMaterial_comment_content(String material_comment_content) {
		this.material_comment_content = material_comment_content;
	}
	public long getMaterial_comment_create_time() {
		return material_comment_create_time;
	}
	public void setMaterial_comment_create_time(long material_comment_create_time) {
		this.material_comment_create_time = material_comment_create_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public int getComment_times() {
		return comment_times;
	}
	public void setComment_times(int comment_times) {
		this.comment_times = comment_times;
	}
	public int getComment_follow_times() {
		return comment_follow_times;
	}
	public void setComment_follow_times(int comment_follow_times) {
		this.comment_follow_times = comment_follow_times;
	}
	public int getComment_is_delete() {
		return comment_is_delete;
	}
	public void setComment_is_delete(int comment_is_delete) {
		this.comment_is_delete = comment_is_delete;
	}
	public int getComment_is_top() {
		return comment_is_top;
	}
	public void setComment_is_top(int comment_is_top) {
		this.comment_is_top = comment_is_top;
	}
	public String getMaterial_id() {
		return material_id;
	}
	public void setMaterial_id(String material_id) {
		this.material_id = material_id;
	}
	public String getP_user_id() {
		return p_user_id;
	}
	public void setP_user_id(String p_user_id) {
		this.p_user_id = p_user_id;
	}
	public String getP_user_name() {
		return p_user_name;
	}
	public void setP_user_name(String p_user_name) {
		this.p_user_name = p_user_name;
	}
	public String getP_comment_content() {
		return p_comment_content;
	}
	public void setP_comment_content(String p_comment_content) {
		this.p_comment_content = p_comment_content;
	}
	public String getP_comment_id() {
		return p_comment_id;
	}
	public void setP_comment_id(String p_comment_id) {
		this.p_comment_id = p_comment_id;
	}
	public String getComment_type() {
		return comment_type;
	}
	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}
	public String getComment_material_ids() {
		return comment_material_ids;
	}
	public void setComment_material_ids(String comment_material_ids) {
		this.comment_material_ids = comment_material_ids;
	}
}
