/*
 * Empty class with no members or behavior.
 */
package com.selrefen.android.oc2.VIP;

class VipPlaceholder {
}
