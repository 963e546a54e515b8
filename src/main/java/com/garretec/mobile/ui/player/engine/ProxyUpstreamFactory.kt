/*
 * Creates ProxyUpstream readers for one URI and request snapshot, and holds the state they share:
 * the scheme flags, the pool of idle SMB sources and the disposed flag. After dispose, the pool is
 * drained and sources are released instead of pooled.
 */
package com.garretec.mobile.ui.player.engine

import android.net.Uri
import androidx.media3.datasource.DataSource
import app.playback.datasource.CompositeDataSourceFactory
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/** Opens upstream streams, reusing healthy SMB sources. */
internal class ProxyUpstreamFactory(
  val composite: CompositeDataSourceFactory,
  val uri: Uri,
  val snapshot: CompositeDataSourceFactory.RequestSnapshot,
) : LocalStreamProxy.UpstreamFactory {
  private val scheme = uri.scheme?.lowercase().orEmpty()
  val smb = scheme == "smb"
  val network = smb || scheme == "http" || scheme == "https"
  val idle = ConcurrentLinkedQueue<DataSource>()
  val disposed = AtomicBoolean(false)
  /**
   * SMB is checked before baiduOriginal, so an SMB URI always reports SMB; an ftp URI reports FTP,
   * and a URI without a scheme reports UNKNOWN.
   */
  private val kind = when {
    smb -> "SMB"
    snapshot.baiduOriginal -> "HTTP_BAIDU_ORIGINAL"
    network -> "HTTP"
    else -> scheme.uppercase().ifEmpty { "UNKNOWN" }
  }

  override fun describe(): String = kind

  override fun create(): ProxyUpstream = ProxyUpstream(this)

  override fun dispose() {
    // compareAndSet means only the first dispose call drains the pool.
    if (disposed.compareAndSet(false, true)) drainIdle()
  }

  fun drainIdle() {
    while (true) {
      val source = idle.poll() ?: return
      // Release failures are ignored, so the remaining sources are still drained.
      runCatching { composite.releaseDataSource(source) }
    }
  }
}
