package com.garretec.mobile.ui.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaSession
import com.garretec.mobile.data.garretec.progress.ProgressTrigger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Activity do player.
 *
 * Recebe a mídia via Intent extras e delega a PlayerScreen composable. Suporta
 * PiP, state hoisting via ViewModel + StateFlow.
 */
class MobileVideoPlayerActivity : AppCompatActivity() {
    private val viewModel: PlayerViewModel by viewModel()

    // PiP state observed by PlayerScreen
    private val isInPipModeFlow = MutableStateFlow(false)

    // Media badge context (media_id + content_rating + badge file name).
    // Populated from Intent extras in onCreate() and onNewIntent().
    private val badgeContextFlow = MutableStateFlow(PlayerBadgeContext(null, null, null))

    internal var mediaSession: MediaSession? = null

    /**
     * Each field is null when its extra is absent.
     */
    private fun badgeContextOf(intent: Intent): PlayerBadgeContext = PlayerBadgeContext(
        mediaId =
            intent.getStringExtra(
                "extra_media_id",
            ),
        contentRating =
            intent.getStringExtra(
                "extra_content_rating",
            ),
        fileName =
            intent.getStringExtra("extra_badge_file_name"),
    )

    /**
     * super.finish() runs first because on API < 34 the deprecated exit animation only takes
     * effect when set right after finish(). On API 34+ the close transition registered in onCreate
     * applies instead.
     */
    override fun finish() {
        super.finish()
        // Aplica fade-out APENAS em API < 34. Em API 34+ a transição é definida
        // em onCreate via overrideActivityTransition().
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, android.R.anim.fade_out)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Timber.d("onConfigurationChanged Triggered. Orientation: ${newConfig.orientation}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 34+: transições via overrideActivityTransition.
        // API < 34: apenas overridePendingTransition(NONE, NONE).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Opening runs with no animation, while closing fades out, which matches the fade used
            // in finish() below API 34.
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, android.R.anim.fade_out)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }

        // Sensor landscape keeps the player in landscape but lets it turn between the two
        // landscape directions.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // Edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Renderiza também na área do cutout
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // The cutout mode field exists only from API 28 (P), hence the version check.
            window.attributes
                .layoutInDisplayCutoutMode =
                android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // Fullscreen (insets controller)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        // A swipe shows the bars for a moment and they hide again, so the player stays fullscreen.
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Extract logo bounds (only a 4-element array is accepted)
        val logoBounds = intent.getIntArrayExtra(
            "extra_logo_bounds",
        )
            ?.takeIf { it.size == 4 }

        // Extract badge context from Intent extras and expose as StateFlow.
        badgeContextFlow.value = badgeContextOf(intent)

        setContent {
            MaterialTheme {
                PlayerScreen(
                    viewModel = viewModel,
                    pipModeFlow = isInPipModeFlow,
                    logoSourceBounds = logoBounds,
                    badgeHintsFlow = badgeContextFlow,
                )
            }
        }
    }

    /**
     * Libera a MediaSession ao destruir a Activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.i("MobileVideoPlayerActivity onDestroy. Releasing MediaSession.")
        mediaSession?.release()
        // Setting the field to null after release stops a second release of the same session.
        mediaSession = null
    }

    /**
     * Atualiza o contexto do badge e o estado da mídia a partir do novo Intent,
     * e recarrega o painel de episódios.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, getIntent() would keep returning the launch Intent and not this one.
        setIntent(intent)

        // Refresh badge context so the overlay tracks the new media.
        badgeContextFlow.value = badgeContextOf(intent)

        val newMediaId = intent.getStringExtra("extra_media_id")
        val newSourceType = intent.getStringExtra("extra_source_type")
        val newSourceId = intent.getStringExtra("extra_source_id")
        val newTitle = intent.getStringExtra("extra_media_title")
        val newLogoUrl = intent.getStringExtra("extra_logo_url")
        val newSeriesName =
            intent.getStringExtra(
                "extra_series_name",
            )
        // The default of -1 plus takeIf(> 0) turns a missing, zero or negative value into null, so
        // season 0 becomes null.
        val newSeasonNumber =
            intent
                .getIntExtra(
                    "extra_season_number",
                    -1,
                ).takeIf { it > 0 }
        val newEpisodeNumber =
            intent
                .getIntExtra(
                    "extra_episode_number",
                    -1,
                ).takeIf { it > 0 }
        val newEpisodeName =
            intent.getStringExtra(
                "extra_episode_name",
            )
        val newThumbnailUrl = intent.getStringExtra("extra_thumbnail_url")
        val newBackdropUrl = intent.getStringExtra("extra_backdrop_url")
        val newEpisodeStillUrl = intent.getStringExtra("extra_episode_still_url")

        Timber.i(
            "[Activity] " +
                "🔄 onNewIntent called: mediaId" +
                "=${newMediaId}, sourceType=${newSourceType}",
        )

        // Media state changes only when both mediaId and sourceType are present. Otherwise only
        // the badge context above is updated.
        if (newMediaId != null && newSourceType != null) {
            val playerViewModel = viewModel
            val selectedVersionKey = intent.getStringExtra("extra_version_key")
            val mediaSourceId = intent.getStringExtra("extra_media_source_id")
            // hasExtra tells a missing extra (null) apart from an explicit 0 (0L, start at the
            // beginning of the position range).
            val startPositionMs = if (intent.hasExtra("extra_start_position_ms")) {
                intent.getLongExtra("extra_start_position_ms", 0L)
            } else {
                null
            }
            val startFromBeginning = intent.getBooleanExtra("extra_start_from_beginning", false)
            // launch returns at once, so loadEpisodePanel() below is called without waiting for
            // updateMediaState to finish.
            playerViewModel.viewModelScope.launch {
                playerViewModel.updateMediaState(
                    mediaId = newMediaId,
                    sourceType = newSourceType,
                    sourceId = newSourceId,
                    title = newTitle,
                    logoUrl = newLogoUrl,
                    seriesName = newSeriesName,
                    seasonNumber = newSeasonNumber,
                    episodeNumber = newEpisodeNumber,
                    episodeName = newEpisodeName,
                    thumbnailUrl = newThumbnailUrl,
                    backdropUrl = newBackdropUrl,
                    episodeStillUrl = newEpisodeStillUrl,
                    selectedVersionKey = selectedVersionKey,
                    mediaSourceId = mediaSourceId,
                    startPositionMs = startPositionMs,
                    startFromBeginning = startFromBeginning,
                )
            }
            // Carrega o painel de episódios
            viewModel.loadEpisodePanel()
        } else {
            Timber.w(
                "[Activity] " +
                    "⚠️ onNewIntent: missing mediaId or sourceType",
            )
        }
    }

    /**
     * This is called when the user leaves on their own, for example with Home, which is the point
     * where PiP is entered.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        Timber.d("onUserLeaveHint Triggered. Ready for PiP conversion.")

        // PictureInPictureParams needs API 26 (O). The 16:9 ratio is fixed and does not follow the
        // video's own size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(16, 9))
                .build()

            enterPictureInPictureMode(params)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("[ContinueWatching] Activity onPause, saving progress")

        // The save runs in lifecycleScope, so if reportProgress suspends, it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            viewModel.reportProgress(ProgressTrigger.PAUSE)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        Timber.d(
            "onPictureInPictureModeChanged Triggered. isInPip" +
                ": " +
                "$isInPictureInPictureMode",
        )

        isInPipModeFlow.value = isInPictureInPictureMode
    }

    override fun onResume() {
        super.onResume()
        Timber.d("[ContinueWatching] Activity onResume, resuming heartbeat")
        // In PiP the activity is paused but not stopped, so the heartbeat keeps running during
        // PiP. Progress is still reported on each pause.
        viewModel.startHeartbeat()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("[ContinueWatching] Activity onStop, pausing heartbeat")
        viewModel.stopHeartbeat()
    }
}
