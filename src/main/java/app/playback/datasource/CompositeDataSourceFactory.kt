/*
 * Builds CompositeDataSource instances that all share one SMB cache and read the stats listener
 * through a lambda, so sources created earlier see the latest listener.
 * proxyDefaultRequestProperties records headers and forwards them to the injected factory. When
 * the headers are flagged as Baidu original, later createDataSource calls hand composites a
 * dedicated OkHttp factory carrying them instead. createDataSourceForUri builds bare per-scheme
 * sources with no caching or leasing, and clearSmbCache and releaseDataSource force-close SMB
 * instances.
 */
package app.playback.datasource

import timber.log.Timber
import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import com.garretec.tv.data.network.baidu.BaiduOriginalHttp
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.playback.smb.SmbDataSource
import java.util.concurrent.ConcurrentHashMap

/**
 * 组合 Factory（注入 HTTP Factory + SMB 依赖 + Context）
 * 
 * **实例重用策略**：
 * - SmbDataSource 实例会按 URI key 缓存（格式：host:port/最后一段路径）
 * - 缓存在 Factory 层面维护，由 clearSmbCache() 清理
 */
class CompositeDataSourceFactory(
    private val httpFactory: HttpDataSource.Factory,
    private val smbConnectionPool: SmbConnectionPool,
    private val smbConfigResolver: SmbConfigResolver,
    private val context: android.content.Context
) : DataSource.Factory {

    /**
     * Captured by proxyDefaultRequestProperties; createDataSourceForUri reads only the
     * baiduOriginal flag.
     */
    data class RequestSnapshot(
        val headers: Map<String, String>,
        val baiduOriginal: Boolean
    )

    /**
     * Shared by every composite from this factory; the composites add and remove entries, and
     * clearSmbCache empties it.
     */
    private val smbDataSourceCache = ConcurrentHashMap<String, com.garretec.tv.data.playback.smb.SmbDataSource>()
    
    // ✅ BPS 统计：当前传输量统计监听器
    @Volatile
    private var transferStatsListener: ((Int) -> Unit)? = null

    // 百度原盘链路：使用 OkHttp
    @Volatile
    private var baiduOriginalHeaders: Map<String, String>? = null
    /**
     * One shared factory whose default properties are overwritten on each createDataSource, so the
     * latest Baidu headers apply to sources created afterwards.
     */
    private val baiduOriginalFactory: OkHttpDataSource.Factory = OkHttpDataSource.Factory(BaiduOriginalHttp.client).apply {
        setUserAgent("pan.baidu.com")
    }

    @Volatile
    private var lastRequestSnapshot: RequestSnapshot = RequestSnapshot(emptyMap(), false)

    override fun createDataSource(): DataSource {
        // The volatile is read once, so the null check and the headers applied are the same map.
        val baiduHeaders = baiduOriginalHeaders
        val httpDataSourceFactory = if (baiduHeaders != null) {
            baiduOriginalFactory.also {
                // 每次创建 DataSource 时，覆盖 headers
                it.setDefaultRequestProperties(baiduHeaders)
            }
        } else {
            httpFactory
        }

        return CompositeDataSource(
            httpFactory = httpDataSourceFactory,
            smbConnectionPool = smbConnectionPool,
            smbConfigResolver = smbConfigResolver,
            context = context,
            smbDataSourceCache = smbDataSourceCache,
            transferStatsListenerProvider = { transferStatsListener }
        )
    }
    
    /**
     * 清空 SMB 数据源缓存
     */
    fun clearSmbCache() {
        Timber.i("🔀 [CompositeDataSourceFactory] Clearing SMB DataSource cache (${smbDataSourceCache.size} entries)")
        // Exceptions from forceClose are ignored so that every entry still gets closed.
        smbDataSourceCache.values.forEach { 
            try {
                it.forceClose()
            } catch (_: Exception) {}
        }
        // Cleared only after all entries are closed, so later opens create new instances.
        smbDataSourceCache.clear()
    }

    /**
     * 释放 DataSource：SMB 实例强制关闭，其他实例正常关闭
     */
    fun releaseDataSource(dataSource: DataSource) {
        // SMB instances are force-closed rather than closed.
        if (dataSource is SmbDataSource) {
            dataSource.forceClose()
            return
        }
        dataSource.close()
    }
    
    /**
     * 按 URI scheme 创建对应的 DataSource
     */
    fun createDataSourceForUri(uri: Uri, snapshot: RequestSnapshot): DataSource {
        // A null scheme falls to the else branch; the SMB instance made here is neither cached nor
        // leased.
        return when (uri.scheme?.lowercase()) {
            "smb" -> SmbDataSource(smbConnectionPool, smbConfigResolver)
            "http", "https" -> {
                // 百度原盘请求使用专用 OkHttp 客户端
                if (snapshot.baiduOriginal) {
                    // A new OkHttp factory with the fixed user agent is built on every call.
                    OkHttpDataSource.Factory(BaiduOriginalHttp.client)
                        .setUserAgent("pan.baidu.com")
                        .createDataSource()
                } else {
                    httpFactory.createDataSource()
                }
            }
            else -> DefaultDataSource(context.applicationContext, httpFactory.createDataSource())
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    fun onBytesTransferred(bytes: Int) {
        transferStatsListener?.invoke(bytes)
    }

    fun getLastRequestSnapshot(): RequestSnapshot = lastRequestSnapshot

    fun proxyDefaultRequestProperties(defaultRequestProperties: Map<String, String>, isBaiduOriginal: Boolean = false) {
        // 关键：保存百度原盘 headers 快照，供 OkHttp 创建底层连接时使用
        baiduOriginalHeaders = if (isBaiduOriginal) defaultRequestProperties.toMap() else null
        lastRequestSnapshot = RequestSnapshot(defaultRequestProperties.toMap(), isBaiduOriginal)

        // 始终转发给 httpFactory，保持默认行为一致
        httpFactory.setDefaultRequestProperties(defaultRequestProperties)
        Timber.i("🔀 [CompositeDataSourceFactory] Proxied default request properties to HttpDataSource.Factory (${httpFactory::class.simpleName})")
    }
    
    /**
     * 设置传输量统计监听器（传入 null 则清除）
     */
    fun setTransferStatsListener(listener: ((Int) -> Unit)?) {
        transferStatsListener = listener
        Timber.i("🔀 [CompositeDataSourceFactory] Transfer stats listener ${if (listener != null) "attached" else "cleared"}")
    }
}
