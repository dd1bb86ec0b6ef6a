/*
 * Stand-in for an outside library that can't be had: the crash-reporting kit the app hands to
 * a.a.a.a.d at start (obfuscated name com.a.a.a_2). Only the members the app calls are here.
 */
package com.a.a;

public class a_2 {

	public a_2() {
	}
}
