/*
 * Thrown when an order-creation response fails payment field validation.
 */
package com.garretec.mobile.data.garretec

class InvalidPaymentParamsException(message: String) : Exception(message)
