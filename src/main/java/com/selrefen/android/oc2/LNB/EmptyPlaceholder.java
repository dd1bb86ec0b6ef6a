/*
 * Declares an empty package-private class that holds no state and has no behavior.
 */
package com.selrefen.android.oc2.LNB;

class EmptyPlaceholder {}
