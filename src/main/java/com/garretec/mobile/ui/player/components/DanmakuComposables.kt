/*
 * Builds the Compose UI of the player's danmaku popup sheet and works out which danmaku format a
 * picked local file has. danmakuTrackSheet is the entry point. It shows a search field and a
 * settings toggle, and below them either danmakuSettingsPanel or danmakuSessionList. A picked file
 * goes from an OpenDocument launcher into loadLocalDanmaku, which calls onLoadLocalDanmaku only
 * when it can tell the format. Settings switches and display-area rows send their callbacks
 * through debouncedClick, which holds a per-control MutableState lock for 100 ms. The remaining
 * row composables draw anime results, episodes, matches and local files, lining up their text with
 * a fixed check-icon width.
 */
package com.garretec.mobile.ui.player.components

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.danmaku.AnimeSearchResult
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuLocalFile
import com.garretec.mobile.ui.player.danmaku.DanmakuMatch
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.player.danmaku.DanmakuState
import com.garretec.mobile.ui.player.danmaku.EpisodeInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale

const val DEFAULT_FLAGS = 0
/**
 * Lowercase extensions that loadLocalDanmaku accepts from a file name or URI; a candidate whose
 * extension is not in this set is skipped.
 */
private val supportedDanmakuExtensions = setOf("xml", "json", "ass", "ssa")

/**
 * Works out the format of a picked document and passes the uri and format to onLoad. A null uri,
 * as from a cancelled pick, does nothing beyond the orientation change.
 */
fun loadLocalDanmaku(context: Context, onLoad: (Uri, DanmakuFormat) -> Unit, uri: Uri?) {
    (context as? Activity)?.requestedOrientation =
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    // The orientation line above runs before this null check, so it runs whether or not a file was
    // chosen, and only when the context is an Activity.
    uri?.let {
        // A failed or empty query leaves displayName null, and the path-based candidates below are
        // tried instead.
        val displayName = try {
            context.contentResolver.query(
                it,
                arrayOf(OpenableColumns.DISPLAY_NAME),
                null,
                null,
                null,
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 when the provider has no such column, so the index
                    // is checked before reading.
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) cursor.getString(index) else null
                } else null
            }
        } catch (error: Throwable) {
            Timber.w(error, "[DanmakuTrackSheet] Failed to resolve display name: uri=$uri")
            null
        }
        // getType may return null, and orEmpty turns that into a string that matches no MIME case
        // below.
        val mime = context.contentResolver.getType(it).orEmpty()
        val extension =
            listOfNotNull(displayName, it.path, it.lastPathSegment, it.toString())
                .firstNotNullOfOrNull { value ->
                    value
                        .substringBefore('?')
                        .substringBefore('#')
                        .substringAfterLast('/', value)
                        .substringAfterLast(':')
                        .substringAfterLast('.', "")
                        .lowercase(Locale.ROOT)
                        .takeIf(supportedDanmakuExtensions::contains)
                }.orEmpty()
        // The extension wins over the MIME type. The MIME type is only consulted when no candidate
        // has a supported extension; for example, "notes.bin" with type "text/xml" becomes XML. A
        // text/plain file is accepted only through its extension.
        val format =
            when (extension) {
                "ass", "ssa" -> DanmakuFormat.ASS
                "xml" -> DanmakuFormat.XML
                "json" -> DanmakuFormat.JSON
                else ->
                    when (mime.lowercase(Locale.ROOT)) {
                        "application/json" -> DanmakuFormat.JSON
                        "application/xml", "text/xml" -> DanmakuFormat.XML
                        else -> null
                    }
            }
        // An unknown format is only logged; onLoad is not called, so the caller gets no sign that
        // the file was rejected.
        if (format != null) {
            Timber.i(
                "[DanmakuTrackSheet] Local danmaku load accepted: uri=$it, " +
                    "displayName=$displayName, mimeType=$mime, ext=$extension, format=$format",
            )
            onLoad(it, format)
        } else {
            Timber.w(
                "[DanmakuTrackSheet] Unsupported danmaku file blocked: uri=$it, " +
                    "displayName=$displayName, mimeType=$mime, ext=$extension",
            )
        }
    }
}

/**
 * One anime search result as a tappable row: the title on up to two lines, then an optional type
 * badge, the episode count and an optional source badge, with a chevron at the end.
 */
@Composable
fun animeItem(anime: AnimeSearchResult, onClick: () -> Unit) {
    // The first padding sits outside the clip and clickable, leaving a gap between rows. The
    // second sits inside, so the rounded ripple covers the content area.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the text column take the leftover width, so the chevron keeps its 16 dp
        // even when the title is long.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = anime.animeTitle,
                color = Color.White.copy(alpha = 0.95f),
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(4.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The badge appears only when type is non-null.
                anime.type?.let { type ->
                    Box(
                        modifier =
                            Modifier
                                .background(Color(0xFF64B5F6).copy(alpha = 0.15f), RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 1.dp),
                    ) {
                        Text(
                            text = type,
                            color = Color(0xFF64B5F6),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                // The count is hidden for zero or negative values, not shown as "0".
                if (anime.episodeCount > 0) {
                    Text(
                        text = stringResource(R.string.danmaku_episode_count, anime.episodeCount),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 11.sp,
                    )
                }
                // The source badge appears only when source is non-null; its text is formatted
                // through the danmaku_source string resource.
                anime.source?.let { source ->
                    Box(
                        modifier =
                            Modifier
                                .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 1.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.danmaku_source, source),
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 10.sp,
                        )
                    }
                }
            }
        }
        Spacer(Modifier.width(8.dp))
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.White.copy(alpha = 0.3f),
        )
    }
}

/**
 * A full-width row with an optional green check and a label. When enabled is false, taps are
 * ignored but the row still draws normally.
 */
@Composable
fun selectableRow(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF4CAF50),
            )
        }
        // Keeps the label at the same x either way: 20 dp icon + 12 dp spacer = 32 dp when
        // selected, and a 32 dp spacer alone when not.
        Spacer(Modifier.width(if (selected) 12.dp else 32.dp))
        Text(
            text = text,
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Lists the danmaku session. The body builds a single row labelled with selectedSource, or empty
 * text when it is null, that shows a check while the session is active and toggles danmaku when
 * tapped.
 */
@Composable
fun danmakuSessionList(
    sessionState: DanmakuState,
    settings: DanmakuSettings,
    localFiles: List<DanmakuLocalFile>,
    selectedSource: String?,
    onToggleDanmaku: () -> Unit,
    onSearchDanmaku: () -> Unit,
    onLoadRemoteDanmaku: (DanmakuMatch) -> Unit,
    onPickLocalFile: () -> Unit,
    onLoadLocalDanmaku: (Uri, DanmakuFormat) -> Unit,
    onSelectAnime: ((AnimeSearchResult) -> Unit)?,
    onSelectEpisode: ((EpisodeInfo) -> Unit)?,
    onNavigateBack: (() -> Unit)?,
    onReload: (() -> Unit)?,
) {
    // Only DanmakuState.Active counts as loaded; every other state shows the row unchecked.
    val isLoaded = sessionState is DanmakuState.Active
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        item {
            selectableRow(
                text = selectedSource.orEmpty(),
                selected = isLoaded,
                onClick = onToggleDanmaku,
            )
        }
    }
}

/**
 * One local danmaku file, with its name cut to a single ellipsized line.
 */
@Composable
fun localFileRow(file: DanmakuLocalFile, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF4CAF50),
            )
            // 18 dp icon + 8 dp spacer = 26 dp, matching the unselected spacer below, so file
            // names line up across rows.
            Spacer(Modifier.width(8.dp))
        } else {
            Spacer(Modifier.width(26.dp))
        }
        Text(
            text = file.name,
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * One remote danmaku match: the title, an optional episode line and the danmaku count when it is
 * positive, with the same 26 dp check alignment as localFileRow.
 */
@Composable
fun danmakuMatchItem(match: DanmakuMatch, selected: Boolean, onClick: () -> Unit) {
    // Runs on every recomposition of this item, not once per match, so the log repeats while the
    // list redraws.
    Timber.d(
        "[DanmakuUI] DanmakuMatchItem rendered: id=${match.id}, title=${match.title}, " +
            "episode=${match.episode}, count=${match.danmakuCount}",
    )
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF4CAF50),
            )
            Spacer(Modifier.width(8.dp))
        } else {
            Spacer(Modifier.width(26.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = match.title,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
            match.episode?.let {
                Text(
                    text = it,
                    color = Color.White.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (match.danmakuCount > 0) {
                Text(
                    text = stringResource(R.string.danmaku_count, match.danmakuCount),
                    color = Color(0xFF64B5F6),
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/**
 * Settings controls inside a dark Material 3 theme. Sliders send every change straight to their
 * callbacks. Switches and display-area rows go through debouncedClick, so a second tap within 100
 * ms on the same control is dropped.
 */
@Composable
fun danmakuSettingsPanel(
    settings: DanmakuSettings,
    onSettingsChange: (DanmakuSettings) -> Unit,
    onOpacityChange: ((Float) -> Unit)?,
    onTextScaleChange: ((Float) -> Unit)?,
    onSpeedChange: ((Float) -> Unit)?,
    onShowTopChange: ((Boolean) -> Unit)?,
    onShowBottomChange: ((Boolean) -> Unit)?,
    onShowScrollChange: ((Boolean) -> Unit)?,
    onDisplayAreaChange: ((DanmakuDisplayArea) -> Unit)?,
    onMergeDuplicatesChange: ((Boolean) -> Unit)?,
) {
    // Each switch has its own lock, so toggling one control never blocks another. All display-area
    // rows share displayAreaDebounce.
    val showTopDebounce = remember { mutableStateOf(false) }
    val showBottomDebounce = remember { mutableStateOf(false) }
    val showScrollDebounce = remember { mutableStateOf(false) }
    val displayAreaDebounce = remember { mutableStateOf(false) }
    val mergeDuplicatesDebounce = remember { mutableStateOf(false) }
    // The scope is tied to this panel's composition; debouncedClick launches its lock release in
    // it.
    val scope = rememberCoroutineScope()
    androidx.compose.material3.MaterialTheme(colorScheme = androidx.compose.material3.darkColorScheme()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // No valueRange is given, so each slider uses Slider's default range of 0f to 1f, and
            // the settings value is shown on that scale.
            Slider(value = settings.opacity, onValueChange = { onOpacityChange?.invoke(it) })
            Slider(value = settings.fontSize, onValueChange = { onTextScaleChange?.invoke(it) })
            Slider(value = settings.speed, onValueChange = { onSpeedChange?.invoke(it) })
            Switch(
                checked = settings.showTopDanmaku,
                onCheckedChange = { checked ->
                    debouncedClick(scope, showTopDebounce) { onShowTopChange?.invoke(checked) }
                },
            )
            Switch(
                checked = settings.showBottomDanmaku,
                onCheckedChange = { checked ->
                    debouncedClick(scope, showBottomDebounce) { onShowBottomChange?.invoke(checked) }
                },
            )
            Switch(
                checked = settings.showScrollDanmaku,
                onCheckedChange = { checked ->
                    debouncedClick(scope, showScrollDebounce) { onShowScrollChange?.invoke(checked) }
                },
            )
            // One row per DanmakuDisplayArea entry, in declaration order, labelled with the raw
            // enum name. The row whose area equals settings.displayArea is checked.
            DanmakuDisplayArea.entries.forEach { area ->
                selectableRow(
                    text = area.name,
                    selected = settings.displayArea == area,
                    onClick = {
                        debouncedClick(scope, displayAreaDebounce) { onDisplayAreaChange?.invoke(area) }
                    },
                )
            }
            Switch(
                checked = settings.mergeDuplicates,
                onCheckedChange = { checked ->
                    debouncedClick(scope, mergeDuplicatesDebounce) { onMergeDuplicatesChange?.invoke(checked) }
                },
            )
        }
    }
}

/**
 * Runs onClick at once, unless this control's lock is already held, then releases the lock 100 ms
 * later. For example, taps at 0 ms and 50 ms run only the first; a tap at 150 ms runs again.
 */
fun debouncedClick(scope: CoroutineScope, debounceState: MutableState<Boolean>, onClick: () -> Unit) {
    if (!debounceState.value) {
        // The lock is set before onClick runs, so a reentrant call from inside onClick is ignored
        // too.
        debounceState.value = true
        Timber.d("[DanmakuSettings] Performing update")
        try {
            onClick()
        } finally {
            // The release sits in finally, so an exception thrown by onClick still frees the lock;
            // the exception itself still reaches the caller.
            scope.launch {
                delay(100) // Release the debounce lock after 100 ms
                debounceState.value = false
            }
        }
    } else {
        Timber.d("[DanmakuSettings] Click ignored - debounce active for this control")
    }
}

/**
 * The danmaku sheet popup. It owns the search text, its focus state and the settings/list toggle,
 * wires the file picker to loadLocalDanmaku, and hands the remaining callbacks to the panel or the
 * list.
 */
@Composable
fun danmakuTrackSheet(
    visible: Boolean,
    sessionState: DanmakuState,
    settings: DanmakuSettings,
    localFiles: List<DanmakuLocalFile>,
    selectedSource: String?,
    onDismiss: () -> Unit,
    onToggleDanmaku: () -> Unit,
    onSearchDanmaku: () -> Unit,
    onLoadRemoteDanmaku: (DanmakuMatch) -> Unit,
    onLoadLocalDanmaku: (Uri, DanmakuFormat) -> Unit,
    onSettingsChange: (DanmakuSettings) -> Unit,
    onSearchQuery: ((String) -> Unit)?,
    onReload: (() -> Unit)?,
    searchFocusEvents: Flow<Unit>?,
    onSelectAnime: ((AnimeSearchResult) -> Unit)?,
    onSelectEpisode: ((EpisodeInfo) -> Unit)?,
    onNavigateBack: (() -> Unit)?,
    onOpacityChange: ((Float) -> Unit)?,
    onTextScaleChange: ((Float) -> Unit)?,
    onSpeedChange: ((Float) -> Unit)?,
    onShowTopChange: ((Boolean) -> Unit)?,
    onShowBottomChange: ((Boolean) -> Unit)?,
    onShowScrollChange: ((Boolean) -> Unit)?,
    onDisplayAreaChange: ((DanmakuDisplayArea) -> Unit)?,
    onMergeDuplicatesChange: ((Boolean) -> Unit)?,
) {
    // Returning early removes every remembered value below from the composition. Reopening the
    // sheet therefore starts with an empty query, the list shown rather than settings, and a new
    // picker launcher.
    if (!visible) return
    // Back presses go to onDismiss while the sheet is composed; once the function returns early,
    // the handler is gone too.
    BackHandler(enabled = visible) { onDismiss() }
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val localFileLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            loadLocalDanmaku(context, onLoadLocalDanmaku, uri)
        }
    // MIME filter passed to the document picker. A pick is still checked by loadLocalDanmaku, so a
    // text/plain file needs a supported extension to load.
    val mimeTypes = arrayOf("application/xml", "text/xml", "application/json", "text/plain")
    val pickLocalFile = { localFileLauncher.launch(mimeTypes) }
    var showSettings by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }
    var searchFocused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Keyed on the flow instance: passing a new flow cancels the old collection and starts a new
    // one; a null flow collects nothing.
    LaunchedEffect(searchFocusEvents) {
        searchFocusEvents?.collect {
            // Events that arrive while the field is unfocused are ignored. A focused field has its
            // keyboard hidden and its focus released, and the flag is cleared at once rather than
            // waiting for onFocusChanged.
            if (searchFocused) {
                keyboardController?.hide()
                focusRequester.freeFocus()
                searchFocused = false
            }
        }
    }
    // IntOffset is in pixels, so the 48 px shift to the left from the right edge covers a
    // different physical distance on different screen densities.
    Popup(
        alignment = Alignment.CenterEnd,
        offset = IntOffset(-48, 0),
        onDismissRequest = onDismiss,
        properties = PopupProperties(),
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier =
                        Modifier
                            .weight(1f)
                            .focusRequester(focusRequester)
                            .onFocusChanged { searchFocused = it.isFocused },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions =
                        KeyboardActions(onSearch = {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                            onSearchQuery?.invoke(searchQuery)
                        }),
                )
                // Switches between the settings panel and the session list; the two are never
                // shown together.
                IconButton(onClick = { showSettings = !showSettings }) {
                    Icon(imageVector = Icons.Default.Settings, contentDescription = null)
                }
            }
            if (showSettings) {
                danmakuSettingsPanel(
                    settings,
                    onSettingsChange,
                    onOpacityChange,
                    onTextScaleChange,
                    onSpeedChange,
                    onShowTopChange,
                    onShowBottomChange,
                    onShowScrollChange,
                    onDisplayAreaChange,
                    onMergeDuplicatesChange,
                )
            } else {
                // pickLocalFile is passed as onPickLocalFile, so a pick request from the list
                // opens the same launcher and goes through loadLocalDanmaku.
                danmakuSessionList(
                    sessionState,
                    settings,
                    localFiles,
                    selectedSource,
                    onToggleDanmaku,
                    onSearchDanmaku,
                    onLoadRemoteDanmaku,
                    pickLocalFile,
                    onLoadLocalDanmaku,
                    onSelectAnime,
                    onSelectEpisode,
                    onNavigateBack,
                    onReload,
                )
            }
        }
    }
}

/**
 * One episode as a tappable row: a round play badge, a title and an optional episode-number line.
 * It uses the same double padding as animeItem.
 */
@Composable
fun episodeItem(episode: EpisodeInfo, onClick: () -> Unit) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier =
                Modifier
                    .size(32.dp)
                    .background(Color(0xFF2196F3).copy(alpha = 0.1f), RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF64B5F6),
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // When episodeTitle is null, the title falls back to "EP" followed by the episode
            // number.
            Text(
                text = episode.episodeTitle ?: "EP${episode.episodeNumber}",
                color = Color.White.copy(alpha = 0.9f),
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The second line and its 2 dp spacer appear only when episodeNumber is non-null.
            episode.episodeNumber?.let {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.danmaku_episode_number, it),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/**
 * A fixed 28 dp rounded square showing a bold "V" in gold on a dark brown fill, with 6 dp on each
 * side.
 */
@Composable
fun versionLabel() {
    Box(
        modifier =
            Modifier
                .padding(start = 6.dp, end = 6.dp)
                .size(28.dp)
                .background(Color(0xFF4A3B1F), RoundedCornerShape(7.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "V",
            color = Color(0xFFFFD166),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * A dimmed, semibold label used as a section title, with 4 dp of vertical padding.
 */
@Composable
fun sectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(vertical = 4.dp),
        color = Color.White.copy(alpha = 0.6f),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelMedium,
    )
}
