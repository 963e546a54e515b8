/*
 * An IOException for a rejected probe auth, carrying the status code in its message.
 */
package com.garretec.mobile.data.mediaprobe

import java.io.IOException

class AuthRejectedException(
    val statusCode: Int,
    cause: Throwable? = null
) : IOException("probe auth rejected: $statusCode", cause)
