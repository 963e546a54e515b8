/*
 * Sealed family of SMB failures, each carrying a message and an optional cause. The resolver
 * throws ConnectionFailed for a bad host or port, ShareNotFound for a missing share or source, and
 * AuthenticationFailed for missing credentials.
 */
package com.garretec.tv.data.network.smb

sealed class SmbException(message: String, cause: Throwable? = null) : Exception(message, cause) {
  class ConnectionFailed(
    message: String,
    cause: Throwable? = null,
  ) : SmbException(message, cause)

  class AuthenticationFailed(
    message: String,
    cause: Throwable? = null,
  ) : SmbException(message, cause)

  class ShareNotFound(
    message: String,
    cause: Throwable? = null,
  ) : SmbException(message, cause)

  class PermissionDenied(
    message: String,
    cause: Throwable? = null,
  ) : SmbException(message, cause)

  class IOError(
    message: String,
    cause: Throwable? = null,
  ) : SmbException(message, cause)
}
