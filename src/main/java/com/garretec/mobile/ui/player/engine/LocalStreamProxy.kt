/*
 * Runs a loopback HTTP server that lets mpv read media from arbitrary upstream sources by byte
 * range. createSession starts the server if needed and registers a StreamSession under a random
 * 32-character token; the session's uri embeds that token and the bound port. An accept thread
 * hands each connection to a bounded worker pool, where handleClient parses one request, looks up
 * the session and serveRange opens a fresh Upstream for the requested range and pumps it to the
 * socket. Closing the last session stops the whole proxy, and stop closes every remaining session.
 */
package com.garretec.mobile.ui.player.engine

import android.os.ParcelFileDescriptor
import androidx.media3.datasource.HttpDataSource
import java.io.BufferedInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import timber.log.Timber

// Local HTTP proxy that serves byte ranges of an upstream source to mpv. Each
// requested range is opened upstream only when mpv asks for it.
class LocalStreamProxy(private val workers: Int = 6) {
    /**
     * Live sessions keyed by their hex token; entries are removed when a session closes, so a
     * stale token gets 404.
     */
    private val sessions = ConcurrentHashMap<String, StreamSession>()
    private val random = SecureRandom()
    @Volatile
    private var server: ServerSocket? = null
    @Volatile
    private var executor: ThreadPoolExecutor? = null
    @Volatile
    private var stopped = AtomicBoolean(true)
    /**
     * Holds -1 until start binds; afterwards the ephemeral port chosen by the OS, which session
     * URIs read on each access.
     */
    @Volatile
    var port = -1
        private set

    data class Request(val method: String, val token: String?, val rangeStart: Long?, val rangeEnd: Long?)

    interface Upstream {
        @Throws(IOException::class)
        fun open(position: Long, length: Long): Long

        fun close()

        @Throws(IOException::class)
        fun read(requested: Int, buffer: ByteArray): Int
    }

    interface UpstreamFactory {
        fun create(): Upstream
        fun describe(): String
        fun dispose() {}
    }

    /**
     * One playback source exposed to mpv as an HTTP URL; counters and failure are shared by every
     * worker serving a request for this token.
     */
    inner class StreamSession internal constructor(
        private val token: String,
        private val factory: UpstreamFactory,
        private val extension: String,
    ) : MpvInput {
        @Volatile
        var totalLength = -1L
        @Volatile
        override var failure: Throwable? = null
        /**
         * Sockets currently being served, so close can shut them and unblock workers stuck in
         * upstream reads or socket writes.
         */
        val sockets: MutableSet<Socket> = ConcurrentHashMap.newKeySet<Socket>()
        private val closed = AtomicBoolean(false)
        val bytes = AtomicLong()
        val requests = AtomicInteger()

        override val kind = "PROXY"
        override val fileDescriptor: ParcelFileDescriptor? get() = null
        override val uri: String get() = "http://127.0.0.1:$port/$token/media.$extension"
        val isClosed: Boolean get() = closed.get()

        fun upstreamName() = factory.describe()

        fun createUpstream(): Upstream = factory.create()

        override fun close() {
            // The compare-and-set makes close idempotent: only the first caller removes, disposes
            // and logs.
            if (!closed.compareAndSet(false, true)) return
            sessions.remove(token)
            for (socket in sockets) {
                runCatching { socket.close() }
            }
            runCatching { factory.dispose() }
            Timber.tag(TAG).i(
                "[StreamProxy] event=SESSION_END upstream=%s requests=%d bytes=%d failure=%s",
                factory.describe(),
                requests.get(),
                bytes.get(),
                failure?.javaClass?.simpleName ?: "none",
            )
            // Locks the proxy monitor so this check and stop do not interleave with createSession
            // adding a new session.
            synchronized(this@LocalStreamProxy) { if (sessions.isEmpty()) stop() }
        }
    }

    @Synchronized
    fun start() {
        // Already running: a second call is a no-op, which lets createSession call start
        // unconditionally.
        server?.takeIf { !it.isClosed }?.let { return }
        var lastError: IOException? = null
        repeat(3) { attempt ->
            try {
                val next = ServerSocket()
                next.reuseAddress = true
                next.bind(
                    InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0),
                    16,
                )
                server = next
                port = next.localPort
                stopped = AtomicBoolean(false)
                // Fixed pool of `workers` threads plus 32 queued connections; anything beyond that
                // is rejected in acceptLoop. Idle threads, core ones included, die after 30
                // seconds.
                executor = ThreadPoolExecutor(
                    workers,
                    workers,
                    30L,
                    TimeUnit.SECONDS,
                    ArrayBlockingQueue(32),
                    StreamProxyThreadFactory(),
                ).apply { allowCoreThreadTimeOut(true) }
                // Daemon thread, so the accept loop never keeps the process alive; it ends once
                // stop closes this socket.
                Thread({ acceptLoop(next) }, "garretec-stream-proxy-accept").apply {
                    isDaemon = true
                    start()
                }
                Timber.tag(TAG).i("[StreamProxy] event=START port=%d attempt=%d", port, attempt + 1)
                return
            } catch (error: IOException) {
                lastError = error
                Timber.tag(TAG).w(
                    "[StreamProxy] event=BIND_FAILED attempt=%d type=%s",
                    attempt + 1,
                    error.javaClass.simpleName,
                )
            }
        }
        // Reached only after three failed bind attempts; rethrows the last bind error.
        throw lastError ?: IOException("proxy bind failed")
    }

    @Synchronized
    fun createSession(factory: UpstreamFactory, containerHint: String?): StreamSession {
        start()
        val tokenBytes = ByteArray(16).also(random::nextBytes)
        // Each byte becomes two hex digits, giving 32 characters, which is exactly the token
        // length parseRequest accepts.
        val token = tokenBytes.joinToString("") { "%02x".format(it) }
        // Only 1 to 5 lowercase letters or digits are kept as the URL extension: "MKV" becomes
        // "mkv", while "matroska" or null falls back to "bin".
        val ext = containerHint
            ?.lowercase(Locale.ROOT)
            ?.takeIf { Pattern.compile("[a-z0-9]{1,5}").matcher(it).matches() }
            ?: "bin"
        val session = StreamSession(token, factory, ext)
        sessions[token] = session
        Timber.tag(TAG).i(
            "[StreamProxy] event=SESSION_START upstream=%s ext=%s port=%d",
            factory.describe(),
            ext,
            port,
        )
        return session
    }

    @Synchronized
    fun stop() {
        // Guards against re-entry: session.close calls stop again while the loop below runs, and
        // that call returns here.
        if (!stopped.compareAndSet(false, true)) return
        // Copies the values first because each close removes its own entry from the map being
        // iterated.
        sessions.values.toList().forEach(StreamSession::close)
        runCatching { server?.close() }
        executor?.shutdownNow()
        server = null
        executor = null
        Timber.tag(TAG).i("[StreamProxy] event=STOP")
    }

    private fun acceptLoop(server: ServerSocket) {
        while (!server.isClosed) {
            val socket = try {
                // Throws once stop closes the server socket, which ends the loop.
                server.accept()
            } catch (_: IOException) {
                return
            }
            try {
                // The executor may already be null after stop, in which case the connection is
                // dropped.
                val pool = executor
                if (pool != null) {
                    pool.execute { handleClient(socket) }
                } else {
                    socket.close()
                }
            } catch (_: RejectedExecutionException) {
                Timber.tag(TAG).w("[StreamProxy] event=REJECTED reason=pool_full")
                runCatching { socket.close() }
            }
        }
    }

    private fun handleClient(socket: Socket) {
        // Serves exactly one request per connection; use closes the socket however the handler
        // exits.
        socket.use {
            // Bounds every blocking read on the client socket to 30 seconds.
            it.soTimeout = 30_000
            val request = try {
                parseRequest(BufferedInputStream(it.getInputStream()))
            } catch (_: IOException) {
                return
            }
            if (request == null) {
                writeStatus(it.getOutputStream(), 400)
                return
            }
            // An unknown or closed token is answered before the method is checked, so a bad token
            // never yields 405.
            val session = request.token?.let { token -> sessions[token] }
            if (session == null || session.isClosed) {
                writeStatus(it.getOutputStream(), 404)
                return
            }
            if (request.method != "GET" && request.method != "HEAD") {
                writeStatus(it.getOutputStream(), 405)
                return
            }
            // Registered only for the duration of serveRange so session.close can abort this
            // transfer by closing the socket.
            session.sockets.add(it)
            session.requests.incrementAndGet()
            try {
                serveRange(session, request, it.getOutputStream())
            } finally {
                session.sockets.remove(it)
            }
        }
    }

    companion object {
        const val TAG = "StreamProxy"
        /**
         * Accepts only a single "start-" or "start-end" range; suffix ranges such as "bytes=-500"
         * do not match and are served as a full request.
         */
        private val RANGE = Regex("bytes=(\\d+)-(\\d*)")

        @Throws(IOException::class)
        private fun parseRequest(input: BufferedInputStream): Request? {
            // Returns null (answered with 400) when the stream ends before the blank line or more
            // than 100 headers arrive.
            val requestLine = readLine(input) ?: return null
            val parts = requestLine.split(' ').takeIf { it.size >= 2 } ?: return null
            val method = parts[0]
            val path = parts[1]
            var rangeStart: Long? = null
            var rangeEnd: Long? = null
            var headerCount = 0
            while (true) {
                val line = readLine(input) ?: return null
                if (line.isEmpty()) break
                if (++headerCount > 100) return null
                val separator = line.indexOf(':')
                if (separator > 0 && line.substring(0, separator).trim()
                        .equals("Range", ignoreCase = true)
                ) {
                    // find rather than a full match, so for "bytes=0-99,200-299" only the first
                    // range 0-99 is used.
                    RANGE.find(line.substring(separator + 1).trim())?.let { match ->
                        rangeStart = match.groupValues[1].toLongOrNull()
                        rangeEnd = match.groupValues[2].toLongOrNull()
                    }
                }
            }
            // Takes the first path segment: "/<token>/media.mkv" yields the token; any segment not
            // exactly 32 characters becomes null and later gives 404.
            val token = path.trimStart('/').substringBefore('/').substringBefore('?')
                .takeIf { part -> part.length == 32 }
            val start = rangeStart
            val end = rangeEnd
            // An end below the start, or an end without a start, is dropped and the range is
            // treated as open-ended.
            return Request(method.uppercase(Locale.ROOT), token, start, end?.takeIf {
                start != null && it >= start
            })
        }

        @Throws(IOException::class)
        private fun readLine(input: BufferedInputStream): String? {
            val line = StringBuilder()
            while (true) {
                val value = input.read()
                when {
                    // A final line without a newline is still returned; null only when nothing was
                    // read.
                    value < 0 -> return if (line.isEmpty()) null else line.toString()
                    // Strips the CR of a CRLF line ending; each byte is mapped to one char.
                    value == '\n'.code -> return line.toString().trimEnd('\r')
                    else -> line.append(value.toChar())
                }
                // Caps a single line at 8192 characters.
                if (line.length > 8192) throw IOException("header line too long")
            }
        }

        @Throws(IOException::class)
        private fun serveRange(
            session: StreamSession,
            request: Request,
            output: OutputStream,
        ) {
            val start = request.rangeStart ?: 0L
            if (session.totalLength in 0..start && request.rangeStart != null) {
                writeResponse(
                    output,
                    416,
                    mapOf("Content-Range" to "bytes */${session.totalLength}"),
                )
                return
            }
            // Inclusive end: "bytes=100-199" asks for 100 bytes; an open-ended range leaves -1.
            var requested = request.rangeEnd?.let { (it - start + 1L).takeIf { length -> length > 0 } } ?: -1L
            val upstream = session.createUpstream()
            try {
                val actual = try {
                    (upstream as ProxyUpstream).open(start, requested)
                } catch (error: Exception) {
                    // Walks at most 8 causes looking for an HTTP status from Media3; a 4xx or 5xx
                    // is passed on to mpv, anything else becomes 502.
                    session.failure = error
                    (generateSequence<Throwable>(error) { it.cause }
                        .take(8)
                        .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                        .firstOrNull()
                        ?.responseCode
                        ?.takeIf { it in 400..599 }
                        ?: 502).also { status ->
                        Timber.tag(TAG).w(
                            "[StreamProxy] event=UPSTREAM_OPEN_FAILED upstream=%s start=%d status=%d type=%s",
                            session.upstreamName(),
                            start,
                            status,
                            error.javaClass.simpleName,
                        )
                        writeStatus(output, status)
                    }
                    return
                }
                // Only an open-ended open reveals the total: start 1000 with actual 4000 records a
                // total of 5000.
                if (actual >= 0 && requested < 0) session.totalLength = start + actual
                val total = session.totalLength
                // Clamps a bounded request to what upstream reports; with an unknown actual length
                // the requested count is kept.
                requested = when {
                    requested >= 0 && actual >= 0 -> minOf(requested, actual)
                    requested < 0 -> actual
                    else -> requested
                }
                val headers = mutableMapOf("Accept-Ranges" to "bytes", "Content-Type" to "application/octet-stream")
                // A 206 needs both a known total and a known length; otherwise the response is a
                // plain 200.
                val status = if (request.rangeStart == null || total < 0 || requested < 0) {
                    // A range starting past zero cannot be answered with 200 from offset 0, so it
                    // is refused; a range at 0 falls through to a full 200.
                    if (request.rangeStart != null && start > 0) {
                        Timber.tag(TAG).w(
                            "[StreamProxy] event=RANGE_WITHOUT_LENGTH upstream=%s start=%d",
                            session.upstreamName(),
                            start,
                        )
                        writeStatus(output, 416)
                        return
                    }
                    if (requested < 0) {
                        Timber.tag(TAG).i(
                            "[StreamProxy] event=NO_CONTENT_LENGTH upstream=%s",
                            session.upstreamName(),
                        )
                    }
                    200
                } else {
                    // Inclusive end offset: start 100, 100 bytes, total 5000 gives "bytes
                    // 100-199/5000".
                    headers["Content-Range"] = "bytes $start-${start + requested - 1}/$total"
                    206
                }
                // Without a Content-Length the body simply runs until the upstream ends and the
                // connection closes.
                if (requested >= 0) headers["Content-Length"] = requested.toString()
                Timber.tag(TAG).d(
                    "[StreamProxy] event=RANGE method=%s start=%d length=%d status=%d upstream=%s",
                    request.method,
                    start,
                    requested,
                    status,
                    session.upstreamName(),
                )
                writeResponse(output, status, headers)
                if (request.method == "HEAD") return
                pump(session, upstream, output, requested)
            } finally {
                // Each request opens its own upstream, so it is always closed here, including
                // after HEAD and on failures.
                runCatching { (upstream as ProxyUpstream).close() }
            }
        }

        private fun pump(
            session: StreamSession,
            upstream: Upstream,
            output: OutputStream,
            length: Long,
        ) {
            val buffer = ByteArray(65_536)
            // An unknown length streams until upstream signals end, a read fails or the session
            // closes.
            var remaining = if (length < 0) Long.MAX_VALUE else length
            while (remaining > 0 && !session.isClosed) {
                val requested = minOf(buffer.size.toLong(), remaining).toInt()
                val read = try {
                    upstream.read(requested, buffer)
                } catch (error: Exception) {
                    session.failure = error
                    Timber.tag(TAG).w(
                        "[StreamProxy] event=UPSTREAM_READ_FAILED upstream=%s type=%s",
                        session.upstreamName(),
                        error.javaClass.simpleName,
                    )
                    return
                }
                if (read < 0) {
                    // An end of data before a known length is complete is recorded as the session
                    // failure; with an unknown length it is the normal end.
                    if (length >= 0 && remaining > 0) {
                        session.failure = IOException(
                            "upstream ended early, missing=$remaining",
                        )
                        Timber.tag(TAG).w(
                            "[StreamProxy] event=UPSTREAM_SHORT_READ upstream=%s missing=%d",
                            session.upstreamName(),
                            remaining,
                        )
                    }
                    return
                }
                try {
                    output.write(buffer, 0, read)
                } catch (_: IOException) {
                    return
                }
                remaining -= read
                session.bytes.addAndGet(read.toLong())
            }
            runCatching { output.flush() }
        }

        @Throws(IOException::class)
        private fun writeResponse(output: OutputStream, status: Int, headers: Map<String, String>) {
            val response = buildString {
                append("HTTP/1.1 ").append(status).append(' ').append(
                    when (status) {
                        200 -> "OK"
                        206 -> "Partial Content"
                        416 -> "Range Not Satisfiable"
                        502 -> "Bad Gateway"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        403 -> "Forbidden"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        else -> "Error"
                    },
                ).append("\r\n")
                headers.forEach { append(it.key).append(": ").append(it.value).append("\r\n") }
                // Every response closes the connection, matching the one request per socket
                // handling.
                append("Connection: close\r\n\r\n")
            }
            try {
                output.write(response.toByteArray())
                output.flush()
            } catch (_: SocketException) {
                // The client may already have disconnected.
            }
        }

        @Throws(IOException::class)
        private fun writeStatus(output: OutputStream, status: Int) {
            // Bodyless reply used for errors; a zero Content-Length tells the client not to wait
            // for data.
            writeResponse(output, status, mapOf("Content-Length" to "0"))
        }
    }
}
