/*
 * Three calls: setup with a nullable context, one per event with JSON params, and flush.
 */
package com.ss.android.melrevan.base

import android.content.Context
import org.json.JSONObject

/** The SDK's event log (ToBAppLogImpl over the mini AppLog). */
interface MiniAppLog {
    fun initMiniAppLog(ctx: Context?)

    fun onEventV3(event: String, params: JSONObject)

    fun flush()
}
