/*
 * Sealed set of Emby authentication failure kinds; some cases carry a denial reason, an HTTP
 * status code or a free-text message.
 */
package com.garretec.mobile.data.emby

/**
 * Authentication errors for Emby
 */
sealed class EmbyAuthError {
    data object InvalidCredentials : EmbyAuthError()
    data object ServerNotFound : EmbyAuthError()
    data object NetworkError : EmbyAuthError()
    data class Forbidden(val reason: String? = null) : EmbyAuthError()
    data class GatewayError(val code: Int) : EmbyAuthError()
    data class Unknown(val message: String) : EmbyAuthError()
}
