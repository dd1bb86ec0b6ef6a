/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.selrefen.android.oc2.old_login;

class OldLoginStub {
}
