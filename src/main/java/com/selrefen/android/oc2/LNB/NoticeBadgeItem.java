/*
 * Holds one notice as parsed from the server list: text fields, a top-notice flag string and two
 * boxed flags. NoticeListCallback fills it, and NoticeBadgeListAdapter reads it to draw rows.
 */
package com.selrefen.android.oc2.LNB;

public class NoticeBadgeItem {
	private String index;
	private String title;
	private String date;
	private String contents;
	private String topYn;
	/**
	 * Boxed flags stay null until set, and the adapter unboxes them, so both must be set before
	 * the item is bound.
	 */
	private Boolean isNew;
	private Boolean pinned;
	
	public String getTopYn() {
		return topYn;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public Boolean getNew() {
		return isNew;
	}
	public Boolean getPinned() {
		return pinned;
	}
	public void setTopYn(String topYn) {
		this.topYn = topYn;
	}
	public void setNew(Boolean isNew) {
		this.isNew = isNew;
	}
	public void setPinned(Boolean pinned) {
		this.pinned = pinned;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
}
