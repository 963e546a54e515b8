/*
 * lastRequestTimes is a plain HashMap, so every access to it should go through lock.
 */
package com.ss.android.melrevan.utils

/** When each merchant + app last started a payment (elapsedRealtime), for the duplicate-order guard. */
object DuplicateRequestGuard {
    @JvmField
    val lock = Any()

    @JvmField
    val lastRequestTimes = HashMap<String, Long>()
}
