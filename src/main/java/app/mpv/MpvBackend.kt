/*
 * Wraps one native mpv player handle. initialize creates the handle, applies a fixed option table
 * and starts it. Surface, load and property calls drive the handle while it exists. destroy
 * releases it together with any file descriptor passed in for the current file. Native log and
 * event callbacks arrive through the two observer interfaces and are forwarded to the public
 * onEvent and onProperty lambdas. All diagnostics pass through log, which redacts them and keeps a
 * bounded in-memory buffer.
 */
package app.mpv

import android.content.Context
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.view.Surface
import com.garretec.mobile.util.logging.LogSanitizer
import dev.jdtech.mpv.MPVLib
import java.util.Locale
import timber.log.Timber

class MpvBackend(
    private val context: Context,
    private val tag: String = "MpvBackend",
) : MPVLib.LogObserver, MPVLib.EventObserver {
    /**
     * Null before initialize and after destroy; the nullable wrappers below silently do nothing in
     * that state.
     */
    private    var mpv: MPVLib? = null
    /**
     * Descriptor backing the current document-fd load; it is closed when the next file is loaded
     * or on destroy.
     */
    private    var descriptor: ParcelFileDescriptor? = null
    private    var surfaceAttached = false
    private var hardware = false
    private var lastStatsLog = 0L
    private var loadStarted = 0L
    private var seeks = 0
    private var windowDropped = 0
    /**
     * -1 means no baseline sample yet, so the first frameDropRatio call after a load returns null.
     */
    private var windowFrames = -1
    private var lastStats = ""

    /**
     * Set by the file-loaded event and reset by loadFile and destroy; volatile so writes are
     * visible across threads.
     */
    @Volatile    private var fileLoaded = false
    /**
     * Insertion-ordered so the init log lists mpv, FFmpeg and libplacebo in that order; the
     * libplacebo entry is overwritten once a native log line reports a version.
     */
    private val versions = linkedMapOf<String, String>()
    private val lines = ArrayDeque<String>()
    private var onStatus: (String) -> Unit = {}
    private var onEndFile: () -> Unit = {}
    var onEvent: (Int) -> Unit = {}
    var onProperty: (String, Any?) -> Unit = { _, _ -> }

    fun initialize() {
        // A second initialize without destroy fails here instead of replacing the live handle.
        check(mpv == null)
        log("create device=${android.os.Build.MANUFACTURER}/${android.os.Build.MODEL} sdk=${android.os.Build.VERSION.SDK_INT} abi=${android.os.Build.SUPPORTED_ABIS.joinToString()} smoothFirst=false")
        val handle = MPVLib.create(context) ?: error("mpv_create failed")
        mpv = handle
        // Observers are registered before options and init, so log output produced during startup
        // is already captured.
        handle.addLogObserver(this)
        handle.addObserver(this)
        try {
            OPTIONS.forEach { (key, value) ->
                val result = handle.setOptionString(key, value)
                log("option $key=$value result=$result")
                // Any option that mpv rejects aborts initialization; the catch below destroys the
                // half-built handle and rethrows.
                check(result >= 0) { "Unsupported mpv option $key ($result)" }
            }
            handle.init()
            versions["mpv"] = handle.getPropertyString("mpv-version") ?: "未报告"
            versions["FFmpeg"] = handle.getPropertyString("ffmpeg-version") ?: "未报告"
            versions["libplacebo"] = "未报告（等待 gpu-next 初始化日志）"
            log("initialized ${versions.entries.joinToString()}")
        } catch (e: Exception) {
            destroy()
            throw e
        }
    }

    fun updateSurface(surface: Surface, width: Int, height: Int) {
        // The surface is attached once per attach cycle; later calls only update the size and
        // re-enable the gpu-next output.
        if (!surfaceAttached) {
            mpv?.attachSurface(surface)
            // Stays false when there is no handle, so a call made after initialize will still
            // attach.
            surfaceAttached = mpv != null
        }
        mpv?.setPropertyString("android-surface-size", "${width}x$height")
        mpv?.setPropertyString("vo", "gpu-next")
        mpv?.setPropertyString("force-window", "yes")
        log("surface attached ${width}x$height")
    }

    fun detachSurface() {
        mpv?.setPropertyString("force-window", "no")
        mpv?.setPropertyString("vo", "null")
        if (surfaceAttached) mpv?.detachSurface()
        surfaceAttached = false
        log("surface detached; paused=false")
    }

    fun destroy() {
        // Returns here on a second call or before initialize.
        val handle = mpv ?: return
        mpv = null
        handle.destroy()
        handle.removeObserver(this)
        handle.removeLogObserver(this)
        descriptor?.close()
        descriptor = null
        fileLoaded = false
        log("destroy completed")
    }

    val isInitialized: Boolean get() = mpv != null

    fun setPropertyString(name: String, value: String) { mpv?.setPropertyString(name, value) }
    fun getPropertyString(name: String) = mpv?.getPropertyString(name)
    fun setPropertyDouble(name: String, value: Double) { mpv?.setPropertyDouble(name, value) }
    fun getPropertyDouble(name: String) = mpv?.getPropertyDouble(name)
    fun getPropertyBoolean(name: String) = mpv?.getPropertyBoolean(name)
    fun getPropertyInt(name: String) = mpv?.getPropertyInt(name)
    fun observeProperty(id: Int, name: String) { mpv?.observeProperty(name, id) }
    fun command(vararg args: String) { mpv?.command(*args) }
    fun setPaused(paused: Boolean) { mpv?.setPropertyBoolean("pause", paused) }

    /**
     * Returns the Dolby Vision profile of the first selected video track. It returns null when
     * there is no handle, no video track is selected, or the property is absent. A missing track
     * count is treated as zero tracks.
     */
    fun getDolbyVisionProfile(): Int? {
        val player = mpv ?: return null
        val tracks = player.getPropertyInt("track-list/count") ?: 0
        repeat(tracks) { index ->
            val prefix = "track-list/$index"
            if (player.getPropertyString("$prefix/type") == "video" &&
                player.getPropertyBoolean("$prefix/selected") == true
            ) {
                return player.getPropertyInt("$prefix/dolby-vision-profile")
            }
        }
        return null
    }

    /**
     * Sums decoder and output drop counters and compares them with the previous call's sample.
     * Example: 1000 frames with 4 drops, then 1100 frames with 9 drops, gives 5/100 = 0.05. A drop
     * counter that went backwards yields 0.
     */
    fun frameDropRatio(): Double? {
        val player = mpv ?: return null
        val drops = (player.getPropertyInt("decoder-frame-drop-count") ?: 0) +
            (player.getPropertyInt("frame-drop-count") ?: 0)
        val frames = player.getPropertyInt("estimated-frame-number") ?: return null
        val previousFrames = windowFrames
        val previousDrops = windowDropped
        // The baseline is stored before the checks below, so even a call that returns null seeds
        // the next window.
        windowFrames = frames
        windowDropped = drops
        if (previousFrames < 0 || frames <= previousFrames) return null
        return ((drops - previousDrops).coerceAtLeast(0).toDouble() / (frames - previousFrames)).coerceIn(0.0, 1.0)
    }

    fun loadFile(
        source: String,
        descriptor: ParcelFileDescriptor?,
        startSeconds: Double?,
        startPaused: Boolean,
    ) {
        val player = checkNotNull(mpv)
        // Locale.ROOT keeps a dot as the decimal separator, so 12.5 becomes "12.500". Null maps to
        // "none", so an earlier start position does not carry over.
        val start = startSeconds?.let { String.format(Locale.ROOT, "%.3f", it) } ?: "none"
        player.setPropertyString("start", start)
        // Stops the current file before its descriptor is closed below.
        player.command("stop")
        player.setPropertyString("http-header-fields", "")
        this.descriptor?.close()
        this.descriptor = descriptor
        fileLoaded = false
        seeks = 0
        windowFrames = -1
        loadStarted = SystemClock.elapsedRealtime()
        player.command("loadfile", source, "replace")
        player.setPropertyBoolean("pause", startPaused)
        // Only a category of the source is logged, never the source itself.
        val sourceKind = when {
            descriptor != null -> "document-fd"
            source.startsWith("http://127.0.0.1") -> "loopback-proxy"
            source.contains("://") -> "public-http"
            else -> "local-file"
        }
        log("load sourceKind=$sourceKind hwdec=${if (hardware) "mediacodec-copy" else "no"} startPaused=$startPaused")
    }

    @Synchronized
    fun log(message: String) {
        // Redaction runs before truncation to 2000 characters and before the line is stored or
        // sent to Timber.
        val line = redact(message).take(2000)
        lines.addLast("${SystemClock.elapsedRealtime()} $line")
        // keep only the most recent lines
        while (lines.size > 2500) lines.removeFirst()
        Timber.tag(tag)
        Timber.i(line)
    }

    override fun logMessage(prefix: String, level: Int, text: String) {
        synchronized(this) {
            // Runs for every native message, even ones not logged. For example, "libplacebo
            // version: v6.338.2" captures "6.338.2".
            Regex("""(?i)libplacebo (?:version:?\s*)?v?([0-9][0-9.a-z-]+)""").find(text)?.groupValues?.get(1)?.let {
                versions["libplacebo"] = it
            }
        }
        // Only warnings and more severe messages, plus any line mentioning libplacebo, are copied
        // into the log.
        if (level <= 30 || text.contains("libplacebo", ignoreCase = true)) {
            log("native[$prefix/$level] $text")
        }
    }

    /**
     * The variant without a value forwards null; the typed variants pass their value unchanged.
     */
    override fun eventProperty(property: String) { onProperty(property, null) }
    override fun eventProperty(property: String, value: Long) { onProperty(property, value) }
    override fun eventProperty(property: String, value: Double) { onProperty(property, value) }
    override fun eventProperty(property: String, value: Boolean) { onProperty(property, value) }
    override fun eventProperty(property: String, value: String) { onProperty(property, value) }

    /**
     * Property-change events are not logged, so they cannot flood the line buffer, but they still
     * reach onEvent.
     */
    override fun event(eventId: Int) {
        // 8 = MPV_EVENT_FILE_LOADED
        if (eventId == 8) fileLoaded = true
        // 22 = MPV_EVENT_PROPERTY_CHANGE
        if (eventId != 22) log("event=$eventId")
        onEvent(eventId)
        // 7 = MPV_EVENT_END_FILE
        if (eventId == 7) {
            onStatus("播放结束或加载失败；请查看日志")
            onEndFile()
        }
    }

    companion object {
        /**
         * Applied in insertion order before mpv init; any rejected entry makes initialize fail.
         */
        private val OPTIONS = linkedMapOf(
            "config" to "no",
            "terminal" to "no",
            "vo" to "gpu-next",
            "gpu-context" to "android",
            "gpu-api" to "opengl",
            "opengl-es" to "yes",
            "hwdec" to "no",
            "tone-mapping" to "auto",
            "target-colorspace-hint" to "no",
            "target-prim" to "bt.709",
            "target-trc" to "bt.1886",
            "target-peak" to "100",
            "vd-lavc-threads" to "0",
            "cache" to "yes",
            "demuxer-max-bytes" to "64MiB",
            "idle" to "yes",
            "keep-open" to "yes",
            "force-window" to "no",
        )
        val SMOOTH_FIRST_OPTIONS = linkedMapOf(
            "vd-lavc-skiploopfilter" to "all",
            "vd-lavc-fast" to "yes",
            "framedrop" to "decoder+vo",
            "hr-seek-framedrop" to "yes",
        )

        /**
         * Runs the shared sanitizer first, then replaces any http, https, content or file URL with
         * [source]. A credential-like key keeps its name and separator while its value is
         * replaced, e.g. "token=abc123" becomes "token=[redacted]".
         */
        fun redact(value: String): String {
            val sanitized = LogSanitizer.sanitize(value)
            return sanitized
                .replace(Regex("""(?i)(?:https?|content|file)://[^\s"'<>]+"""), "[source]")
                .replace(Regex("""(?i)((?:api[_-]?key|token|authorization|password|secret)[^=:\s]*[=:]\s*)[^\s,;]+"""), "$1[redacted]")
        }
    }
}
