/*
 * Lazily creates one shared holder whose typeface is set to the platform default at construction
 * and returned unchanged afterwards.
 */
package com.selrefen.android.oc2.old_login;

import android.graphics.Typeface;

public class AppTypefaces {
	private static AppTypefaces instance;
	private Typeface typeface;
	private AppTypefaces() {

		typeface = Typeface.DEFAULT;
	}

	public static AppTypefaces getInstance() {
		if (instance == null) {
			instance = new AppTypefaces();
		}
		return instance;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
