/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selrefen.android.oc2.task;

class Placeholder {
}
