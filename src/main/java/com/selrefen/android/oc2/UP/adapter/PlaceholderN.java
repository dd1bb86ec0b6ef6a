/*
 * Declares an empty class with package access and no members.
 */
package com.selrefen.android.oc2.UP.adapter;

class PlaceholderN
{
}
