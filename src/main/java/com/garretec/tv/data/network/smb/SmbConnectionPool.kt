/*
 * Pools one authenticated SMB client, connection and session per connection key, and lends disk
 * shares from it to callers. Callers borrow a share in one of two ways: withShare runs a block
 * with a share and retries once on a closed session, and acquireShareLease hands back a lease held
 * for playback. Per connection, a one-permit scan semaphore and a playback semaphore limit
 * concurrent borrowers, sessionMutex serializes connectShare, and globalMutex serializes creating
 * and removing map entries. Two background loops, launched at construction, drop connections that
 * are invalid or idle, but only while activeShareCount is zero. close cancels both loops and
 * closes every pooled session, connection and client.
 */
package com.garretec.tv.data.network.smb

import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.mssmb2.SMB2Dialect
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.common.SMBRuntimeException
import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.session.Session
import com.hierynomus.smbj.share.DiskShare
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * healthCheckIntervalMs sets the sleep between passes of both background loops, and
 * sessionIdleTimeoutMs is compared with the time since lastUsed; the defaults are 60 seconds and
 * 30 minutes.
 */
class SmbConnectionPool(
    private val scope: CoroutineScope,
    private val maxConnectionsPerServer: Int = 5,
    private val playbackReservedConnections: Int = 2,
    private val sessionIdleTimeoutMs: Long = 30 * 60 * 1000L,
    private val healthCheckIntervalMs: Long = 60 * 1000L
) : Closeable {

    /**
     * Bundles the three smbj objects, which are always closed together in the order session,
     * connection, client. lastUsed and activeShareCount are atomics because borrowers change them
     * on IO threads while the background loops read them without a lock.
     */
    data class ConnectionContext(
        val smbClient: SMBClient,
        val connection: Connection,
        val session: Session,
        val config: SmbConfig,
        val scanSemaphore: Semaphore,
        val playbackSemaphore: Semaphore,
        val lastUsed: AtomicLong,
        val activeShareCount: AtomicInteger,
        val sessionMutex: Mutex = Mutex()
    ) {
        /**
         * True only when both the pooled connection and the connection the session reports are
         * connected; an exception while reading either counts as invalid, so callers rebuild
         * instead of failing.
         */
        fun isValid(): Boolean {
            return try {
                connection.isConnected && session.getConnection().isConnected
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Called on every acquire and release, so a connection can be idle-cleaned no sooner than
         * sessionIdleTimeoutMs after its last release.
         */
        fun updateLastUsed() {
            lastUsed.set(System.currentTimeMillis())
        }
    }

    /**
     * Reads on the fast path take no lock; inserts and removals in the other methods happen under
     * globalMutex, while close() does not take it.
     */
    private val connections = ConcurrentHashMap<ConnectionKey, ConnectionContext>()
    private val globalMutex = Mutex()
    /**
     * Yields ids smb-1, smb-2 and so on that tag every log line of one request.
     */
    private val traceIdCounter = AtomicInteger(0)
    /**
     * The job handles are kept only so close() can cancel both loops.
     */
    private var idleCleanerJob: kotlinx.coroutines.Job? = null
    private var healthCheckJob: kotlinx.coroutines.Job? = null

    /**
     * Both loops start in the caller's scope at construction and run until that scope is cancelled
     * or close() is called.
     */
    init {
        startHealthChecker()
        startIdleCleaner()
    }

    /**
     * Used only by withShare to decide on a retry; a message containing "closed" or "session" from
     * any exception type also matches, e.g. the IOException "SMB share is closed" thrown by
     * acquireHealthyShare.
     */
    private fun isSessionClosedException(e: Exception): Boolean {
        // Matching is case-insensitive, and any SMBRuntimeException counts as a closed session
        // whatever its message.
        val msg = e.message?.lowercase().orEmpty()
        return msg.contains("closed") ||
            msg.contains("session") ||
            e is SMBRuntimeException
    }

    /**
     * Callers hold sessionMutex around this. The check after connecting turns a share obtained on
     * a connection that is dropping into an IOException whose message contains "closed", which
     * withShare treats as retryable.
     */
    private fun acquireHealthyShare(context: ConnectionContext, config: SmbConfig): DiskShare {
        val share = context.session.connectShare(config.shareName) as DiskShare
        if (!share.isConnected || !context.isValid()) {
            throw IOException("SMB share is closed")
        }
        return share
    }

    private fun generateTraceId(): String = "smb-${traceIdCounter.incrementAndGet()}"

    /**
     * Builds a fresh client for every connection with a 120 s operation timeout, a 180 s socket
     * timeout, SMB 2.1 only, signing not required, DFS off and 8 MiB buffers, and runs the
     * blocking connect and login on the IO dispatcher.
     */
    private suspend fun createConnection(traceId: String, connectionKey: ConnectionKey, config: SmbConfig): ConnectionContext = withContext(Dispatchers.IO) {
        Timber.i("[$traceId] Creating new SMB connection to ${config.host}")
        
        val smbConfig = com.hierynomus.smbj.SmbConfig.builder()
            .withTimeout(120000, TimeUnit.MILLISECONDS)
            .withSoTimeout(180000, TimeUnit.MILLISECONDS)
            .withSigningRequired(false)
            .withDialects(SMB2Dialect.SMB_2_1)
            .withDfsEnabled(false)
            .withReadBufferSize(8 * 1024 * 1024)
            .withWriteBufferSize(8 * 1024 * 1024)
            .withTransactBufferSize(8 * 1024 * 1024)
            .build()
        
        val smbClient = SMBClient(smbConfig)
        
        // On a connect failure the client is closed before wrapping the error in ConnectionFailed,
        // and on a login failure both connection and client are closed, so a failed attempt leaves
        // nothing open.
        val connection = try {
            smbClient.connect(config.host, config.port)
        } catch (e: Exception) {
            smbClient.close()
            throw com.garretec.tv.data.network.smb.SmbException.ConnectionFailed("Failed to connect to ${config.host}:${config.port}", e)
        }
        
        val auth = AuthenticationContext(config.username, config.password.toCharArray(), config.domain)
        
        val session = try {
            connection.authenticate(auth)
        } catch (e: Exception) {
            connection.close()
            smbClient.close()
            throw com.garretec.tv.data.network.smb.SmbException.AuthenticationFailed("Failed to authenticate user ${config.username}", e)
        }
        
        // Each new context gets a one-permit scan semaphore, so scans on one connection run one at
        // a time, and playbackReservedConnections playback permits (2 by default); lastUsed starts
        // at creation time.
        ConnectionContext(
            smbClient = smbClient,
            connection = connection,
            session = session,
            config = config,
            scanSemaphore = Semaphore(1),
            playbackSemaphore = Semaphore(playbackReservedConnections),
            lastUsed = AtomicLong(System.currentTimeMillis()),
            activeShareCount = AtomicInteger(0)
        )
    }

    /**
     * Double-checked lookup: a valid cached context is returned without locking; otherwise the map
     * is read again under globalMutex, because another coroutine may have created the entry
     * meanwhile. createConnection runs while the mutex is held, so a slow connect holds up
     * creation and removal for every key.
     */
    private suspend fun getOrCreateConnection(traceId: String, connectionKey: ConnectionKey, config: SmbConfig): ConnectionContext {
        val existing = connections[connectionKey]
        if (existing != null && existing.isValid()) {
            return existing
        }
        
        return globalMutex.withLock {
            val inside = connections[connectionKey]
            if (inside != null) {
                if (inside.isValid()) {
                    return@withLock inside
                } else {
                    // The stale entry leaves the map before closing, so close errors below only
                    // get logged and a new connection is still created.
                    connections.remove(connectionKey)
                    Timber.i("[$traceId] Removing stale connection for $connectionKey inside mutex")
                    try {
                        inside.session.close()
                        inside.connection.close()
                        inside.smbClient.close()
                    } catch (e: Exception) {
                        Timber.w(e, "[$traceId] Close error during stale connection removal")
                    }
                }
            }
            
            val newConn = createConnection(traceId, connectionKey, config)
            connections[connectionKey] = newConn
            newConn
        }
    }

    /**
     * Unlike the background loops, this removes and closes the context whatever its
     * activeShareCount.
     */
    private suspend fun removeConnection(traceId: String, connectionKey: ConnectionKey) {
        globalMutex.withLock {
            val conn = connections.remove(connectionKey)
            if (conn != null) {
                Timber.i("[$traceId] Removing and closing connection for $connectionKey")
                try {
                    conn.session.close()
                    conn.connection.close()
                    conn.smbClient.close()
                } catch (e: Exception) {
                    Timber.w(e, "[$traceId] Close error during removal")
                }
            }
        }
    }

    /**
     * Reached only from withShare's retry path, so the next getOrCreateConnection builds a new
     * client, connection and session.
     */
    private suspend fun invalidateConnection(traceId: String, connectionKey: ConnectionKey) {
        removeConnection(traceId, connectionKey)
    }

    private fun startHealthChecker() {
        // The first pass runs only after one full interval.
        healthCheckJob = scope.launch(Dispatchers.IO) {
            while (isActive) {
                delay(healthCheckIntervalMs)
                
                // Remove invalid connections safely
                val invalidKeys = connections.filter { !it.value.isValid() && it.value.activeShareCount.get() == 0 }.map { it.key }
                for (key in invalidKeys) {
                    globalMutex.withLock {
                        val conn = connections[key]
                        if (conn != null && !conn.isValid() && conn.activeShareCount.get() == 0) {
                            Timber.d("[Pool] Health check: removing invalid connection $key")
                            connections.remove(key)
                            try {
                                conn.session.close()
                                conn.connection.close()
                                conn.smbClient.close()
                            } catch (e: Exception) {}
                        }
                    }
                }
            }
        }
    }

    private fun startIdleCleaner() {
        idleCleanerJob = scope.launch(Dispatchers.IO) {
            while (isActive) {
                delay(healthCheckIntervalMs)
                // now is read once per pass. With the defaults, a connection released at minute 0
                // is removed by the first pass after minute 30, so at most about minute 31.
                val now = System.currentTimeMillis()
                
                // The same conditions are checked again under the lock below, so a share taken
                // after this snapshot keeps the connection alive.
                val staleKeys = connections.filter { (now - it.value.lastUsed.get()) > sessionIdleTimeoutMs && it.value.activeShareCount.get() == 0 }.map { it.key }
                for (key in staleKeys) {
                    globalMutex.withLock {
                        val conn = connections[key]
                        if (conn != null && (now - conn.lastUsed.get()) > sessionIdleTimeoutMs && conn.activeShareCount.get() == 0) {
                            Timber.d("[Pool] Idle cleaner: removing idle connection $key")
                            connections.remove(key)
                            try {
                                conn.session.close()
                                conn.connection.close()
                                conn.smbClient.close()
                            } catch (e: Exception) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike withShare, there is no retry and no invalidation on failure. It takes a playback
     * permit, which it shares with withShare(PLAYBACK); when all permits are out (2 by default),
     * it suspends until a lease or playback block gives one back.
     */
    suspend fun acquireShareLease(config: SmbConfig): ShareLease {
        return withContext(Dispatchers.IO) {
            val connectionKey = config.toConnectionKey()
            val traceId = generateTraceId()
            val startTime = System.currentTimeMillis()
            
            Timber.d("[$traceId] Acquiring share lease for playback: ${config.host}:${config.port}/${config.shareName}")
            logPoolStats(traceId)
            
            val context = getOrCreateConnection(traceId, connectionKey, config)
            
            context.playbackSemaphore.acquire()
            try {
                // The share is acquired under sessionMutex and kept by the lease.
                // Releasing the lease only drops the reference count and the playback permit.
                val share = context.sessionMutex.withLock {
                    acquireHealthyShare(context, config)
                }
                context.activeShareCount.incrementAndGet()
                context.updateLastUsed()
                
                // The trailing lambda decrements the count, refreshes lastUsed and returns the
                // permit; it does not close the share.
                ShareLease(share, false) {
                    val remaining = context.activeShareCount.decrementAndGet()
                    context.updateLastUsed()
                    Timber.d("[$traceId] Playback reference released; tree retained, active=$remaining")
                    context.playbackSemaphore.release()
                }
            } catch (e: Exception) {
                // Only the permit is returned here, because the count is incremented only after
                // the share is obtained, and nothing in the try that follows the increment throws.
                context.playbackSemaphore.release()
                Timber.e(e, "[$traceId] Failed to acquire share lease after ${System.currentTimeMillis() - startTime}ms")
                throw e
            }.also {
                Timber.i("[$traceId] Share lease acquired successfully in ${System.currentTimeMillis() - startTime}ms")
            }
        }
    }

    /**
     * Not suspending, so it does not take globalMutex. A failure closing one context is logged and
     * the loop moves on to the next, and shares still held by callers are not waited for.
     */
    override fun close() {
        healthCheckJob?.cancel()
        idleCleanerJob?.cancel()
        connections.values.forEach { context ->
            try {
                context.session.close()
                context.connection.close()
                context.smbClient.close()
            } catch (e: Exception) {
                Timber.w(e, "[Pool] Failed to close connection during pool shutdown")
            }
        }
        connections.clear()
    }

    /**
     * Counts only valid contexts, while getPoolSize also counts invalid ones the health checker
     * has not removed yet.
     */
    fun getActiveConnectionCount(): Int = connections.count { it.value.isValid() }

    fun getPoolSize(): Int = connections.size

    /**
     * Called at the start of every withShare and acquireShareLease; it walks the live map, so the
     * figures are a snapshot and can shift while it logs.
     */
    private fun logPoolStats(traceId: String = "pool") {
        Timber.i("[$traceId] Pool Stats - Total: ${connections.size}, Active: ${getActiveConnectionCount()}, Active Shares: ${connections.values.sumOf { it.activeShareCount.get() }}")
        connections.forEach { (key, conn) ->
            val idleTime = System.currentTimeMillis() - conn.lastUsed.get()
            val scanAvailable = conn.scanSemaphore.availablePermits
            val playbackAvailable = conn.playbackSemaphore.availablePermits
            val shareCount = conn.activeShareCount.get()
            Timber.d("[$traceId] Connection ${key.host}:${key.port} - LastUsed: ${idleTime}ms ago, Scan: ${scanAvailable}, Playback: ${playbackAvailable}, Shares: ${shareCount}")
        }
    }

    /**
     * Runs as a SCAN, so on one connection it waits for the single scan permit.
     */
    suspend fun listFiles(config: SmbConfig, remotePath: String): List<NetworkFile> {
        val startTime = System.currentTimeMillis()
        Timber.d("[Pool] Starting listFiles operation for path: $remotePath")

        return withShare(config, RequestType.SCAN) { share ->
            val files = mutableListOf<NetworkFile>()
            // "/" maps to the share root "" and "/Movies/Kids" to "Movies/Kids"; paths are rebuilt
            // with a leading slash, so entry "a.mkv" under "Movies" becomes "/Movies/a.mkv".
            val normalizedPath = if (remotePath == "/") "" else remotePath.removePrefix("/")
            try {
                val entries = share.list(normalizedPath)
                entries.forEach { entry ->
                    if (entry.fileName != "." &&
                        entry.fileName != ".." &&
                        !entry.fileName.startsWith(".") &&
                        entry.fileName != "\$Recycle.Bin"
                    ) {
                        val entryPath = if (normalizedPath.isEmpty()) entry.fileName else "$normalizedPath/${entry.fileName}"
                        files.add(
                            NetworkFile(
                                name = entry.fileName,
                                path = "/$entryPath",
                                size = if ((entry.fileAttributes and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value) != 0L) 0 else entry.endOfFile,
                                lastModified = entry.lastWriteTime.toInstant().toEpochMilli(),
                                isDirectory = (entry.fileAttributes and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value) != 0L
                            )
                        )
                    }
                }
                val elapsed = System.currentTimeMillis() - startTime
                Timber.i("[Pool] listFiles completed: ${files.size} items found in ${elapsed}ms")
                // Directories come first because false sorts before true, then names in plain
                // case-sensitive String order.
                files.sortedWith(compareBy({ !it.isDirectory }, { it.name }))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val elapsed = System.currentTimeMillis() - startTime
                Timber.e(e, "[Pool] listFiles failed after ${elapsed}ms for path: $remotePath")
                // ACCESS_DENIED in an SMB error message gives PermissionDenied; any other error
                // becomes IOError. Because these are thrown inside the block, withShare never
                // retries them.
                throw if (e is SMBRuntimeException && e.message?.contains("ACCESS_DENIED") == true) {
                    com.garretec.tv.data.network.smb.SmbException.PermissionDenied("无权访问该文件夹: $remotePath")
                } else if (e is SMBRuntimeException) {
                    com.garretec.tv.data.network.smb.SmbException.IOError("SMB 访问错误: ${e.message}", e)
                } else {
                    com.garretec.tv.data.network.smb.SmbException.IOError("文件列表获取失败: ${e.message}", e)
                }
            }
        }
    }

    /**
     * Chooses which of the connection's two semaphores withShare waits on.
     */
    enum class RequestType {
        SCAN,
        PLAYBACK
    }

    /**
     * Each pass looks up or creates the connection, takes a permit, connects the share under
     * sessionMutex, raises activeShareCount and runs the block. The nested finally blocks restore
     * the count and the permit on success and failure alike. Example: if connectShare fails with
     * "session closed" on attempt 1, the connection is invalidated and attempt 2 builds a fresh
     * one; a second failure is rethrown.
     */
    suspend fun <T> withShare(config: SmbConfig, requestType: RequestType = RequestType.SCAN, block: suspend (DiskShare) -> T): T {
        return withContext(Dispatchers.IO) {
            val connectionKey = config.toConnectionKey()
            val traceId = generateTraceId()
            val startTime = System.currentTimeMillis()
            
            Timber.d("[$traceId] Starting ${requestType.name} operation on ${config.host}:${config.port}/${config.shareName}")
            logPoolStats(traceId)

            var attempt = 0
            while (true) {
                attempt++
                var blockStarted = false
                val context = getOrCreateConnection(traceId, connectionKey, config)

                // PLAYBACK draws from the same permits as acquireShareLease, and SCAN from the
                // single scan permit.
                val semaphore = if (requestType == RequestType.PLAYBACK) context.playbackSemaphore else context.scanSemaphore

                try {
                    // The acquire sits outside the inner try, so release runs only once a permit
                    // was actually taken.
                    semaphore.acquire()
                    try {
                        Timber.d("[$traceId] Acquiring share connection for ${requestType.name} (attempt $attempt)")
                        val share = context.sessionMutex.withLock {
                            acquireHealthyShare(context, config)
                        }
                        context.activeShareCount.incrementAndGet()
                        context.updateLastUsed()
                        try {
                            // Set before the block runs, so an error the block throws is never
                            // retried and the block runs at most once.
                            blockStarted = true
                            val result = block(share)
                            Timber.i("[$traceId] ${requestType.name} operation completed successfully in ${System.currentTimeMillis() - startTime}ms")
                            return@withContext result
                        } finally {
                            val remaining = context.activeShareCount.decrementAndGet()
                            context.updateLastUsed()
                            Timber.d("[$traceId] Scan reference released; tree retained, active=$remaining")
                        }
                    } finally {
                        semaphore.release()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Only one retry: a second failure, any error thrown by the block, or any
                    // error not classed as a closed session, is rethrown. Before the retry the
                    // cached connection is dropped, so the next pass builds a fresh client,
                    // connection and session.
                    if (attempt >= 2 || blockStarted || !isSessionClosedException(e)) {
                        throw e
                    }
                    Timber.w("[$traceId] Session/share closed during connectShare (attempt $attempt), invalidating and retrying")
                    invalidateConnection(traceId, connectionKey)
                }
            }
            // The loop only ends by returning or throwing.
            @Suppress("UNREACHABLE_CODE")
            error("unreachable")
        }
    }
}
