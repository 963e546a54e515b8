/*
 * Renders the danmaku settings page and its animated live preview. DanmakuLivePreview turns the
 * display-area and bottom-margin settings into top and bottom fractions of a 16:9 box. It draws
 * lane guides and an area tint behind that box, then moves sample comments across it using a clock
 * that advances on each frame. DanmakuSettingsScreen collects the view model's settings, hosts
 * DanmakuSettingsContent inside a SettingsBar and owns the state of two dialogs. The API URL
 * editor checks input against Patterns.WEB_URL before calling updateApiUrl, and
 * BuiltInToggleDialog receives the key, section title and name chosen in the content.
 */
package com.garretec.mobile.ui.settings

import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea
import com.garretec.mobile.ui.settings.design.DanmakuPreviewColors
import com.garretec.mobile.ui.settings.design.SettingsBar
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import com.garretec.mobile.ui.theme.AppTheme
import org.koin.compose.viewmodel.koinViewModel

const val DefaultLaneIndex = 0

/**
 * Each entry gives row, seconds per pass and start delay. The last entry reuses row 1 with the
 * same 11-second pass as the second entry, and its 11.5-second delay puts it 5.5 seconds, half a
 * cycle, behind the text already on that row.
 */
private val PreviewLanes = listOf(
    PreviewLane(0, 9f, 2f),
    PreviewLane(1, 11f, 6f),
    PreviewLane(2, 8f, 4f),
    PreviewLane(3, 10f, 1f),
    PreviewLane(4, 9.5f, 7f),
    PreviewLane(5, 12f, 3f),
    PreviewLane(1, 11f, 11.5f)
)

/**
 * Draws full-width horizontal lines every laneSpacing dp, starting one step below the top and
 * stopping before the bottom edge, for example lines at 35, 70 and 105 dp for a spacing of 35 in a
 * 120 dp box.
 */
@Composable
fun BoxScope.DanmakuPreviewGuides(visible: Boolean, laneSpacing: Float) {
    val colors = currentSettingsDesignColors()
    Box(
        modifier = Modifier
            .matchParentSize()
            .drawBehind {
                if (visible) {
                    val step = laneSpacing.dp.toPx()
                    // A zero or negative step would never advance y, so the loop runs only for a
                    // positive step.
                    if (step > 0f) {
                        var y = step
                        while (y < size.height) {
                            drawLine(colors.line, Offset(0f, y), Offset(size.width, y))
                            y += step
                        }
                    }
                }
            }
    )
}

/**
 * The area edges arrive as fractions of the box height, so areaTop 0.5 and areaBottom 1 in a 180
 * px tall box tint the band from 90 px to 180 px. The bottomMargin strip is drawn only when
 * showBottomMargin is set.
 */
@Composable
fun BoxScope.DanmakuAreaOverlay(
    showBottomMargin: Boolean,
    areaTop: Float,
    areaBottom: Float,
    bottomMargin: Float
) {
    val colors = currentSettingsDesignColors()
    Box(
        modifier = Modifier
            .matchParentSize()
            .drawBehind {
                val top = size.height * areaTop
                val bottom = size.height * areaBottom
                drawRect(
                    color = colors.accent.copy(alpha = 0.12f),
                    topLeft = Offset(0f, top),
                    size = Size(size.width, bottom - top)
                )
                if (showBottomMargin) {
                    val marginHeight = size.height * bottomMargin
                    drawRect(
                        color = colors.line.copy(alpha = 0.2f),
                        topLeft = Offset(0f, size.height - marginHeight),
                        size = Size(size.width, marginHeight)
                    )
                }
            }
    )
}

@Composable
fun DanmakuLivePreview(
    opacity: Float,
    fontSize: Float,
    speed: Float,
    showScrolling: Boolean,
    showTop: Boolean,
    showBottom: Boolean,
    displayArea: DanmakuDisplayArea,
    customAreaHeight: Float,
    avoidBottom: Boolean,
    bottomMargin: Float
) {
    val sampleTexts = stringArrayResource(R.array.danmaku_preview_samples)
    val colors = AppTheme.colors
    // The frame loop below is launched once, so it reads speed through this updated state and
    // picks up new values without restarting and resetting the clock.
    val currentSpeed by rememberUpdatedState(speed)
    // Holds elapsed preview time in milliseconds, already scaled by speed.
    val clock = remember { mutableFloatStateOf(0f) }

    // Advances the preview clock (milliseconds) on every frame, scaled by the current speed
    LaunchedEffect(Unit) {
        // The first frame only sets the baseline, so the first delta is one frame long and not the
        // whole time since the system clock began.
        var lastFrameNanos = withFrameNanos { it }
        while (true) {
            withFrameNanos { frameNanos ->
                clock.floatValue += (frameNanos - lastFrameNanos) / 1_000_000f * currentSpeed
                lastFrameNanos = frameNanos
            }
        }
    }

    // Both edges are fractions of the preview height measured from the top. Only BOTTOM_HALF moves
    // the top edge, to 0.5.
    var areaTop = 0f
    var areaBottom = when (displayArea) {
        DanmakuDisplayArea.BOTTOM_HALF -> {
            areaTop = 0.5f
            1f
        }

        DanmakuDisplayArea.FULL_SCREEN -> 1f
        DanmakuDisplayArea.TOP_HALF -> 0.5f
        DanmakuDisplayArea.TOP_QUARTER -> 0.25f
        DanmakuDisplayArea.TOP_THIRD -> 0.33f
        // Custom heights are clamped to between a tenth and all of the box.
        DanmakuDisplayArea.CUSTOM -> customAreaHeight.coerceIn(0.1f, 1f)
    }
    if (avoidBottom) {
        // The area keeps at least 0.1 of height. TOP_HALF with a 0.1 margin ends at 0.4, while
        // BOTTOM_HALF with a 0.6 margin would give 0.4 and is raised to 0.6.
        areaBottom = (areaBottom - bottomMargin).coerceAtLeast(areaTop + 0.1f)
    }

    SettingsSection(title = stringResource(R.string.settings_live_preview))
    // The qualified name selects the design package's SettingsSection, not the same-named function
    // in this package called just above.
    com.garretec.mobile.ui.settings.design.SettingsSection {
        val textStyle = TextStyle(
            color = colors.textPrimary.copy(alpha = opacity),
            fontSize = fontSize.sp
        )
        // Using the font size as the row unit in dp makes lane positions scale with the chosen
        // font size.
        val lineHeight = fontSize.dp

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
        ) {
            // The 1.75 factor matches the row spacing applied to each scrolling text below, so the
            // guides line up with the lanes.
            DanmakuPreviewGuides(showScrolling, fontSize * 1.75f)
            DanmakuAreaOverlay(avoidBottom, areaTop, areaBottom, bottomMargin)

            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // Translation in graphicsLayer is in pixels, so the box width is converted once
                // here.
                val areaWidthPx = with(LocalDensity.current) { maxWidth.toPx() }

                if (showScrolling) {
                    // Restricts scrolling texts to the computed area band and clips them at its
                    // edges.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .offset(y = maxHeight * areaTop)
                            .fillMaxHeight(areaBottom - areaTop)
                            .clipToBounds()
                    ) {
                        PreviewLanes.forEachIndexed { index, lane ->
                            Text(
                                text = sampleTexts[index % sampleTexts.size],
                                modifier = Modifier
                                    .offset(y = lineHeight * (lane.row * 1.75f + 0.6f))
                                    .wrapContentWidth(Alignment.Start, unbounded = true)
                                    .graphicsLayer {
                                        // The text crosses the area width plus its own width, so a
                                        // pass starts fully off the right edge and ends fully off
                                        // the left.
                                        val travel = areaWidthPx + size.width
                                        // The clock is read inside the layer block, so each
                                        // frame's change re-runs this block rather than
                                        // recomposing the text.
                                        val elapsed = clock.floatValue / 1000f - lane.delaySeconds
                                        // mod keeps progress in 0 up to 1 even for negative
                                        // elapsed time. At clock 0 with a 2-second delay and
                                        // 9-second pass, elapsed is -2 and progress is 7/9.
                                        val progress = (elapsed / lane.durationSeconds).mod(1f)
                                        // Progress 0 puts the text's left edge at the right
                                        // border, and progress near 1 moves it to minus its own
                                        // width.
                                        translationX = areaWidthPx - travel * progress
                                    },
                                maxLines = 1,
                                style = textStyle
                            )
                        }
                    }
                }

                if (showTop) {
                    Text(
                        text = stringResource(R.string.danmaku_preview_top),
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .offset(y = lineHeight * 0.6f + maxHeight * areaTop),
                        maxLines = 1,
                        style = textStyle.copy(color = DanmakuPreviewColors.top)
                    )
                }
                if (showBottom) {
                    // With avoidance on, the bottom comment is lifted by the margin's share of the
                    // height. A 0.1 margin in a 200 dp box with a 20 dp line gives 8 + 20 = 28 dp.
                    val bottomPadding = if (avoidBottom) {
                        lineHeight * 0.4f + maxHeight * bottomMargin
                    } else {
                        lineHeight * 1.3f
                    }
                    Text(
                        text = stringResource(R.string.danmaku_preview_bottom),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = bottomPadding),
                        maxLines = 1,
                        style = textStyle.copy(color = DanmakuPreviewColors.bottom)
                    )
                }
            }
        }
    }
}

@Composable
fun DanmakuSettingsScreen(
    onBack: () -> Unit,
    viewModel: DanmakuSettingsViewModel = koinViewModel()
) {
    val settings by viewModel.settings.collectAsState()
    val context = LocalContext.current
    var showApiUrlDialog by remember { mutableStateOf(false) }
    // This is seeded only on first composition, so the edit callback copies the current URL again
    // each time the dialog opens.
    var apiUrlInput by remember { mutableStateOf(settings.danmakuApiUrl) }
    var apiUrlError by remember { mutableStateOf<String?>(null) }
    var builtInToggleKey by remember { mutableStateOf<String?>(null) }
    var builtInToggleSectionTitle by remember { mutableStateOf<String?>(null) }
    var builtInToggleName by remember { mutableStateOf<String?>(null) }
    // Both messages are resolved here because stringResource can run only during composition, not
    // inside the onClick handler.
    val invalidApiUrlMessage = stringResource(R.string.settings_danmaku_api_url_invalid)
    val savedApiUrlMessage = stringResource(R.string.settings_danmaku_api_url_saved)

    LaunchedEffect(Unit) {
        snapshotFlow { settings }.collect { }
    }

    SettingsBar(
        title = stringResource(R.string.settings_danmaku_label),
        iconRes = R.drawable.ios_settings_danmaku,
        summary = stringResource(R.string.danmaku_page_subtitle),
        onBack = onBack,
        backLabel = stringResource(R.string.btn_back),
    ) {
        DanmakuSettingsContent(
            settings = settings,
            viewModel = viewModel,
            onEditApiUrl = {
                apiUrlInput = settings.danmakuApiUrl
                showApiUrlDialog = true
            },
            onShowBuiltInToggle = { key, sectionTitle, name ->
                builtInToggleKey = key
                builtInToggleSectionTitle = sectionTitle
                builtInToggleName = name
            }
        )
    }
    // The dialog is always composed with the current trio of values, and its dismiss callback
    // clears all three together.
    BuiltInToggleDialog(
        toggleKey = builtInToggleKey,
        settings = settings,
        sectionTitle = builtInToggleSectionTitle,
        name = builtInToggleName,
        onDismiss = {
            builtInToggleKey = null
            builtInToggleSectionTitle = null
            builtInToggleName = null
        }
    )

    if (showApiUrlDialog) {
        val colors = AppTheme.colors
        AlertDialog(
            onDismissRequest = {
                showApiUrlDialog = false
                apiUrlError = null
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val url = apiUrlInput.trim()
                        if (!Patterns.WEB_URL.matcher(url).matches()) {
                            // An invalid URL sets the error text and leaves the dialog open.
                            // Editing the field clears the error again.
                            apiUrlError = invalidApiUrlMessage
                        } else {
                            // The trimmed URL is what gets stored, so surrounding spaces typed by
                            // the user are dropped.
                            viewModel.updateApiUrl(url)
                            Toast.makeText(context, savedApiUrlMessage, Toast.LENGTH_SHORT).show()
                            apiUrlError = null
                            showApiUrlDialog = false
                        }
                    }
                ) {
                    Text(stringResource(R.string.btn_save), color = colors.textPrimary)
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showApiUrlDialog = false
                        apiUrlError = null
                    }
                ) {
                    Text(stringResource(R.string.btn_cancel), color = colors.textSecondary)
                }
            },
            title = { Text(stringResource(R.string.settings_danmaku_api_url)) },
            text = {
                OutlinedTextField(
                    value = apiUrlInput,
                    onValueChange = {
                        apiUrlInput = it
                        apiUrlError = null
                    },
                    singleLine = true,
                    isError = apiUrlError != null,
                    supportingText = apiUrlError?.let { error ->
                        { Text(error, color = colors.textSecondary) }
                    }
                )
            },
            containerColor = colors.surface,
            titleContentColor = colors.textPrimary,
            textContentColor = colors.textSecondary
        )
    }
}

/** One scrolling lane of the live preview: its row, the seconds a pass takes and its start delay. */
private data class PreviewLane(val row: Int, val durationSeconds: Float, val delaySeconds: Float)
