/*
 * Declares an empty package-private class with no members.
 */
package com.selrefen.android.app;

class EmptyPlaceholderOne {
}
