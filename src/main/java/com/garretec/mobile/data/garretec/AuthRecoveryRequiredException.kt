/*
 * Exception thrown when a login session cannot be refreshed any more.
 */
package com.garretec.mobile.data.garretec

class AuthRecoveryRequiredException(
    message: String = "Login session cannot be refreshed",
) : Exception(message)
