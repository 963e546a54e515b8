/*
 * Empty marker interface with no methods for implementers to provide.
 */
package com.ss.android.melrevan.activity.h.s;

public interface ActivityState {
}
