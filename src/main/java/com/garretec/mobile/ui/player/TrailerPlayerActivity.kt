/*
 * Plays a list of trailers in a pager, with the current page's YouTube embed running inside a
 * WebView. onCreate builds the TrailerPlayerItem list, either from the feed repository's current
 * state or from parallel intent extras, and hands it to TrailerPager together with callbacks. The
 * pager reports each WebView through attach and release; attach wires the bridge and calls load,
 * which writes the player page and starts a 15 s timeout. Kotlin drives the page by calling its
 * trailer functions through script, and the page answers through Bridge, whose callbacks move to
 * the main thread before they touch any state. Play is requested only while the embed is ready,
 * the activity is in the foreground and the pager is not scrolling.
 */
package com.garretec.mobile.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.garretec.mobile.HostSettings
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.tv.data.model.TrailerInfo
import org.koin.core.context.GlobalContext
import timber.log.Timber

/**
 * Full-screen trailer player: the trailer pager ([TrailerPager]), whose settled page holds one
 * YouTube embed in a WebView that reports its state back through the "AndroidBridge" script
 * interface. Opened from the detail page with the title's
 * trailers ([launch]) or from the Discover trailer feed, whose items it then reads from the shared
 * [TrailerFeedRepository] ([createIntent] with `fromFeed = true`).
 */
class TrailerPlayerActivity : ComponentActivity() {

    /**
     * The page whose trailer is loaded; load sets it and onCreate clamps it, so items[index] is
     * valid whenever the list is not empty.
     */
    var index: Int = 0
    var startedAt: Long = 0L
    var items: List<TrailerPlayerItem> = emptyList()
    /**
     * Rebuilt from items on every read, so trailers[i] always matches items[i].
     */
    val trailers: List<TrailerInfo> get() = items.map { it.trailer }
    /**
     * Set only when the activity is opened from the feed and the repository resolves; it is told
     * which item started playing.
     */
    var discovery: TrailerFeedRepository? = null
    /**
     * False from load until the embed reports onPlayerReady; the lifecycle and scrolling paths
     * send play or pause only while it is true.
     */
    var ready: Boolean = false
    /**
     * True between onResume and onPause.
     */
    var foreground: Boolean = false
    /**
     * Mirrors the pager's onScrolling; while the pager moves, the trailer is kept paused.
     */
    var scrolling: Boolean = false

    /** What the pager shows of the running trailer: phase, readiness, position, error. */
    var playback by mutableStateOf(TrailerPlayback())
    var muted by mutableStateOf(false)

    /** A new value recreates the page's WebView (retry). */
    private var requestCode by mutableIntStateOf(0)

    /**
     * JavascriptInterface methods run on a WebView thread rather than the main one, so Bridge
     * posts its work here, and the timeout runs here as well.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only the most recently attached view; script and load act on it and do nothing while it is
     * null.
     */
    private var web: WebView? = null
    /**
     * A single shared Runnable, so removeCallbacks can find it again; when it fires, the page
     * shows a load error that can be retried.
     */
    private val timeout = Runnable { fail(getString(com.garretec.mobile.R.string.trailer_load_failed), allowRetry = true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fromFeed = intent.getBooleanExtra(EXTRA_FROM_FEED, false)
        if (fromFeed) {
            // If Koin has no repository or is not started, discovery stays null, items end up
            // empty, and the activity closes with a toast.
            discovery = runCatching { GlobalContext.get().get<TrailerFeedRepository>() }.getOrNull()
            // A feed item's year is the first four characters of releaseDate, or empty when the
            // date is null.
            items = discovery?.state?.value?.items.orEmpty().map {
                TrailerPlayerItem(
                    id = it.id,
                    trailer = it.trailer,
                    presentation = TrailerPresentation(it.title, it.overview, it.backdrop, it.releaseDate?.take(4).orEmpty()),
                    tmdbId = it.movieId,
                )
            }
        } else {
            // The four lists are parallel: entry i of each describes trailer i, and keys alone
            // decides how many items there are.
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
            // An absent extra reads as -1 and becomes null; launch writes the extra only when
            // tmdbId is non-null.
            val tmdbId = intent.getIntExtra(EXTRA_TMDB_ID, -1).takeIf { it >= 0 }
            val mediaType = intent.getStringExtra(EXTRA_MEDIA_TYPE) ?: "movie"
            // Ids take the form mediaType:tmdbId:key, for example tv:1399:k, or movie:0:k when
            // there is no tmdbId; a shorter names, types or sites list falls back to empty,
            // Trailer and YouTube.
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
        // The upper bound is kept at 0 or more because coerceIn throws when the maximum is below
        // the minimum; with 3 items an index of 7 becomes 2, and -1 becomes 0.
        index = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, (items.size - 1).coerceAtLeast(0))
        // An empty list ends here, before any content is set, so the pager and the index lookups
        // never see an empty list.
        if (items.isEmpty()) {
            Toast.makeText(this, com.garretec.mobile.R.string.trailer_unavailable, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        setContent {
            MaterialTheme(colorScheme = darkColorScheme()) {
                // onScrolling pauses at once while the pager moves and plays again once it
                // settles, but only after the embed is ready and while the activity is in the
                // foreground. onRetry resets playback to the current page and increments
                // requestCode, so the pager builds a new WebView whose attach calls load again.
                // onExternal opens watch?v=key on the embed host through an ACTION_VIEW intent and
                // ignores any failure to start it.
                TrailerPager(
                    items = items,
                    index = index,
                    playback = playback,
                    expanded = muted,
                    requestCode = requestCode,
                    onClose = { close(null) },
                    onMute = {
                        muted = !muted
                        script("trailerSetMuted($muted)")
                    },
                    onAttach = { view, page -> attach(view, page) },
                    onRelease = { view -> release(view) },
                    onScrolling = { moving ->
                        scrolling = moving
                        if (ready) script(if (foreground && !moving) "trailerPlay()" else "trailerPause()")
                    },
                    onPlayPause = { script(if (playback.playing) "trailerPause()" else "trailerPlay()") },
                    onSeek = { seconds -> script("trailerSeek($seconds)") },
                    onRetry = {
                        playback = TrailerPlayback(itemId = items[index].id, page = index)
                        requestCode++
                    },
                    onExternal = {
                        val url = embedBase() + "watch?v=" + trailers[index].key
                        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                    },
                    onDetail = { close(items[index]) },
                )
            }
        }
    }

    /** The page's WebView is created: it gets the embed settings and the bridge, then loads the trailer. */
    @SuppressLint("SetJavaScriptEnabled")
    private fun attach(view: WebView, page: Int) {
        view.setBackgroundColor(Color.BLACK)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        // Lets the embed's autoplay start without a tap inside the WebView.
        view.settings.mediaPlaybackRequiresUserGesture = false
        view.webChromeClient = WebChromeClient()
        view.webViewClient = WebViewClient()
        // The name must match the AndroidBridge object that the page script calls.
        view.addJavascriptInterface(Bridge(), "AndroidBridge")
        // web is set before load, because load writes into it.
        web = view
        load(page)
    }

    private fun release(view: WebView) {
        // The pager can release an old page after a new one has attached; only releasing the
        // current view clears web and stops its timeout.
        if (web === view) {
            cancelTimeout()
            web = null
        }
        // Every released view is destroyed, whether it is current or not.
        view.removeJavascriptInterface("AndroidBridge")
        view.destroy()
    }

    /** Loads the trailer at [page]; the embed must report ready within 15 s or the page fails. */
    fun load(page: Int) {
        // index, ready, startedAt and playback are reset together, so later Bridge callbacks and
        // close refer to the new page.
        index = page
        ready = false
        startedAt = SystemClock.elapsedRealtime()
        playback = TrailerPlayback(itemId = items[page].id, page = page)
        val key = trailers[page].key
        Timber.i("[Trailer] load page=%d key=%s", page, key)
        // Using ORIGIN as the base URL gives the page the same origin it passes to the player as
        // its origin parameter.
        web?.loadDataWithBaseURL(ORIGIN, playerHtml(key), "text/html", "utf-8", null)
        // The old timeout is removed first, so at most one is pending; it is cancelled later by
        // fail, release, onDestroy or the ended, playing and paused states, but not by
        // onPlayerReady.
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, 15_000L)
    }

    /**
     * Runs js in the current page and ignores its result; nothing happens while no WebView is
     * attached.
     */
    fun script(js: String) {
        web?.evaluateJavascript(js, null)
    }

    fun cancelTimeout() {
        handler.removeCallbacks(timeout)
    }

    fun fail(message: String, allowRetry: Boolean) {
        cancelTimeout()
        // Only error and canRetry change; phase, position and duration keep their last values.
        playback = playback.copy(error = message, canRetry = allowRetry)
        Timber.w("[Trailer] failed page=%d retry=%s message=%s", index, allowRetry, message)
    }

    /**
     * Leaves the player, telling the trailer feed which trailer was shown last and, for the details
     * button, which title to open.
     */
    private fun close(detail: TrailerPlayerItem?) {
        // The result always names the current item, including when the plain close button is used.
        val data = Intent().putExtra("selectedTrailerId", items[index].id)
        // Detail extras are added only for the details button, and only when the item has a
        // tmdbId, taken from the feed's movieId or from the launch extra.
        if (detail?.tmdbId != null) {
            data.putExtra("trailerDetailTmdbId", detail.tmdbId)
            data.putExtra("trailerDetailMediaType", detail.mediaType)
        }
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onResume() {
        super.onResume()
        foreground = true
        web?.onResume()
        // Playback resumes only if the embed was ready and the pager is not moving.
        if (ready && !scrolling) script("trailerPlay()")
    }

    override fun onPause() {
        foreground = false
        // The pause is requested before the WebView itself is paused.
        if (ready) script("trailerPause()")
        web?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The pending timeout is removed so that it cannot call fail after the activity is gone.
        cancelTimeout()
        super.onDestroy()
    }

    /**
     * The page script calls these methods; each one posts to handler, so state changes happen on
     * the main thread in the order of the calls.
     */
    private inner class Bridge {
        @JavascriptInterface
        fun onPlayerReady(id: String) {
            handler.post {
                ready = true
                playback = playback.copy(phase = PlaybackState.Ready, ready = true)
                Timber.i("[Trailer] ready key=%s foreground=%s scrolling=%s", id, foreground, scrolling)
                // The mute state is sent before play or pause.
                script("trailerSetMuted($muted)")
                // Playback starts only while the activity is visible and the pager is not
                // scrolling; otherwise the autoplay is held paused.
                script(if (foreground && !scrolling) "trailerPlay()" else "trailerPause()")
            }
        }

        @JavascriptInterface
        fun onPlayerStateChange(code: String) {
            // Any other code, such as buffering, leaves playback and the timeout as they are.
            handler.post {
                // "0" ended, "1" playing, "2" paused
                when (code) {
                    "0" -> { cancelTimeout(); playback = playback.copy(phase = PlaybackState.Ended) }
                    "1" -> if (foreground && !scrolling) {
                        cancelTimeout()
                        // The feed learns which item actually started; discovery is null outside
                        // the feed.
                        discovery?.select(items[index].id, true)
                        playback = playback.copy(phase = PlaybackState.Playing)
                    } else {
                        // Playback started while not visible: pause it again.
                        script("trailerPause()")
                    }
                    "2" -> { cancelTimeout(); playback = playback.copy(phase = PlaybackState.Paused) }
                }
            }
        }

        /** Position and duration in seconds; only finite values with a positive duration apply. */
        @JavascriptInterface
        fun onProgress(position: Double, duration: Double) {
            handler.post {
                // For example, a NaN or zero duration before the metadata arrives is dropped, and
                // a position of -0.4 is stored as 0.
                if (position.isFinite() && duration.isFinite() && duration > 0.0) {
                    playback = playback.copy(position = position.toFloat().coerceAtLeast(0f), duration = duration.toFloat())
                }
            }
        }

        @JavascriptInterface
        fun onPlayerError(code: String) {
            // The error is handled on the main thread by a PlayerErrorHandler built with the
            // activity and the code.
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
        /**
         * Used both as the page's base URL and as the player's origin parameter, so the two always
         * agree.
         */
        private const val ORIGIN = "https://www.app-origin.example"

        /** The embed host; `garretec.host.youtube` points it elsewhere. */
        fun embedBase(): String = HostSettings.url("youtube", "https://www.youtube.com/")

        fun playerHtml(key: String): String {
            val id = key.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003c")
            val base = embedBase()
            // The page asks the iframe API for a player in #p, the API calls
            // onYouTubeIframeAPIReady, and progress is reported every 500 ms once the player
            // exposes getCurrentTime. base is joined to iframe_api directly, so it must end with a
            // slash.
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
function trailerSeek(s){if(player&&player.seekTo)player.seekTo(s,true)}
setInterval(function(){if(player&&player.getCurrentTime)AndroidBridge.onProgress(player.getCurrentTime(),player.getDuration())},500);
</script><script src="${base}iframe_api"></script></body></html>"""
        }

        /** Trailers of one title, opened from its detail page. */
        fun createIntent(context: Context, trailers: List<TrailerInfo>, index: Int, fromFeed: Boolean = false): Intent =
            Intent(context, TrailerPlayerActivity::class.java).apply {
                // The lists are written in the same order, so entry i of each describes
                // trailers[i]; with fromFeed true, onCreate ignores them and reads the repository
                // instead.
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
            // fromFeed stays false, so onCreate reads these extras.
            val intent = createIntent(context, trailers, index).apply {
                putExtra(EXTRA_TITLE, presentation.title)
                putExtra(EXTRA_OVERVIEW, presentation.overview)
                putExtra(EXTRA_BACKDROP, presentation.backdrop)
                putExtra(EXTRA_YEAR, presentation.year)
                putStringArrayListExtra(EXTRA_GENRES, ArrayList(presentation.genres))
                // A null tmdbId is left out, which onCreate reads as -1 and therefore as no id.
                tmdbId?.let { putExtra(EXTRA_TMDB_ID, it) }
                putExtra(EXTRA_MEDIA_TYPE, mediaType)
                // A context that is not an Activity has no task to start into, so Android requires
                // NEW_TASK there.
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
