/*
 * As a fun interface, it can be given as a lambda over the result map.
 */
package com.ss.android.melrevan.api

/** Receives the end of one payment: resultCode ("0" paid … "103" duplicate), errorMsg, extraParams. */
fun interface IMelreVanResultCallback {
    fun onResult(map: Map<String, String>)
}
