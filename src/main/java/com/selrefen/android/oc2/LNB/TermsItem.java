/*
 * Holds one terms entry: the title shown in the list and the detail URL opened on tap. The id is
 * stored but never read back here.
 */
package com.selrefen.android.oc2.LNB;

public class TermsItem {
	private String id;
	private String title;
	private String detailUrl;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
