/*
 * Four ordered quality levels whose stored level equals their ordinal, 0 through 3.
 */
package com.selrefen.android.mobilepay.util;

public enum QualityLevel {
	Low(0),
	Medium(1),
	High(2),
	Max(3);
	
	private int level;
	
	QualityLevel(int level) {
		this.level = level;
	}
}
