package com.garretec.tv.data.network.smb

import android.net.Uri

import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.repository.NetworkCredentialsRepository

import java.util.regex.Pattern

import timber.log.Timber

class SmbConfigResolver(
    private val credentialsRepo: NetworkCredentialsRepository,
    private val mediaSourceDao: MediaSourceDao,
) {
  // Masks any user info in the URI so it can be logged safely.
  private fun String.sanitizeSmbUri(): String {
    return Pattern.compile("://[^@]*@").matcher(this).replaceAll("://***:***@")
  }

  suspend fun resolveFromUri(uri: Uri): SmbConfig {
    Timber.d("\uD83D\uDCC2 [SmbConfigResolver] Resolving SMB config from URI: ${uri.toString().sanitizeSmbUri()}")

    // Any other scheme is rejected with IllegalArgumentException rather than an SmbException.
    if (uri.scheme != "smb") {
      throw IllegalArgumentException("Not an SMB URI: $uri")
    }

    val host = uri.host
    if (host.isNullOrBlank()) {
      Timber.e("\uD83D\uDEA8 [SmbConfigResolver] Missing host in URI: ${uri.toString().sanitizeSmbUri()}")
      throw SmbException.ConnectionFailed("Missing host in URI: $uri")
    }
    val rawPort = uri.port
    // A URI without a port reports -1; fall back to the standard SMB port.
    val port = when {
      // Port 0 and any value above 65535 fall through to the error branch.
      rawPort in 1..65535 -> rawPort
      rawPort < 0                 -> 445
      else                        -> {
        Timber.e("\uD83D\uDEA8 [SmbConfigResolver] Invalid port: $rawPort")
        throw SmbException.ConnectionFailed("Invalid port: $rawPort")
      }
    }

    // Empty segments are dropped, so /media//movies/ yields [media, movies] and the share is
    // media; segments after the first are not used here.
    val pathParts = uri.path?.trimStart('/')?.split('/')?.filter { it.isNotEmpty() }.orEmpty()
    val shareName = pathParts.firstOrNull() ?: throw SmbException.ShareNotFound("Missing share name in URI: $uri")
    Timber.d("\uD83D\uDCC2 [SmbConfigResolver] Parsed SMB URL - host: $host, port: $port, share: $shareName")

    val sourceId = uri.getQueryParameter("sourceId")
    // When a sourceId is given, its credentials must exist; a miss throws AuthenticationFailed
    // without trying the reverse lookup.
    if (!sourceId.isNullOrBlank()) {
      Timber.d("\uD83D\uDCC2 [SmbConfigResolver] Using sourceId path: $sourceId")
      val creds = credentialsRepo.getSmbCredentials(sourceId)
      if (creds != null) {
        Timber.d("\uD83D\uDCC2 [SmbConfigResolver] Retrieved credentials for source: $sourceId")
      } else {
        throw SmbException.AuthenticationFailed("Credentials not found for source: $sourceId")
      }
      Timber.i("\uD83D\uDCC2 [SmbConfigResolver] SMB config resolved successfully for: $host:$port")
      return SmbConfig(
        host = host,
        port = port,
        shareName = shareName,
        username = creds.username,
        password = creds.password,
        domain = creds.domain,
      )
    }

    Timber.d("\uD83D\uDCC2 [SmbConfigResolver] Using reverse lookup for: $host:$port/$shareName")
    // The resolved port is part of the lookup key, so a URI without a port is matched with 445.
    val source = mediaSourceDao.findByHostAndShare(host, port, shareName)
    if (source == null) {
      throw SmbException.ShareNotFound("Source not found for: $host:$port/$shareName")
    }

    val creds = credentialsRepo.getSmbCredentials(source.id)
    if (creds != null) {
      Timber.d("\uD83D\uDCC2 [SmbConfigResolver] Retrieved credentials for recovered source: ${source.id}")
    } else {
      throw SmbException.AuthenticationFailed("Credentials not found for recovered source: ${source.id}")
    }
    Timber.i("\uD83D\uDCC2 [SmbConfigResolver] SMB config resolved successfully for: $host:$port")
    return SmbConfig(
      host = host,
      port = port,
      shareName = shareName,
      username = creds.username,
      password = creds.password,
      domain = creds.domain,
    )
  }
}
