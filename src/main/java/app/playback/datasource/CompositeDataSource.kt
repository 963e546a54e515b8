/*
 * Routes each Media3 read to a source chosen by URI scheme. smb URIs get an SmbDataSource drawn
 * from a shared cache keyed by host, port and last path segment. file, http, https, content and
 * unknown schemes get a new DefaultDataSource that wraps an HTTP source from the injected factory.
 * A process-wide identity set leases SMB instances, so only one opener uses a cached instance at a
 * time and a busy one leads to a separate uncached instance. The class fires listener events
 * itself: initializing, then start after the inner open succeeds, then bytes on each positive
 * read, and end on close only if start fired.
 */
package app.playback.datasource

import timber.log.Timber
import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.playback.smb.SmbDataSource

/**
 * 组合 DataSource（支持 SMB、HTTP、file 等多种协议）
 * 
 * 根据 URI scheme 自动选择底层 DataSource：
 * - smb://... → SmbDataSource
 * - http://.../https://.../file://.../content://... → DefaultDataSource
 * - 其他 → DefaultDataSource（回退）
 * 
 * **生命周期管理**：
 * - SmbDataSource 实例会被缓存并重复使用
 * - close() 不会从缓存中移除 SMB 实例
 */
class CompositeDataSource(
    private val httpFactory: HttpDataSource.Factory,
    private val smbConnectionPool: SmbConnectionPool,
    private val smbConfigResolver: SmbConfigResolver,
    private val context: android.content.Context,
    private val smbDataSourceCache: java.util.concurrent.ConcurrentHashMap<String, com.garretec.tv.data.playback.smb.SmbDataSource>,
    private val transferStatsListenerProvider: () -> ((Int) -> Unit)?
) : DataSource {

    /**
     * Set by open and reset to null by close; read throws while it is null.
     */
    private var currentDataSource: DataSource? = null
    private var currentUri: Uri? = null
    /**
     * Non-null only from an smb open until close, which uses it to choose the SMB branch and to
     * compare against the cache entry.
     */
    private var currentSmbKey: String? = null  // 当前 SMB key（用于获取缓存实例）
    
    // TransferListener 管理
    private val transferListeners = mutableListOf<TransferListener>()
    private var currentDataSpec: DataSpec? = null
    /**
     * True for http, https and smb only, so file and content reads are left out of the stats
     * callback.
     */
    private var currentIsNetwork: Boolean = false
    /**
     * Lets close fire onTransferEnd only when onTransferStart fired, so an inner open that throws
     * produces an initializing event with no end event.
     */
    private var transferStarted: Boolean = false

    /**
     * Shared by every CompositeDataSource in the process; add returns false while another opener
     * holds the instance, which is how open detects a busy cache entry, and close removes it.
     */
    private companion object {
        /** SmbDataSource instances currently opened by some CompositeDataSource (identity-based). */
        val smbInUse: MutableSet<SmbDataSource> = java.util.Collections.synchronizedSet(
            java.util.Collections.newSetFromMap(java.util.IdentityHashMap<SmbDataSource, Boolean>())
        )
    }

    /**
     * Listeners are not forwarded to the inner source, so events name this composite as their
     * source and still apply when the inner source changes between opens; none are ever removed.
     */
    override fun addTransferListener(transferListener: TransferListener) {
        // 缓存 listener，由本类统一分发传输事件
        transferListeners.add(transferListener)
        Timber.i("🔀 [CompositeDataSource] TransferListener added and cached, count=${transferListeners.size}")
    }

    override fun open(dataSpec: DataSpec): Long {
        val uri = dataSpec.uri
        currentUri = uri
        currentDataSpec = dataSpec
        transferStarted = false
        // A null scheme makes this false, and the comparison is case-insensitive because the
        // scheme is lowercased.
        currentIsNetwork = uri.scheme?.lowercase() in listOf("http", "https", "smb")

        val scheme = uri.scheme?.lowercase()

        Timber.i("🔀 [CompositeDataSource] Opening URI: scheme=$scheme, path=${uri.path?.take(60)}")

        // 触发传输初始化事件（不触发开始，等待下层打开成功后再触发）
        transferListeners.forEach {
            // Fired before routing, so it still fires if creating or opening the inner source
            // throws.
            it.onTransferInitializing(this, dataSpec, currentIsNetwork)
        }

        // 根据 scheme 创建对应的 DataSource
        val dataSource = when (scheme) {
            "smb" -> {
                // 使用缓存的 SmbDataSource 实例
                val host = uri.host ?: "unknown"
                // Uri.port is -1 when the URI has no port, so the SMB default 445 is used in that
                // case.
                val port = if (uri.port > 0) uri.port else 445
                val path = uri.pathSegments.lastOrNull() ?: ""
                val uriKey = "$host:$port/$path"
                
                // Set before the inner open, so close still takes the SMB branch if that open
                // throws.
                currentSmbKey = uriKey  // 保存当前 SMB key
                
                // 尝试从缓存获取实例
                var smbDataSource = smbDataSourceCache[uriKey]
                
                // Short-circuit order means add runs only for a live cached instance; reuse
                // happens only when the lease succeeds.
                if (smbDataSource != null && !smbDataSource.isReleased && smbInUse.add(smbDataSource)) {
                    Timber.i("🔀 [CompositeDataSource] ♻️ Cache HIT: reusing SmbDataSource for key=$uriKey")
                } else if (smbDataSource != null && !smbDataSource.isReleased) {
                    // 缓存实例正被其他数据源使用，创建独立实例（不放入缓存）
                    Timber.i("🔀 [CompositeDataSource] Cached SmbDataSource busy, creating separate instance for key=$uriKey")
                    // This instance is leased but not cached, so close force-closes it because the
                    // cache holds a different object for the key.
                    smbDataSource = SmbDataSource(smbConnectionPool, smbConfigResolver)
                    smbInUse.add(smbDataSource)
                } else {
                    if (smbDataSource != null) {
                        // 缓存实例已关闭，移除
                        Timber.w("🔀 [CompositeDataSource] ⚠️ Cache entry was stale (closed), removing key=$uriKey")
                        // The released entry is dropped before the new instance takes its key.
                        smbDataSourceCache.remove(uriKey)
                    }
                    // 不存在或已关闭，创建新实例
                    Timber.i("🔀 [CompositeDataSource] ✅ Cache MISS: creating new SmbDataSource for key=$uriKey")
                    smbDataSource = SmbDataSource(smbConnectionPool, smbConfigResolver)
                    smbInUse.add(smbDataSource)
                    // The new instance is both leased and cached, so later opens of the same key
                    // can reuse it after close releases the lease.
                    smbDataSourceCache[uriKey] = smbDataSource
                }
                
                smbDataSource
            }
            "file", "http", "https", "content" -> {
                // 使用 DefaultDataSource（底层 HTTP 由注入的 Factory 创建）
                Timber.i("🔀 [CompositeDataSource] Detected $scheme scheme, using DefaultDataSource")
                // DefaultDataSource reads file and content URIs itself and delegates http and
                // https to the injected HTTP source.
                DefaultDataSource(context.applicationContext, httpFactory.createDataSource())
            }
            else -> {
                // 其他协议，回退到 DefaultDataSource
                Timber.w("🔀 [CompositeDataSource] ⚠️ Unknown scheme: $scheme, fallback to DefaultDataSource")
                DefaultDataSource(context.applicationContext, httpFactory.createDataSource())
            }
        }

        // Assigned before the inner open, so close can still close it if that open throws.
        currentDataSource = dataSource
        
        // If this throws, the exception propagates, transferStarted stays false and no start event
        // fires.
        val result = dataSource.open(dataSpec)
        
        // open() 成功后，触发传输开始事件
        transferStarted = true
        transferListeners.forEach {
            it.onTransferStart(this, dataSpec, currentIsNetwork)
        }
        Timber.d("🔀 [CompositeDataSource] Transfer started, listeners=${transferListeners.size}, isNetwork=$currentIsNetwork, resolvedLength=$result")

        return result
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        val dataSource = currentDataSource
            ?: throw IllegalStateException("DataSource not opened")

        // Zero and negative results, such as end of input, pass through without events or stats.
        val read = dataSource.read(buffer, offset, readLength)
        if (read > 0) {
            val spec = currentDataSpec
            if (spec != null) {
                transferListeners.forEach {
                    it.onBytesTransferred(this, spec, currentIsNetwork, read)
                }
            }
            
            // ✅ BPS 统计：只对网络源（http/https/smb）记录传输量
            if (currentIsNetwork) {
                // The provider is called on every read, so a listener that is set or cleared on
                // the factory after creation takes effect on the next read.
                val statsListener = transferStatsListenerProvider()
                statsListener?.invoke(read)
            }
        }
        return read
    }

    override fun getUri(): Uri? = currentUri

    /**
     * Returns an empty map when nothing is open.
     */
    override fun getResponseHeaders(): Map<String, List<String>> {
        return currentDataSource?.responseHeaders ?: emptyMap()
    }

    override fun close() {
        val key = currentSmbKey
        if (key != null) {
            // SMB 实例：保留缓存中的实例，仅调用 close()
            Timber.d("🔀 [CompositeDataSource] SMB close(): keeping instance in cache for key=$key")
            // SMB close errors are logged and swallowed, so the lease release and end event still
            // run; on the non-SMB branch a close error propagates and skips the reset below.
            try {
                currentDataSource?.close()
            } catch (e: Exception) {
                Timber.w(e, "🔀 [CompositeDataSource] SMB close() warning")
            }
            (currentDataSource as? SmbDataSource)?.let {
                // Releasing the lease lets the next open of the same key reuse the cached
                // instance.
                smbInUse.remove(it)
                // 独立实例不在缓存中，关闭时归还其租约
                if (smbDataSourceCache[key] !== it) it.forceClose()
            }
        } else {
            // 非 SMB 实例：正常关闭
            currentDataSource?.close()
        }
        
        // Reset so read throws until the next open.
        currentDataSource = null
        currentUri = null
        currentSmbKey = null
        
        // 触发传输结束事件
        val spec = currentDataSpec
        // For example, after an inner open that threw, transferStarted is false and no end event
        // fires, though the spec is still cleared.
        if (transferStarted && spec != null) {
            transferListeners.forEach {
                it.onTransferEnd(this, spec, currentIsNetwork)
            }
            Timber.d("🔀 [CompositeDataSource] Transfer ended, listeners=${transferListeners.size}")
        }
        
        currentDataSpec = null
        transferStarted = false
    }
}
