/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

class EmptyAllianceStub {
}
