/*
 * IOException subtype signalling that token refresh is temporarily unavailable.
 */
package com.garretec.mobile.data.garretec

import java.io.IOException

class TokenRefreshUnavailableException(
    message: String = "Token refresh temporarily unavailable"
) : IOException(message)
