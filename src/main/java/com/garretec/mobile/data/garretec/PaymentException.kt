/*
 * Carries a payment error code, used as message, plus optional order number.
 */
package com.garretec.mobile.data.garretec

class PaymentException(val code: String, val orderNo: String?) : Exception(code)
