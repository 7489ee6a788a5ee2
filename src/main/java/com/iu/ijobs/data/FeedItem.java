/*
 * Holds one feed entry as fifteen plain strings, filled either all at once through the full
 * constructor or one field at a time through setters after the empty constructor. Nothing is
 * parsed or checked, so counts, choices and times stay as text, and any field can be null, as
 * every field is right after the no-argument constructor.
 */
package com.iu.ijobs.data;

public class FeedItem {
	private String iduser, id,name,image,catx, status, profilePic, timeStamp, url,likex,unlikex,ychoice,nchoice,ttchoice,coments;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public FeedItem() {
	}

	/**
	 * Parameters follow the same order as the field declarations, and all fifteen are String, so
	 * swapping two arguments still compiles and quietly stores each value in the other's field.
	 */
	public FeedItem(String iduser, String id, String name, String image,String catx,String status, String profilePic,
			String timeStamp, String url, String likex,String unlikex,String ychoice,String nchoice,String ttchoice, String coments) {
		super();
		this.iduser = iduser;
		this.id = id;
		this.name = name;
		this.image = image;
		this.catx=catx;
		this.status = status;
		this.profilePic = profilePic;
		this.timeStamp = timeStamp;
		this.url = url;
		this.likex =likex;
		this.unlikex =unlikex;
		this.ychoice =ychoice;
		this.nchoice =nchoice;
		this.ttchoice =ttchoice;
		this.coments =coments;
	}
	public String getIduser() {
		return iduser;
	}

	public void setIduser(String iduser) {
		this.iduser = iduser;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getCatx() {
		return catx;
	}

	public void setCatx(String catx) {
		this.catx = catx;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getStatus() {
		return status;
	}
	public String getLikex() {
		return likex;
	}
	public String getUnlikex() {
		return unlikex;
	}
	/**
	 * The three choice accessors use lowercase after get and set, unlike the other accessors, so
	 * callers must use these exact spellings.
	 */
	public String getychoice() {
		return ychoice;
	}
	public String getnchoice() {
		return nchoice;
	}
	public String getttchoice() {
		return ttchoice;
	}
	/**
	 * The spelling coments is kept the same in the field, getter, setter and constructor
	 * parameter.
	 */
	public String getComents() {
		return coments;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public void setLikex(String likex) {
		this.likex = likex;
	}
	public void setUnlikex(String unlikex) {
		this.unlikex = unlikex;
	}
	public void setychoice(String ychoice) {
		this.ychoice = ychoice;
	}
	public void setnchoice(String nchoice) {
		this.nchoice = nchoice;
	}
	public void setttchoice(String ttchoice) {
		this.ttchoice = ttchoice;
	}
	public void setComents(String coments) {
		this.coments = coments;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
