package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.settings.PreferenceKeys
import com.garretec.mobile.ui.player.TrailerPlayerActivity

/**
 * Owns the detail page's hero trailer: the autoplay and mute settings (kept in the settings' file
 * beside the switch that turns autoplay off, [PreferenceKeys], re-read whenever they change), the one
 * [HeroTrailerHost] of the trailer being shown and the session the composable plays and pauses.
 */
class HeroTrailerController(private val context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    /** Autoplay setting; off keeps the backdrop. */
    var enabled by mutableStateOf(prefs.getBoolean(KEY_AUTOPLAY, true))
        private set

    var isMuted by mutableStateOf(prefs.getBoolean(KEY_MUTED, true))
        private set

    /** Latest player event ("ready", "state=1", "error=150" …) of the current host. */
    var lastEvent by mutableStateOf<String?>(null)
        private set

    /** Key of the trailer whose host is prepared, or null. */
    var preparedKey by mutableStateOf<String?>(null)
        private set

    private var host: HeroTrailerHost? = null
    private var web: NonTouchWebView? = null
    private var onSkip: () -> Unit = {}
    private var alpha: () -> Float = { 0f }
    private var chromeVisible = false

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, _ ->
        enabled = p.getBoolean(KEY_AUTOPLAY, true)
        isMuted = p.getBoolean(KEY_MUTED, true)
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun isEnabled(): Boolean = enabled

    /** Builds the host for the trailer at [url] (its key is the last path segment); a player error skips it. */
    fun prepare(context: Context, url: String, onSkip: () -> Unit) {
        val key = url.substringAfterLast('/').substringBefore('?')
        release()
        this.onSkip = onSkip
        host = HeroTrailerHost(context, key, TrailerPlayerActivity.playerHtml(key)) { event ->
            lastEvent = event
            if (event.startsWith("error=") || event.startsWith("navigationFailed") || event == "renderGone") this.onSkip()
        }
        preparedKey = key
    }

    internal fun attachHost(view: HeroTrailerHost) {
        host = view
    }

    /** The host's web view, created on first use. */
    internal fun webView(): NonTouchWebView? = web ?: host?.createWebView()?.also { web = it }

    fun attach(alpha: () -> Float): HeroTrailerSession {
        this.alpha = alpha
        return HeroTrailerSession(this)
    }

    fun detach() {
        alpha = { 0f }
        host?.setActive(false)
    }

    fun videoAlpha(): Float = alpha()

    @JvmName("readMuted")
    fun isMuted(): Boolean = isMuted

    fun shouldShowVideo(): Boolean = enabled && host != null && lastEvent == "state=1"

    fun setChromeVisible(visible: Boolean) {
        chromeVisible = visible
    }

    fun play() {
        host?.setMuted(isMuted)
        host?.setActive(true)
    }

    fun pause() {
        host?.setActive(false)
    }

    fun toggleMute() {
        // Flipped before the write: the change listener, which may run within apply(), reads it back.
        isMuted = !isMuted
        prefs.edit().putBoolean(KEY_MUTED, isMuted).apply()
        host?.setMuted(isMuted)
    }

    fun release() {
        host?.release("release")
        host = null
        web = null
        lastEvent = null
        preparedKey = null
    }

    companion object {
        /** The settings switch's key (Settings, "detail hero trailer"). */
        val KEY_AUTOPLAY = PreferenceKeys.heroTrailerKey().key
        const val KEY_MUTED = "hero_trailer_muted"

        /** What the settings switch writes. */
        fun setAutoplay(context: Context, enabled: Boolean) {
            PreferenceKeys(context).setDetailHeroTrailer(enabled)
        }
    }
}

/** What the composable plays and pauses while it shows the trailer. */
class HeroTrailerSession(private val controller: HeroTrailerController) {
    fun play() = controller.play()
    fun pause() = controller.pause()
}
