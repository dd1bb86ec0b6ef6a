/*
 * Empty package-private class with no fields or methods.
 */
package com.selrefen.android.oc2.DOWN;

class PlaceholderHolder {
}
