/*
 * Reports heart-beat events for an outbound cashier flow through EventReporter, all under one
 * event name and told apart by beat_status. parseResult turns a result code into outLinkNode,
 * reports a beat carrying it, and cancels the beat when the response bundle asks to stop.
 * cancelBeat does anything only while countDownTimer is set. Both reports read the shared
 * outLinkNode and beatInterval.
 */
package cashier.heartbeat

import android.os.Bundle
import com.ss.android.melrevan.base.PayParams
import org.json.JSONObject
import report.EventReporter

/**
 * 心跳上报
 */
class HeartBeatReporter {

    var outLinkNode: String = ""
    var count: Int = 0
    var beatInterval: Long = 0
    var beatDuration: Long = 0
    var countDownTimer: HeartBeatTimer? = null
    var beatStartTime: Long = 0


    fun cancelBeat(stopType: String, extra: String?) {

        val timer = countDownTimer
        if (timer == null) {
            return
        }
        timer.cancel()
        // Clearing the timer makes a later call return at the null check, so each stop is reported
        // once even if several stop paths fire.
        countDownTimer = null

        // beat_status tells how the heart beat was stopped
        val beatStatus = when (stopType) {
            "COUNTDOWN_CANCEL" -> 3
            "ON_ACTIVITY_RESULT_CANCEL" -> 4
            "ACTIVITY_DESTROY_CANCEL" -> 5
            "DY_NOTIFY_CANCEL" -> 2
            else -> -1
        }

        // a failing put only drops that single field
        val params = JSONObject()
        try {
            params.put("out_link_node", outLinkNode)
        } catch (e: Exception) {
        }
        try {
            params.put("count", count)
        } catch (e: Exception) {
        }
        try {
            params.put("beat_status", beatStatus)
        } catch (e: Exception) {
        }
        try {
            // Duration is derived, not measured: count 5 with beatInterval 2000 gives 10000, in
            // whatever unit beatInterval holds.
            params.put("beat_duration", count * beatInterval)
        } catch (e: Exception) {
        }
        if (!extra.isNullOrEmpty()) {
            try {
                params.put("extra_params", extra)
            } catch (e: Exception) {
            }
        }

        EventReporter.report(PayParams.current, "out_wallet_cashier_rd_heart_beat", params)
    }

    /**
     * 处理结果
     */
    fun parseResult(resultCode: Int, response: Bundle?) {
        val stopHeartBeat = response?.getBoolean("stopHeartBeat", false)?: false
        // Flattens every bundle entry to key=value joined by "_": keys a→1 and b→"x" give
        // "a=1_b=x"; a null response gives "".
        val extra = response?.let {
            it.keySet()
                    .joinToString ("_") { key ->
                        "$key=${it.get(key)}"
                    }
        } ?: ""

        // Known codes 1000–1003 map to node names; any other code keeps its digits, so 1005
        // becomes "1005".
        outLinkNode = when (resultCode) {
            1001 -> "PULL_START"
            1002 -> "PULL_END"
            1003 -> "CASHIER_IMP"
            1000 -> {
                // Only code 1000 marks the current pay params with dy_start_success and sends a
                // separate page event.
                PayParams.current?.extras?.put("dy_start_success", "1")
                val params = JSONObject()
                try {
                    params.put("code", resultCode)
                } catch (e: Exception) {
                }
                EventReporter.reportPage("middle_page", "dy_start_success_callback", extra, params)
                "CALL_SUCCESS"
            }
            else -> resultCode.toString()
        }

        // Runs after outLinkNode is set so the report carries the new node, and before the cancel
        // so this beat is reported ahead of the stop event.
        reportHeartbeat("", extraParams = extra)

        if (stopHeartBeat) {
            cancelBeat(
                    "DY_NOTIFY_CANCEL",
                    extra
            )
        }
    }

    fun reportHeartbeat(
            from: String,
            compileCount: Int? = null,
            extraParams: String? = null) {
        val params = JSONObject()
        try {
            params.put("out_link_node", outLinkNode)
        } catch (e: Exception) {
        }
        try {
            params.put("from", from)
        } catch (e: Exception) {
        }
        // count and beat_duration appear only when compileCount is given, which also sets
        // beat_status to 1; without it status is 0.
        if (compileCount != null) {
            try {
                params.put("count", compileCount)
            } catch (e: Exception) {
            }
            try {
                params.put("beat_duration", compileCount * beatInterval)
            } catch (e: Exception) {
            }
        }
        if (!extraParams.isNullOrEmpty()) {
            try {
                params.put("extra_params", extraParams)
            } catch (e: Exception) {
            }
        }
        try {
            params.put("beat_status", if (compileCount != null) 1 else 0)
        } catch (e: Exception) {
        }
        EventReporter.report(PayParams.current, "out_wallet_cashier_rd_heart_beat", params)
    }
}
