package com.garretec.mobile.ui.settings

import actions.SettingsActions
import android.content.SharedPreferences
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
import com.garretec.mobile.ui.settings.design.IconChoiceItem
import com.garretec.mobile.ui.settings.design.SectionTitle
import com.garretec.mobile.ui.settings.design.SettingsCard
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import resources.DrawableRes
import resources.StringIds

/**
 * 피드백 설정 본문 — 유형 선택 행, 설명 카드, 추가 카드
 */
@Composable
internal fun ColumnScope.FeedbackSettingsContent(
    labels: List<String>,
    prefs: SharedPreferences,
    selectedIndex: MutableIntState,
    keys: List<String>,
    selectedValue: MutableState<String>,
    enabled: MutableState<Boolean>,
    theme: SettingsDesignColors,
    awaitingVerdict: MutableState<Boolean>,
    checking: MutableState<Boolean>,
    manager: SettingsActions,
    showDialog: MutableState<Boolean>,
    exportEnabled: MutableState<Boolean>,
) {
    // Icons are matched to labels by position, so labels may hold at most three entries, in bug,
    // idea, chat order.
    val icons = listOf(
        DrawableRes.settings_glyph_bug,
        DrawableRes.settings_glyph_bulb,
        DrawableRes.settings_glyph_chat,
    )
    Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // labels, keys and icons are parallel lists: keys must be at least as long as labels, or
        // keys[i] throws on click.
        labels.forEachIndexed { i, label ->
            IconChoiceItem(
                label = label,
                iconRes = icons[i],
                selected = selectedIndex.intValue == i,
                onClick = remember(i, prefs) {
                    {
                        // The index and the value are set together so the highlighted item and the
                        // stored type always agree.
                        selectedIndex.intValue = i
                        val newValue = keys[i]
                        selectedValue.value = newValue
                        // apply() writes in the background; the state above is already updated, so
                        // the UI does not wait for the disk.
                        prefs.edit().putString("feedback_type", newValue).apply()
                    }
                },
                modifier = Modifier.weight(1f),
                isDisabled = !enabled.value
            )
        }
    }
    SectionTitle(
        stringResource(StringIds.feedback_section_description),
    )
    SettingsCard {
        FeedbackComposeContent(
            theme = theme,
            prefs = prefs,
            awaitingVerdict = awaitingVerdict,
            enabled = enabled,
            checkingMembership = checking,
            manager = manager,
            showDialog = showDialog,
        )
    }
    SectionTitle(
        stringResource(StringIds.feedback_section_extra),
    )
    SettingsCard {
        // Gets the same selectedValue, so this card follows the type chosen in the row above.
        FeedbackExtraContent(
            prefs = prefs,
            selectedValue = selectedValue,
            enabled = enabled,
            exportEnabled = exportEnabled,
        )
    }
}
