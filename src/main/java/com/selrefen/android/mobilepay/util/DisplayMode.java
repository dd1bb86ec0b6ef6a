/*
 * Display modes, each holding a fixed number that getCode turns into a one-letter code, so OLLEH
 * gives "o".
 */
package com.selrefen.android.mobilepay.util;

public enum DisplayMode {
	QOOK(1),
	SHOW(2),
	OLLEH(3);

	private int value;

	DisplayMode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
	
	// 1 -> "q", 2 -> "s", 그 외 -> "o"
	public String getCode() {
	
		return value == 1 ? "q" : (value == 2 ? "s" : "o");
	}
}
