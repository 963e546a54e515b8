/*
 * Compose pieces for a subtitle picker shown over the player. subtitleEntry takes one
 * SubtitleUiItem, picks a row composable by the item's kind, and maps a tap to the matching
 * callback. Embedded items get their renderer and group indices from the item id.
 * subtitleSelectionDialog puts a PlayerSettingsSheet in a non-focusable popup and shares a boolean
 * state with it; back first clears that state and calls onDismiss only when it is already false.
 * Selectable rows use the same padding, and a check mark or an equal-width spacer, so their labels
 * line up.
 */
package com.garretec.mobile.ui.player.components

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.media3.common.Player
import app.appearance.SubtitlePrefsStore
import app.resources.StringResources
import com.garretec.mobile.ui.player.SubtitleEngine
import com.garretec.mobile.ui.player.SubtitleState
import com.garretec.mobile.ui.player.subtitle.SubtitleUiItem
import com.garretec.mobile.ui.player.subtitle.SubtitleListItemKind
import com.garretec.tv.data.subtitle.SubtitleCandidate

/**
 * One tappable row for an external or embedded track; the label wraps to two lines, then ends with
 * an ellipsis.
 */
@Composable
internal fun subtitleRow(
    item: SubtitleUiItem,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 18 dp icon plus the 8 dp spacer makes 26 dp, the same as the unselected spacer, so
        // the label starts at the same x either way.
        if (item.isSelected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = stringResource(StringResources.content_desc_selected),
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF4CAF50),
            )
            Spacer(Modifier.width(8.dp))
        } else {
            Spacer(Modifier.width(26.dp))
        }
        Text(
            item.label,
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Row used for the off and search-action entries: when enabled is false the tap is ignored and the
 * label is drawn at 40% alpha, and checked adds the badge after the label.
 */
@Composable
internal fun toggleOption(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
    checked: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = stringResource(StringResources.content_desc_selected),
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF4CAF50),
            )
            // The 20 dp icon plus 12 dp equals the 32 dp spacer below, keeping labels aligned in
            // both states.
            Spacer(Modifier.width(12.dp))
        } else {
            Spacer(Modifier.width(32.dp))
        }
        Text(
            text = label,
            modifier = Modifier.weight(1f, fill = false),
            color = if (enabled) Color.White else Color.White.copy(alpha = 0.4f),
            style = MaterialTheme.typography.bodyMedium,
        )
        if (checked) {
            verifiedBadge()
        }
    }
}

/**
 * Row for a downloadable candidate, with an optional second line showing its format and rating.
 */
@Composable
internal fun onlineSubtitleItem(
    item: SubtitleUiItem,
    onClick: () -> Unit,
) {
    // Items without an online candidate emit nothing at all, not even an empty row.
    val candidate = item.onlineCandidate ?: return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (item.isSelected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = stringResource(StringResources.content_desc_selected),
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF4CAF50),
            )
            Spacer(Modifier.width(8.dp))
        } else {
            Spacer(Modifier.width(26.dp))
        }

        // Weight 1 gives the text column all width left after the check or spacer prefix.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.label,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The meta line appears only if the format value is not the literal "unknown" or the
            // rating is above zero; e.g. format "srt" with rating 0 shows just "SRT", while
            // "unknown" with 4.2 shows only the rating.
            val hasMeta = candidate.format.value != "unknown" || candidate.rating > 0f
            if (hasMeta) {
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (candidate.format.value != "unknown") {
                        Text(
                            text = candidate.format.value.uppercase(),
                            color = Color(0xFF64B5F6),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    if (candidate.rating > 0f) {
                        // The gap is added only when the format text sits before the rating.
                        if (candidate.format.value != "unknown") {
                            Spacer(Modifier.width(8.dp))
                        }
                        // The rating is formatted with one decimal in the default locale, so 3.96
                        // becomes "4.0" after the prefix.
                        Text(
                            text = stringResource(StringResources.subtitle_rating_prefix) + String.format("%.1f", candidate.rating),
                            color = Color.White.copy(alpha = 0.5f),
                            fontSize = 11.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Fixed 28 dp rounded square with a letter V; its 8 dp start padding separates it from the
 * preceding label.
 */
@Composable
internal fun verifiedBadge() {
    Box(
        modifier = Modifier
            .padding(start = 8.dp)
            .size(28.dp)
            .background(color = Color(0xFF4A3B1F), shape = RoundedCornerShape(7.dp)),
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
 * Centered spinner with a "searching" label, full width with taller vertical padding than the list
 * rows.
 */
@Composable
internal fun searchingIndicator() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color(0xFF2196F3),
            strokeWidth = 2.dp,
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = stringResource(StringResources.subtitle_searching),
            color = Color(0xFF64B5F6),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Dimmed, non-clickable label that groups the entries below it.
 */
@Composable
internal fun sectionHeader(text: String) {
    Text(text,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
        color = Color.White.copy(alpha = 0.6f),
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.labelMedium)
}

/**
 * The plain onClick is used only for the OFF kind; enabled only affects the search action.
 */
@Composable
internal fun subtitleEntry(
    item: SubtitleUiItem,
    onClick: () -> Unit,
    onSearch: () -> Unit,
    onOnline: (SubtitleUiItem) -> Unit,
    onExternal: (SubtitleUiItem) -> Unit,
    onEmbedded: (Int, Int) -> Unit,
    enabled: Boolean,
) {
    // Any kind not listed here emits nothing.
    when (item.type) {
        SubtitleListItemKind.SECTION_HEADER -> sectionHeader(item.label)
        SubtitleListItemKind.OFF -> toggleOption(item.label, item.isSelected, onClick)
        // The search action never shows a check mark, always shows the badge, and can be disabled
        // through enabled.
        SubtitleListItemKind.SEARCH_ACTION -> toggleOption(item.label, false, onSearch, enabled = enabled, checked = true)
        SubtitleListItemKind.ONLINE -> onlineSubtitleItem(item) { onOnline(item) }
        SubtitleListItemKind.EXTERNAL -> subtitleRow(item) { onExternal(item) }
        SubtitleListItemKind.EMBEDDED -> {
            // Embedded ids carry two indices after the prefix, separated by '_'
            val parts = item.id.removePrefix("EMBEDDED_").split("_")
            // For example "EMBEDDED_2_5" gives renderer 2 and group 5; a missing or non-numeric
            // part falls back to 0, so "EMBEDDED_x" yields (0, 0).
            val rendererIndex = parts.getOrNull(0)?.toIntOrNull() ?: 0
            val groupIndex = parts.getOrNull(1)?.toIntOrNull() ?: 0
            subtitleRow(item) { onEmbedded(rendererIndex, groupIndex) }
        }
        else -> {}
    }
}

/**
 * Hosts the player settings sheet for subtitles and decides whether back closes a nested state or
 * the whole dialog.
 */
@Composable
internal fun subtitleSelectionDialog(
    visible: Boolean,
    prefs: SubtitlePrefsStore,
    player: Player?,
    onSettingSelected: ((settingId: String) -> Unit)?,
    subtitleSessionState: SubtitleState,
    onlineCandidates: List<SubtitleCandidate>,
    aiCandidates: List<SubtitleCandidate>?,
    engineItems: List<com.garretec.mobile.ui.player.SubtitleEngineItem>?,
    engine: SubtitleEngine?,
    onDismiss: () -> Unit,
    onCloseSubtitles: () -> Unit,
    onStartAiSearch: () -> Unit,
    onSubtitleSelected: (SubtitleUiItem) -> Unit,
    onOpenSubtitleFilePicker: ((Uri) -> Unit)?,
    backHandler: (@Composable () -> Unit)?,
) {
    // Returning before remember means the state leaves composition while hidden and starts false
    // again each time the dialog is shown.
    if (!visible) return
    val visibleState = remember { mutableStateOf(false) }
    // While visibleState is true, back only resets it to false; a second back, with it false,
    // calls onDismiss.
    BackHandler(enabled = visible) {
        if (visibleState.value) {
            visibleState.value = false
        } else {
            onDismiss()
        }
    }
    // CenterEnd with an x offset of -48 px places the popup just inside the right edge; because it
    // is not focusable, back presses are left to the BackHandler above.
    Popup(
        alignment = Alignment.CenterEnd,
        offset = IntOffset(-48, 0),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = false),
    ) {
        // The sheet's own dismiss goes to onCloseSubtitles, not onDismiss, and it receives
        // visibleState, so whatever it sets there changes what the next back press does.
        PlayerSettingsSheet(
            player = player,
            controller = prefs,
            onSettingSelected = onSettingSelected,
            onDismiss = onCloseSubtitles,
            onOpenSubtitleFilePicker = onOpenSubtitleFilePicker,
            subtitleState = subtitleSessionState,
            onlineCandidates = onlineCandidates,
            aiCandidates = aiCandidates,
            engineItems = engineItems,
            engine = engine,
            onStartAiSearch = onStartAiSearch,
            onSubtitleSelected = onSubtitleSelected,
            backHandler = backHandler,
            visibleState = visibleState,
        )
    }
}
