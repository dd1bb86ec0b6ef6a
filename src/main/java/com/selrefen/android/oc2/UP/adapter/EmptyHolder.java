/*
 * Empty holder type in the adapter package with no fields or behavior.
 */
package com.selrefen.android.oc2.UP.adapter;

class EmptyHolder {
}
