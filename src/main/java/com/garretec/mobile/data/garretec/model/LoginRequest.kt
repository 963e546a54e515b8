/*
 * Login payload where email, phone and device id default to null and a password must be given.
 */
package com.garretec.mobile.data.garretec.model

data class LoginRequest(
  val email: String? = null,
  val phone: String? = null,
  val password: String,
  val deviceId: String? = null
)
