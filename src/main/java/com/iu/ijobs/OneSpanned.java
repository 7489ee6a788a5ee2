package com.iu.ijobs;

/**
 * One chat line: left tells the bubble's side, comment is its HTML text.
 */
public class OneSpanned {
	public boolean left;
	public String comment;

	public OneSpanned(boolean left, String comment, String picture, String status) {
		this.left = left;
		this.comment = comment;
	}
}
