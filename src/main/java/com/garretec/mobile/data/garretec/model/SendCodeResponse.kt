/*
 * Pairs a message string with an integer expiresIn; both are required.
 */
package com.garretec.mobile.data.garretec.model

data class SendCodeResponse(
    val message: String,
    val expiresIn: Int,
)
