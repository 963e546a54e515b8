/*
 * Streams one byte range for the local stream proxy, taking its settings and a shared idle pool
 * from the factory. open reuses a pooled SMB source when one is waiting, or creates a fresh one.
 * read marks the source unhealthy when it throws. close either returns a healthy SMB source to the
 * pool or releases it through the composite factory.
 */
package com.garretec.mobile.ui.player.engine

import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import java.io.IOException

internal class ProxyUpstream(private val factory: ProxyUpstreamFactory) : LocalStreamProxy.Upstream {
  private var source: DataSource? = null
  private var healthy: Boolean = false

  @Throws(IOException::class)
  override fun open(position: Long, length: Long): Long {
    // Only SMB sources are taken from the pool; every other scheme gets a new source on each open.
    val supplied = if (factory.smb) factory.idle.poll() else null
    val next = supplied ?: factory.composite.createDataSourceForUri(factory.uri, factory.snapshot)
    source = next
    // healthy is set only once open returns without throwing.
    return next.open(
      DataSpec.Builder()
        .setUri(factory.uri)
        .setHttpRequestHeaders(factory.snapshot.headers)
        .setPosition(position)
        .setLength(length.takeIf { it >= 0L } ?: C.LENGTH_UNSET.toLong())
        .build(),
    ).also { healthy = true }
  }

  @Throws(IOException::class)
  override fun read(length: Int, buffer: ByteArray): Int {
    val current = source ?: return -1
    val read = try {
      current.read(buffer, 0, length)
    } catch (throwable: Exception) {
      healthy = false
      throw throwable
    }
    // Only positive counts from network schemes are reported as transferred bytes.
    if (read != C.RESULT_END_OF_INPUT && read > 0 && factory.network) {
      factory.composite.onBytesTransferred(read)
    }
    return read
  }

  override fun close() {
    val current = source ?: return
    source = null
    // Healthy SMB sources go back to the idle pool; everything else is closed through the factory.
    if (factory.smb && healthy && !factory.disposed.get()) {
      runCatching { current.close() }
      factory.idle.offer(current)
      // dispose can drain the pool between the check above and the offer, so the pool is drained
      // again here so the source does not stay in it.
      if (factory.disposed.get()) factory.drainIdle()
    } else {
      runCatching { factory.composite.releaseDataSource(current) }
    }
  }
}
