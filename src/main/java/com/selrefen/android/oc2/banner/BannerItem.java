/*
 * Holds the strings that describe one banner row, which BannerAdapter reads through the getters.
 * The adapter compares type with "0", "2" and "3" and trims goText. For every type but "0" it also
 * parses backgroundColor as a color, so those fields need values before a row is built.
 */
package com.selrefen.android.oc2.banner;

public class BannerItem {

	/**
	 * Compared by exact string equality, so "0" and "00" select different layouts.
	 */
	private String type; //Type
	private String title;
	private String subtitle;
	private String imageUrl;
	private String goText;
	private String linkUrl;
	private String extraInfo;
	private String backgroundColor;
	
	private String extraInfo2;
	private String extraInfo3;
	private String extraInfo4;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getGoText() {
		return goText;
	}
	public void setGoText(String goText) {
		this.goText = goText;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	/**
	 * Passed to Color.parseColor, so it must be in a form that method accepts, such as #RRGGBB.
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getExtraInfo2() {
		return extraInfo2;
	}
	public void setExtraInfo2(String extraInfo2) {
		this.extraInfo2 = extraInfo2;
	}
	public String getExtraInfo3() {
		return extraInfo3;
	}
	public void setExtraInfo3(String extraInfo3) {
		this.extraInfo3 = extraInfo3;
	}
	public String getExtraInfo4() {
		return extraInfo4;
	}
	public void setExtraInfo4(String extraInfo4) {
		this.extraInfo4 = extraInfo4;
	}
}
