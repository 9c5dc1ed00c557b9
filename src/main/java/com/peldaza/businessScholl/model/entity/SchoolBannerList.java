/*
 * Models a banner response: the outer object holds one SchoolBannerP, which holds the list of
 * SchoolBanner entries, so reaching a banner takes getAttributes().getBannerData().get(i). Each
 * SchoolBanner is a flat record of advertisement and admin fields with plain getters and setters
 * and no logic. Both nested types are non-static inner classes, so each instance needs an
 * enclosing SchoolBannerList.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class SchoolBannerList extends JsonBean {
	/**
	 * Unlike the other fields this one is public, so code can read or replace it directly without
	 * the getter and setter.
	 */
	public SchoolBannerP attributes;

	public SchoolBannerP getAttributes() {
		return attributes;
	}

	public void setAttributes(SchoolBannerP attributes) {
		this.attributes = attributes;
	}

	public class SchoolBannerP {
		/**
		 * Null until set; an unset list and an empty one are different cases for callers.
		 */
		private List<SchoolBanner> bannerData;

		public List<SchoolBanner> getBannerData() {
			return bannerData;
		}

		public void setBannerData(List<SchoolBanner> bannerData) {
			this.bannerData = bannerData;
		}

	}
	public class SchoolBanner {
		private String admin_id;
		private String admin_name;
		private String advertisement_channel;
		/**
		 * The only numeric field of the record; it reads 0 when never set, and this class does not
		 * fix its unit.
		 */
		private long advertisement_create_time;
		private String advertisement_create_user;
		private String advertisement_desc;
		private String advertisement_id;
		private String advertisement_image_url;
		private String advertisement_name;
		/**
		 * Kept as a String, so any ordering on it compares text: "10" sorts before "9" under
		 * String.compareTo.
		 */
		private String advertisement_sort;
		private String advertisement_status;
		private String advertisement_url;

		public String getAdvertisement_sort() {
			return advertisement_sort;
		}

		public void setAdvertisement_sort(String advertisement_sort) {
			this.advertisement_sort = advertisement_sort;
		}

		public String getAdvertisement_id() {
			return advertisement_id;
		}

		public void setAdvertisement_id(String advertisement_id) {
			this.advertisement_id = advertisement_id;
		}

		public String getAdvertisement_image_url() {
			return advertisement_image_url;
		}

		public void setAdvertisement_image_url(String advertisement_image_url) {
			this.advertisement_image_url = advertisement_image_url;
		}

		public String getAdvertisement_status() {
			return advertisement_status;
		}

		public void setAdvertisement_status(String advertisement_status) {
			this.advertisement_status = advertisement_status;
		}

		public long getAdvertisement_create_time() {
			return advertisement_create_time;
		}

		public void setAdvertisement_create_time(long advertisement_create_time) {
			this.advertisement_create_time = advertisement_create_time;
		}

		public String getAdmin_id() {
			return admin_id;
		}

		public void setAdmin_id(String admin_id) {
			this.admin_id = admin_id;
		}

		public String getAdvertisement_desc() {
			return advertisement_desc;
		}

		public void setAdvertisement_desc(String advertisement_desc) {
			this.advertisement_desc = advertisement_desc;
		}

		public String getAdvertisement_create_user() {
			return advertisement_create_user;
		}

		public void setAdvertisement_create_user(String advertisement_create_user) {
			this.advertisement_create_user = advertisement_create_user;
		}

		public String getAdvertisement_url() {
			return advertisement_url;
		}

		public void setAdvertisement_url(String advertisement_url) {
			this.advertisement_url = advertisement_url;
		}

		public String getAdvertisement_name() {
			return advertisement_name;
		}

		public void setAdvertisement_name(String advertisement_name) {
			this.advertisement_name = advertisement_name;
		}

		public String getAdmin_name() {
			return admin_name;
		}

		public void setAdmin_name(String admin_name) {
			this.admin_name = admin_name;
		}

		public String getAdvertisement_channel() {
			return advertisement_channel;
		}

		public void setAdvertisement_channel(String advertisement_channel) {
			this.advertisement_channel = advertisement_channel;
		}

	}
}
