/*
 * Persists in private SharedPreferences one pending order, tagged with its owner and save time,
 * plus each user's last paid method. Only one pending order exists at a time: saving another
 * overwrites it, and reading it discards it on owner mismatch or after 30 minutes. Writes use
 * apply, so they reach disk asynchronously.
 */
package com.garretec.mobile.data.garretec

import android.content.Context
import android.content.SharedPreferences

// ── Pending-order & payment-choice persistence ───────────────────────────────────

class PaymentSessionStore(context: Context) {

    private val prefs = context.getSharedPreferences("garretec_payment_session", Context.MODE_PRIVATE)

    fun savePendingOrder(userId: Long, orderNo: String) {
        val currentUserId = prefs.getLong("pending_alipay_user", -1L)
        val currentOrderNo = prefs.getString("pending_alipay_order", null)
        // Resaving the same user and order keeps the original timestamp, so repeated saves do not
        // extend the 30-minute window.
        if (currentUserId == userId && currentOrderNo == orderNo) {
            return
        }
        prefs.edit()
            .putLong("pending_alipay_user", userId)
            .putString("pending_alipay_order", orderNo)
            .putLong("pending_alipay_saved_at", System.currentTimeMillis())
            .apply()
    }

    fun getPendingOrderNo(userId: Long): String? {
        val orderNo = prefs.getString("pending_alipay_order", null) ?: return null
        val savedAt = prefs.getLong("pending_alipay_saved_at", 0L)
        val elapsed = System.currentTimeMillis() - savedAt
        // A saved time in the future counts as expired as well
        val isExpired = elapsed < 0L || elapsed >= 30 * 60 * 1000L
        val ownerId = prefs.getLong("pending_alipay_user", -1L)
        // A read by a different user clears the stored order, so it is also lost for its owner.
        if (ownerId != userId || isExpired) {
            clearPendingOrder(null)
            return null
        }
        return orderNo
    }

    fun saveLastPaidMethod(userId: Long, methodCode: String) {
        prefs.edit().putString("last_paid_method_$userId", methodCode).apply()
    }

    fun getLastPaidMethod(userId: Long): String? =
        prefs.getString("last_paid_method_$userId", null)

    fun clearPendingOrder(orderNo: String?) {
        // A null orderNo clears unconditionally; a non-null one clears only when it matches the
        // stored order.
        if (orderNo != null && prefs.getString("pending_alipay_order", null) != orderNo) {
            return
        }
        prefs.edit()
            .remove("pending_alipay_user")
            .remove("pending_alipay_order")
            .remove("pending_alipay_saved_at")
            .apply()
    }
}
