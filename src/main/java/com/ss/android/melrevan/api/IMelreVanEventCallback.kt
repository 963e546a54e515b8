/*
 * A fun interface, so a Kotlin lambda over the event name and params can implement it.
 */
package com.ss.android.melrevan.api

import org.json.JSONObject

/** Receives every event the SDK logs, for the host app's own tracking. */
fun interface IMelreVanEventCallback {
    fun onEvent(event: String, params: JSONObject?)
}
