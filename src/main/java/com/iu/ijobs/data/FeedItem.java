package com.iu.ijobs.data;

/**
 * Holds one feed entry. Every field is a String, counts and choices included, and nothing is
 * parsed or checked here.
 */
public class FeedItem {
	private String iduser, id,name,image,catx, status, profilePic, timeStamp, url,likex,unlikex,ychoice,nchoice,ttchoice,coments;

	public FeedItem() {
	}

	/**
	 * Arguments are matched only by position: ctegry fills catx, likek/unlikek fill likex/unlikex,
	 * yc/nc/df fill ychoice/nchoice/ttchoice, and rs fills coments. Swapping two arguments still
	 * compiles.
	 */
	public FeedItem(String iduser, String id, String name, String image,String ctegry,String status, String profilePic,
			String timeStamp, String url, String likek,String unlikek,String yc,String nc,String df, String rs) {
		super();
		this.iduser = iduser;
		this.id = id;
		this.name = name;
		this.image = image;
		this.catx=ctegry;
		this.status = status;
		this.profilePic = profilePic;
		this.timeStamp = timeStamp;
		this.url = url;
		this.likex =likek;
		this.unlikex =unlikek;
		this.ychoice =yc;
		this.nchoice =nc;
		this.ttchoice =df;
		this.coments =rs;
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

	/**
	 * The field is image, but its accessors are spelled getImge/setImge.
	 */
	public String getImge() {
		return image;
	}

	public void setImge(String image) {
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
	public String getychoice() {
		return ychoice;
	}
	public String getnchoice() {
		return nchoice;
	}
	public String getttchoice() {
		return ttchoice;
	}
	public String getComents() {
		return coments;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public void setLikex(String status) {
		this.likex = status;
	}
	public void setUnlikex(String status) {
		this.unlikex = status;
	}
	public void setychoice(String status) {
		this.ychoice = status;
	}
	public void setnchoice(String status) {
		this.nchoice = status;
	}
	/**
	 * This sets ttchoice, even though its name has one t fewer than getttchoice.
	 */
	public void settchoice(String status) {
		this.ttchoice = status;
	}
	public void setComents(String status) {
		this.coments = status;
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
