/*
 * A process-wide mutable field, null until something assigns it.
 */
package com.ss.android.melrevan.utils

/** The pay_source of the payment being started ("outer_bdpay" in wallet mode). */
object PaySourceHolder {
    @JvmField
    var paySource: String? = null
}
