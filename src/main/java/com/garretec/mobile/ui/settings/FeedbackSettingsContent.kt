/*
 * Builds the feedback form inside a column: a row of type choices, then a labelled card for the
 * message and images, then a labelled card for extras. Every piece of state is a hoisted holder
 * owned by the caller, so edits here show up in the caller's state. The type row and the extra
 * card share includeLog. submitting is passed to each part, and the type choices are disabled
 * while it is true.
 */
package com.garretec.mobile.ui.settings

import android.content.SharedPreferences
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.SettingsComponents.IconChoiceItem
import com.garretec.mobile.ui.settings.design.SettingsGroupLabel
import com.garretec.mobile.ui.settings.design.SettingsCard
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.mobile.R

/**
 * 피드백 설정 본문 — 유형 선택 행, 설명 카드, 추가 카드
 */
@Composable
internal fun ColumnScope.FeedbackSettingsContent(
    labels: List<String>,
    prefs: SharedPreferences,
    selectedIndex: MutableIntState,
    keys: List<String>,
    includeLog: MutableState<Boolean>,
    submitting: MutableState<Boolean>,
    theme: SettingsDesignColors,
    message: MutableState<String>,
    images: MutableState<List<FeedbackImage>>,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    loadingImage: MutableState<Boolean>,
    contact: MutableState<String>,
) {
    // Icons match labels by position, so labels may hold at most three entries, or icons[i] throws
    // IndexOutOfBoundsException.
    val icons = listOf(
        R.drawable.settings_glyph_bug,
        R.drawable.settings_glyph_bulb,
        R.drawable.settings_glyph_chat,
    )
    Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The index is also the value stored in selectedIndex; for example, tapping the second
        // label sets it to 1 and marks only that item selected. The click action is rebuilt only
        // when i or prefs changes, so other arguments stay as captured when it was first
        // remembered.
        labels.forEachIndexed { i, label ->
            IconChoiceItem(
                label = label,
                iconRes = icons[i],
                selected = selectedIndex.intValue == i,
                // Sets the type and its log default together, then stores the type.
                onClick = remember(i, prefs) { FeedbackTypeChangeAction(i, prefs, keys, selectedIndex, includeLog) },
                modifier = Modifier.weight(1f),
                enabled = !submitting.value
            )
        }
    }
    SettingsGroupLabel(
        stringResource(R.string.feedback_section_description),
    )
    SettingsCard {
        // message, images and loadingImage are passed through unchanged, and imagePicker lets this
        // card launch the visual media picker.
        FeedbackComposeContent(
            colors = theme,
            prefs = prefs,
            message = message,
            submitting = submitting,
            images = images,
            imagePicker = imagePicker,
            loadingImage = loadingImage,
        )
    }
    SettingsGroupLabel(
        stringResource(R.string.feedback_section_extra),
    )
    SettingsCard {
        // Gets the same includeLog, so this card follows the type chosen in the row above.
        FeedbackExtraContent(
            prefs = prefs,
            includeLog = includeLog,
            submitting = submitting,
            contact = contact,
        )
    }
}
