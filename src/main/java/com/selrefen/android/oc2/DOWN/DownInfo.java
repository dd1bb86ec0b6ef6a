/*
 * Holds one DOWN list entry: its title, code, category, image URL and menu type, each filled
 * through a setter. Category has a setter but no getter, so it cannot be read back through this
 * class.
 */
package com.selrefen.android.oc2.DOWN;

public class DownInfo {

	private String title;
	private String code;
	private String category;
	private String imageUrl;
	private String menuType;

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getMenuType() {
		return menuType;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

}
