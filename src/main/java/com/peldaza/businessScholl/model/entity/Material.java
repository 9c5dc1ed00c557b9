/*
 * Holds one material record with its text fields, counters, author and admin details and an
 * optional list of MaterialEnclosure attachments, and lets Android pass it between components as a
 * Parcelable. The getters and setters only store and return fields, with no checks, so any field
 * may be null or zero. writeToParcel flattens every field in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The enclosures list is
 * nested by handing each element to MaterialEnclosure's own parcel code. Adding, removing or
 * reordering a field means changing both methods together.
 */
package com.peldaza.businessScholl.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Implements Parcelable so instances can go into an Intent or Bundle; the platform rebuilds them
 * through the static field CREATOR, which must keep that exact name.
 */
public class Material implements Parcelable{
	/**
	 * material_comment_sl : 0
	 * material_id : string
	 * material_title : string
	 * material_type : string
	 * material_classify : string
	 * material_detail : string
	 * material_remart : string
	 * material_status : 0
	 * material_create_userid : string
	 * material_create_user : string
	 * material_source : string
	 * material_forward : 0
	 * material_share : 0
	 */

	private int material_comment_sl;
	/**
	 * String fields start as null and stay null until set; writeString and readString carry a null
	 * through a parcel unchanged.
	 */
	private String material_id;
	private String material_title;
	private String material_type;
	private String material_classify;
	private String material_detail;
	private String material_remart;
	private int material_status;
	/**
	 * This is the only long field: it is written with writeLong and read with readLong, and
	 * swapping either for the int form would shift every later field in the parcel.
	 */
	private long material_create_time;
	private String material_create_userid;
	private String material_create_user;
	private String material_source;
	private int material_forward;
	private int material_share;
	private String admin_id;
	private String admin_name;
	private String admin_head_pic;
	private String material_used;
	private String material_look_type;
	private String material_look_level;
	private String material_course;
	private String material_course_level;
	private String detail;
	private String enList;

	/**
	 * Attachments of this material, null until set. A null list survives parcelling as null,
	 * because createTypedArrayList returns null for the marker that writeTypedList writes for a
	 * null list.
	 */
	private ArrayList<MaterialEnclosure> enclosures;
	private String type_name;

	private String forward_id;

	/**
	 * These accessors sit above the field they use. advertisement_image_url is declared at the end
	 * of the field list and is also the last value parcelled.
	 */
	public String getAdvertisement_image_url() {
		return advertisement_image_url;
	}

	public void setAdvertisement_image_url(String advertisement_image_url) {
		this.advertisement_image_url = advertisement_image_url;
	}

	private String advertisement_image_url;

	public int getMaterial_comment_sl() {
		return material_comment_sl;
	}

	public void setMaterial_comment_sl(int material_comment_sl) {
		this.material_comment_sl = material_comment_sl;
	}

	public String getMaterial_id() {
		return material_id;
	}

	public void setMaterial_id(String material_id) {
		this.material_id = material_id;
	}

	public String getMaterial_title() {
		return material_title;
	}

	public void setMaterial_title(String material_title) {
		this.material_title = material_title;
	}

	public String getMaterial_type() {
		return material_type;
	}

	public void setMaterial_type(String material_type) {
		this.material_type = material_type;
	}

	public String getMaterial_classify() {
		return material_classify;
	}

	public void setMaterial_classify(String material_classify) {
		this.material_classify = material_classify;
	}

	public String getMaterial_detail() {
		return material_detail;
	}

	public void setMaterial_detail(String material_detail) {
		this.material_detail = material_detail;
	}

	public String getMaterial_remart() {
		return material_remart;
	}

	public void setMaterial_remart(String material_remart) {
		this.material_remart = material_remart;
	}

	public int getMaterial_status() {
		return material_status;
	}

	public void setMaterial_status(int material_status) {
		this.material_status = material_status;
	}

	public long getMaterial_create_time() {
		return material_create_time;
	}

	public void setMaterial_create_time(long material_create_time) {
		this.material_create_time = material_create_time;
	}

	public String getMaterial_create_userid() {
		return material_create_userid;
	}

	public void setMaterial_create_userid(String material_create_userid) {
		this.material_create_userid = material_create_userid;
	}

	public String getMaterial_create_user() {
		return material_create_user;
	}

	public void setMaterial_create_user(String material_create_user) {
		this.material_create_user = material_create_user;
	}

	public String getMaterial_source() {
		return material_source;
	}

	public void setMaterial_source(String material_source) {
		this.material_source = material_source;
	}

	public int getMaterial_forward() {
		return material_forward;
	}

	public void setMaterial_forward(int material_forward) {
		this.material_forward = material_forward;
	}

	public int getMaterial_share() {
		return material_share;
	}

	public void setMaterial_share(int material_share) {
		this.material_share = material_share;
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

	public String getAdmin_head_pic() {
		return admin_head_pic;
	}

	public void setAdmin_head_pic(String admin_head_pic) {
		this.admin_head_pic = admin_head_pic;
	}

	public String getMaterial_used() {
		return material_used;
	}

	public void setMaterial_used(String material_used) {
		this.material_used = material_used;
	}

	public String getMaterial_look_type() {
		return material_look_type;
	}

	public void setMaterial_look_type(String material_look_type) {
		this.material_look_type = material_look_type;
	}

	public String getMaterial_look_level() {
		return material_look_level;
	}

	public void setMaterial_look_level(String material_look_level) {
		this.material_look_level = material_look_level;
	}

	public String getMaterial_course() {
		return material_course;
	}

	public void setMaterial_course(String material_course) {
		this.material_course = material_course;
	}

	public String getMaterial_course_level() {
		return material_course_level;
	}

	public void setMaterial_course_level(String material_course_level) {
		this.material_course_level = material_course_level;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getEnList() {
		return enList;
	}

	public void setEnList(String enList) {
		this.enList = enList;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * Material and in any later parcel of it.
	 */
	public ArrayList<MaterialEnclosure> getEnclosures() {
		return enclosures;
	}

	/**
	 * Keeps the caller's list reference as it is, with no copy taken, so later changes to that
	 * list also change this Material.
	 */
	public void setEnclosures(ArrayList<MaterialEnclosure> enclosures) {
		this.enclosures = enclosures;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getForward_id() {
		return forward_id;
	}

	public void setForward_id(String forward_id) {
		this.forward_id = forward_id;
	}

	/**
	 * Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR flag is
	 * not reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes each field in a fixed sequence that the Parcel constructor mirrors read for read:
	 * ints with writeInt, the creation time with writeLong, strings with writeString and the
	 * attachment list with writeTypedList. flags is not consulted. Example: material_comment_sl
	 * goes first as an int, then the six strings from material_id to material_remart, then
	 * material_status, so the reader must do one readInt, six readString calls and one readInt, in
	 * that order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.material_comment_sl);
		dest.writeString(this.material_id);
		dest.writeString(this.material_title);
		dest.writeString(this.material_type);
		dest.writeString(this.material_classify);
		dest.writeString(this.material_detail);
		dest.writeString(this.material_remart);
		dest.writeInt(this.material_status);
		dest.writeLong(this.material_create_time);
		dest.writeString(this.material_create_userid);
		dest.writeString(this.material_create_user);
		dest.writeString(this.material_source);
		dest.writeInt(this.material_forward);
		dest.writeInt(this.material_share);
		dest.writeString(this.admin_id);
		dest.writeString(this.admin_name);
		dest.writeString(this.admin_head_pic);
		dest.writeString(this.material_used);
		dest.writeString(this.material_look_type);
		dest.writeString(this.material_look_level);
		dest.writeString(this.material_course);
		dest.writeString(this.material_course_level);
		dest.writeString(this.detail);
		dest.writeString(this.enList);
		// Writes the list size and then each MaterialEnclosure through its own writeToParcel, or a
		// null marker when enclosures is null. The reading side rebuilds the elements with
		// MaterialEnclosure.CREATOR.
		dest.writeTypedList(this.enclosures);
		dest.writeString(this.type_name);
		dest.writeString(this.forward_id);
		dest.writeString(this.advertisement_image_url);
	}

	/**
	 * The no-argument constructor leaves every field at its default: null strings and list, and
	 * zero numbers. Callers fill it in through the setters.
	 */
	public Material() {
	}

	/**
	 * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them; a
	 * mismatch in order or type would shift values into the wrong fields. Because this constructor
	 * is protected, code outside the package and subclasses reaches it through CREATOR.
	 */
	protected Material(Parcel in) {
		this.material_comment_sl = in.readInt();
		this.material_id = in.readString();
		this.material_title = in.readString();
		this.material_type = in.readString();
		this.material_classify = in.readString();
		this.material_detail = in.readString();
		this.material_remart = in.readString();
		this.material_status = in.readInt();
		this.material_create_time = in.readLong();
		this.material_create_userid = in.readString();
		this.material_create_user = in.readString();
		this.material_source = in.readString();
		this.material_forward = in.readInt();
		this.material_share = in.readInt();
		this.admin_id = in.readString();
		this.admin_name = in.readString();
		this.admin_head_pic = in.readString();
		this.material_used = in.readString();
		this.material_look_type = in.readString();
		this.material_look_level = in.readString();
		this.material_course = in.readString();
		this.material_course_level = in.readString();
		this.detail = in.readString();
		this.enList = in.readString();
		// Builds each element with MaterialEnclosure.CREATOR and returns null if a null list was
		// written.
		this.enclosures = in.createTypedArrayList(MaterialEnclosure.CREATOR);
		this.type_name = in.readString();
		this.forward_id = in.readString();
		this.advertisement_image_url = in.readString();
	}

	/**
	 * The factory the platform looks up by name to unparcel Material objects. createFromParcel
	 * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
	 * size.
	 */
	public static final Creator<Material> CREATOR = new Creator<Material>() {
		@Override
		public Material createFromParcel(Parcel source) {
			return new Material(source);
		}

		@Override
		public Material[] newArray(int size) {
			return new Material[size];
		}
	};
}
