package com.garretec.mobile.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.garretec.mobile.HostSettings
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.tv.data.model.TrailerInfo
import org.koin.core.context.GlobalContext
import timber.log.Timber

/**
 * Full-screen trailer player: one YouTube embed at a time in a WebView, reporting its state back
 * through the "AndroidBridge" script interface. Opened from the detail page with the title's
 * trailers ([launch]) or from the Discover trailer feed, whose items it then reads from the shared
 * [TrailerFeedRepository] ([createIntent] with `fromFeed = true`).
 */
class TrailerPlayerActivity : ComponentActivity() {

    var index: Int = 0
    var startedAt: Long = 0L
    var items: List<TrailerPlayerItem> = emptyList()
    val trailers: List<TrailerInfo> get() = items.map { it.trailer }
    var discovery: TrailerFeedRepository? = null
    var ready: Boolean = false
    var foreground: Boolean = false
    var scrolling: Boolean = false
    var muted: Boolean = false
    var state: String = "loading"
    var error: String? = null

    private val handler = Handler(Looper.getMainLooper())
    private var web: WebView? = null
    private var message: TextView? = null
    private val timeout = Runnable { fail(getString(com.garretec.mobile.R.string.trailer_load_failed), allowRetry = true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fromFeed = intent.getBooleanExtra(EXTRA_FROM_FEED, false)
        if (fromFeed) {
            discovery = runCatching { GlobalContext.get().get<TrailerFeedRepository>() }.getOrNull()
            items = discovery?.state?.value?.items.orEmpty().map {
                TrailerPlayerItem(
                    id = it.id,
                    trailer = it.trailer,
                    presentation = TrailerPresentation(it.title, it.overview, it.backdrop, it.releaseDate?.take(4).orEmpty()),
                    tmdbId = it.movieId,
                )
            }
        } else {
            val keys = intent.getStringArrayListExtra(EXTRA_KEYS).orEmpty()
            val names = intent.getStringArrayListExtra(EXTRA_NAMES).orEmpty()
            val types = intent.getStringArrayListExtra(EXTRA_TYPES).orEmpty()
            val sites = intent.getStringArrayListExtra(EXTRA_SITES).orEmpty()
            val presentation = TrailerPresentation(
                title = intent.getStringExtra(EXTRA_TITLE).orEmpty(),
                overview = intent.getStringExtra(EXTRA_OVERVIEW).orEmpty(),
                backdrop = intent.getStringExtra(EXTRA_BACKDROP),
                year = intent.getStringExtra(EXTRA_YEAR).orEmpty(),
                genres = intent.getStringArrayListExtra(EXTRA_GENRES).orEmpty(),
            )
            val tmdbId = intent.getIntExtra(EXTRA_TMDB_ID, -1).takeIf { it >= 0 }
            val mediaType = intent.getStringExtra(EXTRA_MEDIA_TYPE) ?: "movie"
            items = keys.mapIndexed { i, key ->
                TrailerPlayerItem(
                    id = "$mediaType:${tmdbId ?: 0}:$key",
                    trailer = TrailerInfo(key, types.getOrElse(i) { "Trailer" }, names.getOrElse(i) { "" }, sites.getOrElse(i) { "YouTube" }),
                    presentation = presentation,
                    tmdbId = tmdbId,
                    mediaType = mediaType,
                )
            }
        }
        index = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, (items.size - 1).coerceAtLeast(0))
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        message = TextView(this).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
        root.addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        if (items.isEmpty()) {
            fail(getString(com.garretec.mobile.R.string.trailer_unavailable), allowRetry = false)
            return
        }
        root.addView(createWebView(), 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        load(index)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(): WebView {
        val view = WebView(this)
        view.setBackgroundColor(Color.BLACK)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.mediaPlaybackRequiresUserGesture = false
        view.webChromeClient = WebChromeClient()
        view.webViewClient = WebViewClient()
        view.addJavascriptInterface(Bridge(), "AndroidBridge")
        web = view
        return view
    }

    /** Loads the trailer at [page]; the embed must report ready within 15 s or the page fails. */
    fun load(page: Int) {
        index = page
        ready = false
        error = null
        state = "loading"
        startedAt = SystemClock.elapsedRealtime()
        message?.text = ""
        val key = trailers[page].key
        Timber.i("[Trailer] load page=%d key=%s", page, key)
        web?.loadDataWithBaseURL(ORIGIN, playerHtml(key), "text/html", "utf-8", null)
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, 15_000L)
    }

    fun script(js: String) {
        web?.evaluateJavascript(js, null)
    }

    fun cancelTimeout() {
        handler.removeCallbacks(timeout)
    }

    fun fail(message: String, allowRetry: Boolean) {
        cancelTimeout()
        state = "error"
        error = message
        this.message?.text = message
        Timber.w("[Trailer] failed page=%d retry=%s message=%s", index, allowRetry, message)
    }

    override fun onResume() {
        super.onResume()
        foreground = true
        web?.onResume()
        if (ready) script("trailerPlay()")
    }

    override fun onPause() {
        foreground = false
        if (ready) script("trailerPause()")
        web?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        cancelTimeout()
        web?.removeJavascriptInterface("AndroidBridge")
        web?.destroy()
        web = null
        super.onDestroy()
    }

    private inner class Bridge {
        @JavascriptInterface
        fun onPlayerReady(id: String) {
            handler.post {
                ready = true
                state = "ready"
                script("trailerSetMuted($muted)")
                script(if (foreground && !scrolling) "trailerPlay()" else "trailerPause()")
            }
        }

        @JavascriptInterface
        fun onPlayerStateChange(code: String) {
            handler.post {
                // "0" ended, "1" playing, "2" paused
                when (code) {
                    "0" -> { cancelTimeout(); state = "ended"; if (index < items.lastIndex) load(index + 1) }
                    "1" -> {
                        cancelTimeout()
                        state = "playing"
                        discovery?.select(items[index].id, true)
                    }
                    "2" -> { cancelTimeout(); state = "paused" }
                }
            }
        }

        @JavascriptInterface
        fun onPlayerError(code: String) {
            handler.post(PlayerErrorHandler(this@TrailerPlayerActivity, code))
        }
    }

    companion object {
        private const val EXTRA_KEYS = "trailer_keys"
        private const val EXTRA_NAMES = "trailer_names"
        private const val EXTRA_TYPES = "trailer_types"
        private const val EXTRA_SITES = "trailer_sites"
        private const val EXTRA_INDEX = "trailer_index"
        private const val EXTRA_FROM_FEED = "trailer_from_feed"
        private const val EXTRA_TITLE = "trailer_title"
        private const val EXTRA_OVERVIEW = "trailer_overview"
        private const val EXTRA_BACKDROP = "trailer_backdrop"
        private const val EXTRA_YEAR = "trailer_year"
        private const val EXTRA_GENRES = "trailer_genres"
        private const val EXTRA_TMDB_ID = "trailer_tmdb_id"
        private const val EXTRA_MEDIA_TYPE = "trailer_media_type"
        private const val ORIGIN = "https://www.app-origin.example"

        /** The embed host; `garretec.host.youtube` points it elsewhere. */
        fun embedBase(): String = HostSettings.url("youtube", "https://www.youtube.com/")

        fun playerHtml(key: String): String {
            val id = key.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003c")
            val base = embedBase()
            return """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width,initial-scale=1">
<style>html,body{margin:0;height:100%;background:#000}#p{width:100%;height:100%}</style></head><body><div id="p"></div>
<script>
var player;
function onYouTubeIframeAPIReady(){player=new YT.Player('p',{videoId:'$id',playerVars:{autoplay:1,playsinline:1,rel:0,origin:'$ORIGIN'},
events:{onReady:function(){AndroidBridge.onPlayerReady('$id')},onStateChange:function(e){AndroidBridge.onPlayerStateChange(String(e.data))},
onError:function(e){AndroidBridge.onPlayerError(String(e.data))}}});}
function trailerPlay(){if(player&&player.playVideo)player.playVideo()}
function trailerPause(){if(player&&player.pauseVideo)player.pauseVideo()}
function trailerSetMuted(m){if(!player)return;if(m)player.mute();else player.unMute()}
</script><script src="${base}iframe_api"></script></body></html>"""
        }

        /** Trailers of one title, opened from its detail page. */
        fun createIntent(context: Context, trailers: List<TrailerInfo>, index: Int, fromFeed: Boolean = false): Intent =
            Intent(context, TrailerPlayerActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_KEYS, ArrayList(trailers.map { it.key }))
                putStringArrayListExtra(EXTRA_NAMES, ArrayList(trailers.map { it.name }))
                putStringArrayListExtra(EXTRA_TYPES, ArrayList(trailers.map { it.type }))
                putStringArrayListExtra(EXTRA_SITES, ArrayList(trailers.map { it.site }))
                putExtra(EXTRA_INDEX, index)
                putExtra(EXTRA_FROM_FEED, fromFeed)
            }

        fun launch(
            context: Context,
            trailers: List<TrailerInfo>,
            index: Int,
            presentation: TrailerPresentation,
            tmdbId: Int?,
            mediaType: String,
        ) {
            val intent = createIntent(context, trailers, index).apply {
                putExtra(EXTRA_TITLE, presentation.title)
                putExtra(EXTRA_OVERVIEW, presentation.overview)
                putExtra(EXTRA_BACKDROP, presentation.backdrop)
                putExtra(EXTRA_YEAR, presentation.year)
                putStringArrayListExtra(EXTRA_GENRES, ArrayList(presentation.genres))
                tmdbId?.let { putExtra(EXTRA_TMDB_ID, it) }
                putExtra(EXTRA_MEDIA_TYPE, mediaType)
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
