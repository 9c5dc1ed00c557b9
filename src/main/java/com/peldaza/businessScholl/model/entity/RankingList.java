/*
 * Holds a ranking response as a list of Ranking rows, each with a user name and three integer
 * score fields; the class only stores and returns values and computes nothing.
 */
package com.peldaza.businessScholl.model.entity;

import java.util.List;

public class RankingList extends JsonBean {
	/**
	 * Stays null until setItems is called, so callers must handle null as well as an empty list.
	 */
	private List<Ranking> items;

	public List<Ranking> getItems() {
		return items;
	}

	public void setItems(List<Ranking> items) {
		this.items = items;
	}

	/**
	 * A non-static inner class, so creating one with new requires an enclosing RankingList; the
	 * score ints read 0 when never set.
	 */
	public class Ranking {
		private String user_name;
		private int user_point_detail_add_up_score;
		private int user_point_detail_available_score;
		private int user_point_detail_change_score;

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public int getUser_point_detail_available_score() {
			return user_point_detail_available_score;
		}

		public void setUser_point_detail_available_score(int user_point_detail_available_score) {
			this.user_point_detail_available_score = user_point_detail_available_score;
		}

		public int getUser_point_detail_add_up_score() {
			return user_point_detail_add_up_score;
		}

		public void setUser_point_detail_add_up_score(int user_point_detail_add_up_score) {
			this.user_point_detail_add_up_score = user_point_detail_add_up_score;
		}

		public int getUser_point_detail_change_score() {
			return user_point_detail_change_score;
		}

		public void setUser_point_detail_change_score(int user_point_detail_change_score) {
			this.user_point_detail_change_score = user_point_detail_change_score;
		}
	}
}
