/*
 * Builds the full-screen player UI in Compose: FeatureBlockedDialog shows a dismiss-only alert for
 * a blocked feature, and PlayerScreen stacks video, subtitle and danmaku views under controls,
 * sheets, dialogs and overlays. PlayerScreen collects the view model's StateFlows into Compose
 * state and turns each user action into a lambda that calls back into PlayerViewModel, so the view
 * model owns playback state while the screen owns only which panels are open. Side effects tie
 * playback to the window and lifecycle: keep-screen-on follows the player's isPlaying, ON_STOP
 * pauses outside picture-in-picture, and controls auto-hide after three seconds of playback. Back
 * presses close open layers one at a time before finishing the activity, and isPlaybackFeature
 * decides whether dismissing a feature gate also finishes it.
 */
package com.garretec.mobile.ui.player

import android.app.Activity
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.Player
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.components.AudioTrackDialog
import com.garretec.mobile.ui.player.components.DanmakuPanel
import com.garretec.mobile.ui.player.components.EpisodeOverlay
import com.garretec.mobile.ui.player.components.GestureFeedbackOverlay
import com.garretec.mobile.ui.player.components.NextEpisodeCard
import com.garretec.mobile.ui.player.components.PlayerControls
import com.garretec.mobile.ui.player.components.PlayerGestureLayer
import com.garretec.mobile.ui.player.components.PlayerSettingsSheet
import com.garretec.mobile.ui.player.components.ShaderSettingsSheet
import com.garretec.mobile.ui.player.components.SubtitleTrackDialog
import com.garretec.mobile.ui.player.danmaku.DanmakuState
import com.garretec.mobile.ui.player.danmaku.DanmakuSource
import com.garretec.mobile.ui.player.segment.SkipSegmentButton
import com.garretec.playback.core.backend.Engine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject
import store.DeviceCapabilityRepository
import app.appearance.SubtitlePrefsStore

/**
 * 会员功能拦截弹窗
 */
@Composable
fun FeatureBlockedDialog(title: String, message: String, onDismiss: () -> Unit) {
    // The confirm button and a tap outside the dialog both call the same onDismiss, so the caller
    // handles a single dismissal path.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.got_it)) }
        },
        icon = { Icon(Icons.Filled.Lock, contentDescription = null) },
        text = {
            Column {
                Text(text = title, fontWeight = FontWeight.Medium)
                Text(text = message)
            }
        },
    )
}

/**
 * 核心播放屏幕
 */
@Composable
fun PlayerScreen(
    viewModel: PlayerViewModel,
    pipModeFlow: MutableStateFlow<Boolean>,
    logoSourceBounds: IntArray?,
    badgeHintsFlow: StateFlow<PlayerBadgeContext>?,
) {
    // The settings from this Koin-provided store feed both subtitle view creation and its style
    // updates; collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED.
    val settingsRepository = koinInject<SubtitlePrefsStore>()
    val settings = settingsRepository.settings.collectAsStateWithLifecycle()

    // 从 ViewModel 读取状态
    val uiState by viewModel.uiState.collectAsState()
    // A non-null gate result hides the next-episode card and shows FeatureBlockedDialog at the end
    // of the layout.
    val featureGateResult = viewModel.featureGateResult.collectAsState()
    // Picture-in-picture mode comes from the caller's flow rather than the view model; it hides
    // the controls and engine label, gates the ON_STOP pause and is pushed to the view model
    // through setPipMode.
    val isInPip by pipModeFlow.collectAsState()
    val playbackSettings by viewModel.playbackSettings.collectAsState()
    val videoTracks by viewModel.videoTracks.collectAsState()
    val audioTrackState by viewModel.audioTrackState.collectAsState()
    val subtitleTrackState by viewModel.subtitleTrackState.collectAsState()
    val currentAudioLabel by viewModel.currentAudioLabel.collectAsState()
    val playbackProgress by viewModel.playbackProgress.collectAsState()
    val playbackSpeed by viewModel.playbackSpeed.collectAsState()
    val durationMs by viewModel.durationMs.collectAsState()
    val gestureFeedback by viewModel.gestureFeedback.collectAsState()
    val isLocked by viewModel.isLocked.collectAsState()
    val brightnessLevel by viewModel.brightnessLevel.collectAsState()
    val title by viewModel.title.collectAsState()
    // The logo URL is read once when showLogoIntro is first remembered, so a URL that arrives
    // later does not start the intro animation.
    val logoUrl = viewModel.logoUrl.collectAsState()
    val externalSubtitles by viewModel.externalSubtitles.collectAsState()
    val audioOutputs by viewModel.audioOutputs.collectAsState()
    val subtitleDisplayState by viewModel.subtitleDisplayState.collectAsState()
    val videoRotation = viewModel.videoRotation.collectAsState()
    // The player may still be null here; the keep-screen-on listener falls back to
    // getOrCreatePlayer, while the video and subtitle views receive player.value as it stands.
    val player = viewModel.player.collectAsState()

    // When the caller passes no hints flow, an all-null context flow is remembered so the same
    // instance survives recompositions and collectAsState keeps one subscription.
    val hintsFlow = badgeHintsFlow ?: remember { MutableStateFlow(PlayerBadgeContext(null, null, null)) }
    val badgeHints = hintsFlow.collectAsState()
    val containerFormat = viewModel.containerFormat.collectAsState()
    // The tech info is derived from the current player instance and is one of the keys that
    // rebuild badgeInput below.
    val techInfo = rememberMediaTechInfo(player.value)

    val deviceCapabilityRepository = koinInject<DeviceCapabilityRepository>()
    val capability = deviceCapabilityRepository.capability.collectAsStateWithLifecycle()

    // 媒体规格徽章
    val badgeInput = remember(badgeHints.value, containerFormat.value, techInfo, capability.value.key) {
        PlayerBadges.buildBadgeInput(badgeHints.value, viewModel.currentMediaId.orEmpty(), techInfo, null)
    }
    // Badges are re-resolved only when badgeInput changes, not on every recomposition.
    val badges = remember(badgeInput) { PlayerBadges.resolvePlayerBadges(badgeInput) }
    MediaBadgeRow(badges, badgeInput)

    val playerEngine by viewModel.playerEngine.collectAsState()
    // Keyed on player.value, so the style override resets to null whenever the player instance
    // changes; PlayerSettingsSheet writes it and the subtitle view's update reads it.
    val subtitleStyleOverride = remember(player.value) { mutableStateOf<Any?>(null) }
    val resizeMode = viewModel.resizeMode.collectAsState()
    val shaderSettings = viewModel.shaderSettings.collectAsState()
    val shaderStatus = viewModel.shaderStatus.collectAsState()
    viewModel.networkSpeed.collectAsState()
    val isDeviceOverheated = viewModel.isDeviceOverheated.collectAsState()
    viewModel.audioDelayMs.collectAsState()
    val danmakuLoadState = viewModel.danmakuLoadState.collectAsState()
    val danmakuSettings = viewModel.danmakuSettings.collectAsState()
    val danmakuSources by viewModel.danmakuSources.collectAsState()
    val episodePanelState = viewModel.episodePanelState.collectAsState()
    val activeSegment by viewModel.activeSegment.collectAsState()
    val nextEpisode by viewModel.nextEpisode.collectAsState()

    // Controls start visible on entry; the auto-hide effect below hides them once playback runs.
    var controlsVisible by remember { mutableStateOf(true) }
    // 有来源位置与 Logo 时先播放 Logo 过渡动画
    val showLogoIntro = remember {
        mutableStateOf(logoSourceBounds != null && !logoUrl.value.isNullOrBlank())
    }
    // The top-bar logo starts hidden while the intro plays, and the intro's callbacks turn it on.
    var showTopLogo by remember { mutableStateOf(!showLogoIntro.value) }
    // PlayerControls reports the top logo's bounds here; AnimatedLogo reads them through a lambda
    // so it sees the value measured after layout.
    val logoBounds = remember { mutableStateOf<Rect?>(null) }
    // Fades the top logo over 300 ms between 0 and 1 each time showTopLogo flips, so it fades in
    // as the intro hands over.
    val topLogoAlpha by animateFloatAsState(
        targetValue = if (showTopLogo) 1.0f else 0.0f,
        animationSpec = tween(300),
        label = "topLogoAlpha",
    )

    // Panel flags live in the screen rather than the view model; BackHandler checks them in a
    // fixed order.
    val showSettingsSheet = remember { mutableStateOf(false) }
    val showAudioTrackDialog = remember { mutableStateOf(false) }
    val showSubtitleTrackDialog = remember { mutableStateOf(false) }
    val showSpeedMenu = remember { mutableStateOf(false) }
    var showShaderSheet by remember { mutableStateOf(false) }
    val showDanmakuPanel = remember { mutableStateOf(false) }
    val showEpisodePanel = remember { mutableStateOf(false) }
    // Shared by the shader-error and overheat effects; showSnackbar suspends until its snackbar
    // leaves, so each effect's coroutine waits on its own message.
    val snackbarHostState = remember { SnackbarHostState() }

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Strings are resolved during composition because stringResource is composable and cannot be
    // called inside the effect coroutines below.
    val shaderErrorMessage = stringResource(R.string.player_error_shader_compile)
    val overheatMessage = stringResource(R.string.player_error_device_overheat)
    val gotIt = stringResource(R.string.got_it)

    // Requests are ignored while locked, so taps and control callbacks cannot show or hide
    // controls in lock mode.
    val onControlsVisibilityChange: (Boolean) -> Unit = { visible ->
        if (!isLocked) controlsVisible = visible
    }

    // 播放中自动隐藏控制层
    LaunchedEffect(controlsVisible, uiState, isLocked, showLogoIntro.value) {
        // The effect restarts whenever any key changes, cancelling a pending delay; for example,
        // controls shown at t=0 while PLAYING hide at t=3000 ms, but a state change at t=2000 ms
        // restarts the wait, so they hide at t=5000 ms.
        if (controlsVisible && uiState is MobilePlayerUiState.PLAYING && !isLocked && !showLogoIntro.value) {
            delay(3000)
            // Assigned directly instead of through onControlsVisibilityChange; the condition above
            // already requires the screen to be unlocked.
            controlsVisible = false
        }
    }

    LaunchedEffect(shaderStatus.value) {
        // Runs only when the status value changes; any status other than NONE shows the
        // compile-error message, and the same non-NONE status repeated does not show it again.
        if (shaderStatus.value != ShaderStatus.NONE) {
            snackbarHostState.showSnackbar(shaderErrorMessage)
        }
    }

    LaunchedEffect(isDeviceOverheated.value) {
        if (isDeviceOverheated.value) {
            // With an action label and no duration, Material 3 keeps the snackbar shown until
            // dismissed; only tapping the action acknowledges the overheat, any other dismissal
            // leaves it unacknowledged.
            val result = snackbarHostState.showSnackbar(overheatMessage, actionLabel = gotIt)
            if (result == SnackbarResult.ActionPerformed) viewModel.acknowledgeOverheat()
        }
    }

    // Each Unit-keyed effect runs once when PlayerScreen enters composition, in its own coroutine,
    // so attach and loadDeviceProfile do not wait on each other if either suspends.
    LaunchedEffect(Unit) {
        viewModel.attach(context)
    }

    LaunchedEffect(Unit) {
        viewModel.loadDeviceProfile(context)
    }

    // Uses the collected player when present, otherwise asks the view model for one, so the
    // keep-screen-on effect always has a player to listen to.
    val activePlayer = player.value ?: viewModel.getOrCreatePlayer()
    // 播放时保持屏幕常亮
    DisposableEffect(activePlayer) {
        // When the context is not an Activity the window is null and flag changes are skipped.
        val window = (context as? Activity)?.window
        val listener = object : Player.Listener {
            // The keep-screen-on flag mirrors each isPlaying change, so pausing lets the screen
            // sleep again.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
        activePlayer.addListener(listener)
        // Runs when the player instance changes or the screen leaves composition: the listener is
        // detached and the flag cleared so it does not outlive the player.
        onDispose {
            activePlayer.removeListener(listener)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    DisposableEffect(uiState) {
        val window = (context as? Activity)?.window
        // Entering ERROR clears the keep-screen-on flag immediately instead of waiting for an
        // isPlaying callback; onDispose has nothing to undo.
        if (uiState is MobilePlayerUiState.ERROR) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        onDispose { }
    }

    // 非画中画时退到后台即暂停
    DisposableEffect(lifecycleOwner, isInPip) {
        // Keyed on isInPip so the observer is replaced when the mode changes and the lambda always
        // sees the current value; only ON_STOP outside picture-in-picture pauses.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && !isInPip) viewModel.pause()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    LaunchedEffect(isInPip) {
        // Pushes every picture-in-picture change from the caller's flow into the view model.
        viewModel.setPipMode(isInPip)
    }

    LaunchedEffect(uiState) {
        // Called on every uiState change, passing the new state to the view model.
        viewModel.updatePipActions(uiState)
    }

    // Null when the context is not a ComponentActivity, in which case finish, picture-in-picture
    // entry and intent checks do nothing.
    val activity = LocalContext.current as? ComponentActivity

    // ========== 返回操作 ==========
    // 先逐层关闭面板，最后退出页面
    BackHandler(enabled = true) {
        // The first true branch wins, so one press closes one layer; with the episode panel and
        // controls both showing, the first press closes the panel, the second hides controls and
        // the third finishes the activity.
        when {
            showEpisodePanel.value -> showEpisodePanel.value = false
            showDanmakuPanel.value -> showDanmakuPanel.value = false
            showSettingsSheet.value -> showSettingsSheet.value = false
            showAudioTrackDialog.value -> showAudioTrackDialog.value = false
            showSubtitleTrackDialog.value -> showSubtitleTrackDialog.value = false
            showSpeedMenu.value -> showSpeedMenu.value = false
            controlsVisible -> controlsVisible = false
            else -> activity?.finish()
        }
    }

    // Children draw in declaration order, later ones on top: video, subtitles and danmaku first,
    // then labels, controls, sheets, dialogs and overlays; the video view's update re-applies
    // player, resize mode and rotation, and its release detaches the player.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // ========== 视频层 ==========
        AndroidView(
            factory = { ctx -> viewModel.createVideoView(ctx, player.value) },
            modifier = Modifier.fillMaxSize(),
            onRelease = { view -> view.player = null },
            update = { view -> viewModel.updateVideoView(view, player.value, resizeMode.value, videoRotation.value) },
        )

        // ========== 字幕层 ==========
        key(player.value) {
            // Wrapped in key(player.value), so a new player instance discards this view and runs
            // the factory again with current settings; release clears any shown cues.
            AndroidView(
                factory = { ctx -> viewModel.createSubtitleView(ctx, settings.value) },
                modifier = Modifier.fillMaxSize(),
                onRelease = { view -> view.setCues(null) },
                update = { view -> applySubtitleStyle(view, subtitleStyleOverride.value, settings.value) },
            )
        }

        // ========== 弹幕层 ==========
        AndroidView(
            factory = { ctx -> viewModel.createDanmakuView(ctx, danmakuSettings.value) },
            modifier = Modifier.fillMaxSize(),
            onRelease = { view -> view.release() },
            update = { view -> view.updateSettings(danmakuSettings.value) },
        )

        // Set from an effect keyed on the engine, so the label shows only while the engine is MPV.
        var showEngineLabel by remember { mutableStateOf(false) }
        LaunchedEffect(playerEngine) {
            showEngineLabel = playerEngine == Engine.MPV
        }
        // The label is hidden in picture-in-picture, where there is no room for overlays.
        if (showEngineLabel && !isInPip) {
            Text(
                text = stringResource(R.string.mpv_engine_label),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 24.dp, top = 24.dp)
                    .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color.White,
                fontSize = 12.sp,
            )
        }

        // ========== 控制层（画中画时隐藏）==========
        if (!isInPip) {
            // The gesture layer exists only while unlocked with controls hidden; its tap shows
            // controls, and while controls are visible taps reach PlayerControls instead.
            if (!isLocked && !controlsVisible) {
                PlayerGestureLayer(viewModel, { onControlsVisibilityChange(true) }, isLocked)
            }

            // Feedback stays composed even while locked or with controls visible, drawn above the
            // gesture layer.
            GestureFeedbackOverlay(gestureFeedback, Modifier.fillMaxSize())

            // Arguments are positional, so their order must match the PlayerControls signature;
            // swapping two lambdas of the same type still compiles; the play/pause lambda reads
            // uiState when tapped to choose pause or play.
            PlayerControls(
                controlsVisible,
                uiState is MobilePlayerUiState.PLAYING,
                isLocked,
                playbackProgress,
                title,
                logoUrl.value,
                badges,
                { bounds -> logoBounds.value = bounds },
                topLogoAlpha,
                durationMs,
                uiState is MobilePlayerUiState.BUFFERING,
                playbackSpeed,
                showSpeedMenu.value,
                { if (uiState is MobilePlayerUiState.PLAYING) viewModel.pause() else viewModel.play() },
                { viewModel.toggleLock() },
                { activity?.finish() },
                { showSpeedMenu.value = true },
                { showSettingsSheet.value = true },
                {
                    // Tracks are requested before the dialog opens so it shows the list delivered
                    // through audioTrackState.
                    viewModel.loadAudioTracks()
                    showAudioTrackDialog.value = true
                },
                currentAudioLabel,
                {
                    // Same order as audio: request subtitle tracks, then open the dialog fed by
                    // subtitleTrackState.
                    viewModel.loadSubtitleTracks()
                    showSubtitleTrackDialog.value = true
                },
                { viewModel.skipPrevious() },
                { viewModel.skipNext() },
                { position -> viewModel.seekTo(position) },
                { speed -> viewModel.setPlaybackSpeed(speed) },
                { onControlsVisibilityChange(false) },
                { level -> viewModel.setBrightness(level) },
                { visible -> showSpeedMenu.value = visible },
                { activity?.enterPictureInPictureMode() },
                { onControlsVisibilityChange(true) },
                videoRotation.value,
                { viewModel.rotateVideo() },
                brightnessLevel,
                shaderSettings.value.isEnabled,
                shaderSettings.value.strength,
                shaderStatus.value != ShaderStatus.NONE,
                { showShaderSheet = true },
                { enabled -> viewModel.setShaderEnabled(enabled) },
                { viewModel.cycleShaderPreset() },
                danmakuSettings.value.isEnabled,
                { showDanmakuPanel.value = true },
                episodePanelState.value,
                showEpisodePanel.value,
                { showEpisodePanel.value = true },
            )

            // A local copy lets the null and blank checks smart-cast to a non-null URL for
            // AnimatedLogo.
            val introLogoUrl = logoUrl.value
            if (showLogoIntro.value && logoSourceBounds != null && introLogoUrl != null && !introLogoUrl.isBlank()) {
                AnimatedLogo(
                    introLogoUrl,
                    logoSourceBounds,
                    { logoBounds.value },
                    { showTopLogo = true },
                    {
                        // The earlier callback only shows the top logo so it can fade in during
                        // the intro; this one also ends the intro, which as a key lets the
                        // auto-hide effect start.
                        showTopLogo = true
                        showLogoIntro.value = false
                    },
                )
            }
        }

        // Sheets and dialogs are always composed and receive their visibility as the first
        // argument; they sit outside the picture-in-picture check.
        PlayerSettingsSheet(
            showSettingsSheet.value,
            settingsRepository,
            player.value,
            { style -> subtitleStyleOverride.value = style },
            playbackSettings,
            videoTracks,
            externalSubtitles,
            audioOutputs,
            subtitleDisplayState,
            { showSettingsSheet.value = false },
            { viewModel.resetVideoSettings() },
            { viewModel.loadExternalSubtitle() },
            { value -> viewModel.updatePlaybackSettings(value) },
            { output -> viewModel.selectAudioOutput(output) },
            { first, second -> viewModel.updateSubtitleDisplay(first, second) },
        )

        AudioTrackDialog(
            showAudioTrackDialog.value,
            audioTrackState,
            {
                // Closing both hides the dialog and notifies the view model, keeping the two in
                // step.
                showAudioTrackDialog.value = false
                viewModel.onAudioTrackDialogClosed()
            },
            { track -> viewModel.selectAudioTrack(track) },
        )

        SubtitleTrackDialog(
            showSubtitleTrackDialog.value,
            subtitleTrackState,
            {
                // Same close handling as the audio dialog: hide, then notify the view model.
                showSubtitleTrackDialog.value = false
                viewModel.onSubtitleTrackDialogClosed()
            },
            { track -> viewModel.selectSubtitleTrack(track) },
        )

        // Uses the same enabled, strength and error values as PlayerControls, so both reflect one
        // shader state.
        ShaderSettingsSheet(
            showShaderSheet,
            shaderSettings.value.isEnabled,
            shaderSettings.value.strength,
            shaderStatus.value != ShaderStatus.NONE,
            { showShaderSheet = false },
            { viewModel.resetShader() },
            { strength -> viewModel.setShaderStrength(strength) },
            { viewModel.retryShaderCompile() },
        )

        // 仅本地 / WebDAV / SMB 来源的弹幕显示文件名
        val loadState = danmakuLoadState.value
        // Only an Active state whose match came from a local file, WebDAV or SMB yields a name;
        // any other source, or any non-Active state, gives null.
        val danmakuSourceName = if (loadState is DanmakuState.Active) {
            when (loadState.match.source) {
                DanmakuSource.LOCAL_FILE, DanmakuSource.WEBDAV, DanmakuSource.SMB -> loadState.match.title
                else -> null
            }
        } else {
            null
        }

        // The panel also receives the view model's danmakuPickerEvents directly.
        DanmakuPanel(
            showDanmakuPanel.value,
            danmakuLoadState.value,
            danmakuSettings.value,
            danmakuSources,
            danmakuSourceName,
            { showDanmakuPanel.value = false },
            { viewModel.reloadDanmaku() },
            { viewModel.clearDanmaku() },
            { value -> viewModel.updateDanmakuSettings(value) },
            { first, second -> viewModel.searchDanmaku(first, second) },
            { source -> viewModel.selectDanmakuSource(source) },
            { uri -> viewModel.loadDanmakuFile(uri) },
            { viewModel.pickDanmakuFile() },
            viewModel.danmakuPickerEvents,
            { value -> viewModel.setDanmakuOffset(value) },
            { value -> viewModel.setDanmakuOpacity(value) },
            { viewModel.resetDanmakuSettings() },
            { value -> viewModel.setDanmakuFontScale(value) },
            { value -> viewModel.setDanmakuSpeed(value) },
            { value -> viewModel.setDanmakuDensity(value) },
            { value -> viewModel.setDanmakuAreaRatio(value) },
            { value -> viewModel.toggleDanmakuType(value) },
            { value -> viewModel.addDanmakuBlockKeyword(value) },
            { value -> viewModel.removeDanmakuBlockKeyword(value) },
            { value -> viewModel.setDanmakuEnabled(value) },
        )

        // Placed 80 dp from the right and 168 dp from the bottom, above the next-episode card's
        // 110 dp offset, so both can share the bottom-end corner.
        SkipSegmentButton(
            activeSegment,
            { viewModel.skipActiveSegment() },
            { viewModel.dismissActiveSegment() },
            Modifier.align(Alignment.BottomEnd).padding(end = 80.dp, bottom = 168.dp),
        )

        val upcomingEpisode = nextEpisode
        // The card appears only when a next episode exists, the screen is unlocked and no feature
        // gate is pending.
        if (upcomingEpisode != null && !isLocked && featureGateResult.value == null) {
            NextEpisodeCard(
                upcomingEpisode,
                { viewModel.playNextEpisode() },
                { viewModel.dismissNextEpisodePrompt() },
                Modifier.align(Alignment.BottomEnd).padding(end = 32.dp, bottom = 110.dp),
            )
        }

        // Shows the shader-error and overheat messages at the bottom centre, above the video
        // layers.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { data -> Snackbar(data) },
        )

        // ========== 播放失败提示 ==========
        if (uiState is MobilePlayerUiState.ERROR) {
            // uiState is a delegated property, which Kotlin cannot smart-cast, so the explicit
            // cast is needed.
            val errorState = uiState as MobilePlayerUiState.ERROR
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Black.copy(alpha = 0.9f))
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = errorState.error.message, color = Color.White)
                // The switch-version button appears only when the launching intent carries the
                // extra as true; it finishes with RESULT_FIRST_USER so the caller can tell it
                // apart from a plain back.
                if (activity?.intent?.getBooleanExtra("extra_can_switch_version", false) == true) {
                    TextButton(onClick = {
                        activity.setResult(Activity.RESULT_FIRST_USER)
                        activity.finish()
                    }) {
                        Text(stringResource(R.string.player_switch_version))
                    }
                }
                // Back finishes the activity without setting a result.
                TextButton(onClick = { activity?.finish() }) {
                    Text(stringResource(R.string.back))
                }
            }
        }

        // 剧集面板打开时，点击左侧空白处关闭
        if (showEpisodePanel.value) {
            // A transparent box covers all but the rightmost 280 dp; taps there close the panel,
            // and EpisodeOverlay is declared after it so it draws above and keeps its own taps.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 280.dp)
                    .pointerInput(Unit) {
                        detectTapGestures { showEpisodePanel.value = false }
                    },
            )
        }

        // ========== 剧集切换面板 ==========
        EpisodeOverlay(
            episodePanelState.value,
            showEpisodePanel.value,
            { showEpisodePanel.value = false },
            { index -> viewModel.selectEpisode(index) },
            { season -> viewModel.selectSeason(season) },
            { viewModel.closeEpisodePanel() },
            Modifier.align(Alignment.CenterEnd),
        )

        // ========== 会员功能拦截 ==========
        val gate = featureGateResult.value
        if (gate != null) {
            // Computed before the dialog so the dismiss callback knows whether to leave the
            // screen.
            val blocksPlayback = isPlaybackFeature(gate.featureKey)
            FeatureBlockedDialog(gate.featureName, gate.blockedMessage.orEmpty()) {
                viewModel.dismissFeatureGate()
                // After clearing the gate, a playback feature also finishes the activity, since
                // playback cannot continue; other features just close the dialog.
                if (blocksPlayback) (context as? Activity)?.finish()
            }
        }
    }
}

// 被拦截时无法继续播放的功能
fun isPlaybackFeature(id: String): Boolean =
    id in listOf("playback_4k", "playback_mp4", "playback_mkv", "playback_dolby_vision")
