/*
 * Builds each event's params from three layers and sends them to two sinks. commonParams is one
 * shared object: initCommonParams and H5Session.update write into it, and every later report
 * copies it. report adds the common params first, then the order's ids and extras, then the event
 * data. Each put replaces an earlier entry with the same key, so data overrides extras and extras
 * override the ids.
 */
package report

import android.content.Context
import com.ss.android.melrevan.base.DeviceInfo2
import com.ss.android.melrevan.base.MelreVanHolder
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.core.MelreVanGlobals
import org.json.JSONObject

/**
 * The SDK's event tracking: every event carries the common params and the current order's ids and
 * goes to the mini AppLog and to the host's event callback (MelreVan.setMelreVanCallback).
 */
object EventReporter {
    val commonParams = JSONObject()
    val session = H5Session()

    /** The H5 cashier's session id, sent with every event. */
    class H5Session {
        fun update(id: String) {
            // Writes into commonParams rather than into the session, so the id goes with every
            // event reported after this call until it is updated again.
            commonParams.put("h5_session_id", id)
        }
    }

    fun initCommonParams(context: Context?) {
        commonParams.put("outer_pkg_name", context?.packageName ?: "")
        commonParams.put("outer_sdk_version", "1.1.0.9")
        commonParams.put("outer_did", DeviceInfo2.getDeviceId())
    }

    fun report(order: PayParams?, eventName: String, data: JSONObject?) {
        val params = JSONObject()
        // A JSONException stops the merge partway, but the partly filled params are still sent
        // below.
        try {
            // The common params are copied rather than reused, so per-event keys never leak into
            // the shared object.
            commonParams.keys().forEach { params.put(it, commonParams.opt(it)) }
            if (order != null) {
                // The order's url, method and body fields fill order_id, merchant_id and app_id
                // respectively.
                params.put("order_id", order.url)
                params.put("merchant_id", order.method)
                params.put("app_id", order.body)
                order.extras?.forEach { (key, value) -> params.put(key, value) }
            }
            data?.keys()?.forEach { params.put(it, data.opt(it)) }
        } catch (e: Exception) {
        }
        // Each sink is skipped when its holder is null; both receive the same params object.
        MelreVanHolder.instance?.onEventV3(eventName, params)
        MelreVanGlobals.eventCallback?.onEvent(eventName, params)
    }

    /** An event of one page of the flow (the entrance's "middle_page", the H5 page, the settings "api"). */
    fun reportPage(page: String, eventName: String, status: String?, params: JSONObject?) {
        val data = JSONObject()
        try {
            data.put("page", page)
            data.put("status", status ?: "")
            params?.keys()?.forEach { data.put(it, params.opt(it)) }
        } catch (e: Exception) {
        }
        // eventName gets a prefix: reportPage("middle_page", "show", null, null) sends
        // "out_wallet_cashier_show" with page "middle_page" and an empty status.
        report(PayParams.current, "out_wallet_cashier_${eventName}", data)
    }

    fun track(eventId: String) {
        report(PayParams.current, "out_wallet_cashier_track", JSONObject().put("event_id", eventId))
    }

    fun logError(message: String) {
        report(PayParams.current, "out_wallet_cashier_sdk_error", JSONObject().put("error_msg", message))
    }
}
