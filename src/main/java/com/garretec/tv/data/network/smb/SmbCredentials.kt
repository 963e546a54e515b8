/*
 * Serializable SMB login whose init rejects a blank username or domain but allows a blank
 * password; the domain defaults to WORKGROUP, and toString masks the password.
 */
package com.garretec.tv.data.network.smb

import kotlinx.serialization.Serializable

@Serializable
data class SmbCredentials(
  val username: String,
  val password: String,
  val domain: String = "WORKGROUP",
) {
  init {
    require(username.isNotBlank()) { "Username cannot be blank" }
    require(domain.isNotBlank()) { "Domain cannot be blank" }
  }

  override fun toString(): String {
    return "SmbCredentials(username=$username, password=***, domain=$domain)"
  }
}
