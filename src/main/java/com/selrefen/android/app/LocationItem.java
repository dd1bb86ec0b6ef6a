/*
 * Holds a single location name, set once by the constructor.
 */
package com.selrefen.android.app;

public class LocationItem{
	private String name;
	public LocationItem(String name) {
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
}
