/*
 * Describes one attachment of a material and makes it Parcelable, so it can travel on its own or
 * inside Material's parcel through writeTypedList and createTypedArrayList. writeToParcel writes
 * the ten fields in declaration order, and the Parcel constructor, used by CREATOR, reads them
 * back in that order. Because Material nests this layout inside its own, a change to the field
 * sequence here also changes what Material writes and reads. For that reason writeToParcel and the
 * constructor must be edited together.
 */
package com.peldaza.businessScholl.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialEnclosure implements Parcelable{
	private String enclosure_id;

	private String enclosure_name;

	private String enclosure_url;

	/**
	 * enclosure_type is an int, parcelled with writeInt; no set of allowed values is enforced
	 * here.
	 */
	private int enclosure_type;

	private long enclosure_create_time;

	private String enclosure_create_user;

	private String material_id;

	private String admin_id;

	private String admin_name;

	/**
	 * enclosure_sort is stored as a String. If it is compared as text, "10" sorts before "9"
	 * unless callers first convert it to a number.
	 */
	private String enclosure_sort;

	public String getEnclosure_id() {
		return enclosure_id;
	}

	public void setEnclosure_id(String enclosure_id) {
		this.enclosure_id = enclosure_id;
	}

	public String getEnclosure_name() {
		return enclosure_name;
	}

	public void setEnclosure_name(String enclosure_name) {
		this.enclosure_name = enclosure_name;
	}

	public String getEnclosure_url() {
		return enclosure_url;
	}

	public void setEnclosure_url(String enclosure_url) {
		this.enclosure_url = enclosure_url;
	}

	public int getEnclosure_type() {
		return enclosure_type;
	}

	public void setEnclosure_type(int enclosure_type) {
		this.enclosure_type = enclosure_type;
	}

	public long getEnclosure_create_time() {
		return enclosure_create_time;
	}

	public void setEnclosure_create_time(long enclosure_create_time) {
		this.enclosure_create_time = enclosure_create_time;
	}

	public String getEnclosure_create_user() {
		return enclosure_create_user;
	}

	public void setEnclosure_create_user(String enclosure_create_user) {
		this.enclosure_create_user = enclosure_create_user;
	}

	public String getMaterial_id() {
		return material_id;
	}

	public void setMaterial_id(String material_id) {
		this.material_id = material_id;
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

	public String getEnclosure_sort() {
		return enclosure_sort;
	}

	public void setEnclosure_sort(String enclosure_sort) {
		this.enclosure_sort = enclosure_sort;
	}

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is enclosure_id, enclosure_name, enclosure_url, enclosure_type as an int,
	 * enclosure_create_time as a long, then five more strings. The Parcel constructor must keep
	 * the same sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.enclosure_id);
		dest.writeString(this.enclosure_name);
		dest.writeString(this.enclosure_url);
		dest.writeInt(this.enclosure_type);
		dest.writeLong(this.enclosure_create_time);
		dest.writeString(this.enclosure_create_user);
		dest.writeString(this.material_id);
		dest.writeString(this.admin_id);
		dest.writeString(this.admin_name);
		dest.writeString(this.enclosure_sort);
	}

	public MaterialEnclosure() {
	}

	/**
	 * Mirrors writeToParcel. Reading out of order would put values into the wrong fields of this
	 * object and of any Material being read around it.
	 */
	protected MaterialEnclosure(Parcel in) {
		this.enclosure_id = in.readString();
		this.enclosure_name = in.readString();
		this.enclosure_url = in.readString();
		this.enclosure_type = in.readInt();
		this.enclosure_create_time = in.readLong();
		this.enclosure_create_user = in.readString();
		this.material_id = in.readString();
		this.admin_id = in.readString();
		this.admin_name = in.readString();
		this.enclosure_sort = in.readString();
	}

	/**
	 * The platform looks this up by name, and Material passes it to createTypedArrayList. newArray
	 * returns an array of nulls.
	 */
	public static final Creator<MaterialEnclosure> CREATOR = new Creator<MaterialEnclosure>() {
		@Override
		public MaterialEnclosure createFromParcel(Parcel source) {
			return new MaterialEnclosure(source);
		}

		@Override
		public MaterialEnclosure[] newArray(int size) {
			return new MaterialEnclosure[size];
		}
	};
}
