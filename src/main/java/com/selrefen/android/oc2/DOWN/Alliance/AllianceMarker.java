/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

class AllianceMarker {
}
