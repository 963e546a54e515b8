/*
 * Immutable value wrapping a single required email string, with no defaults.
 */
package com.garretec.mobile.data.garretec.model

data class SendCodeRequest(
    val email: String,
)
