/*
 * Implements MiniAppLog on top of AppLogger. Initialization sets up AppLogger with a LogCounter
 * and syncs the stored user id with the current device id. Event logging, flushing and device-id
 * lookup forward to AppLogger, and the three overrides catch every throwable so that logging
 * failures never reach the caller.
 */
package com.ss.android.melrevan.base

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ss.android.melrevan.miniapplog.AppLogger
import com.ss.android.melrevan.miniapplog.LogCounter
import org.json.JSONObject

class ToBAppLogImpl : MiniAppLog {

    override fun initMiniAppLog(ctx: Context?) {
        try {
            val params = LogCounter()

            val channel = "outer_pay"
            if (TextUtils.isEmpty(channel)) {
                Log.e("mini_applog_InitConfig", "channel is empty, please check!!!")
            }
            params.count = 101000990

            // A null context returns after the counter is set but before AppLogger starts, so the
            // user-id sync is skipped as well.
            if (ctx == null) {
                return
            }
            AppLogger.init(ctx, params)

        val did = DeviceInfo2.getPrefixedDeviceId()

        val dispatcher = AppLogger.dispatcher
        if (dispatcher != null) {
            val dataStore = dispatcher.dataStore
            val oldDid = dataStore.getUserUniqueId()
            // Writes only on a change: either the new id is empty while an old one exists, or the
            // new id is non-empty and differs. The prefs copy is saved only if dataStore.update
            // returns true.
            if ((TextUtils.isEmpty(did) && !TextUtils.isEmpty(oldDid) || !TextUtils.isEmpty(did) && !TextUtils.equals(
                    did,
                    oldDid
                )) && dataStore.update("user_unique_id", did)
            ) {
                dataStore.prefs.edit().putString("user_unique_id", did).apply()
            }
        }
        } catch (ignored: Throwable) {
            //ignored
        }
    }

    override fun onEventV3(event: String, params: JSONObject) {
        try {
            AppLogger.logEvent(event, params)
        } catch (ignored: Throwable) {
            //ignored
        }
    }

    override fun flush() {
        try {
            AppLogger.dispatcher?.flush(true,null)
        } catch (ignored: Throwable) {
            //ignored
        }
    }

    fun getDeviceId(): String {
        // Empty string when no event processor exists.
        return AppLogger.eventProcessor?.getDeviceId() ?: ""
    }
}
