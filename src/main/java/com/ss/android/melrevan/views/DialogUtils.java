/*
 * Empty utility class with no members.
 */
package com.ss.android.melrevan.views;

public final class DialogUtils {
}
