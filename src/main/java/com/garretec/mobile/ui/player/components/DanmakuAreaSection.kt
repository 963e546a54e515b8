/*
 * Draws a row of four equal-width cards, one per display area from top quarter to full screen, and
 * marks as selected the card whose area equals settings.displayArea. A click on a card runs a
 * remembered DisplayAreaSelectAction. That action receives the card's area, the settings,
 * areaState, the callback and the scope.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringResources
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents
import kotlinx.coroutines.CoroutineScope

@Composable
fun DanmakuAreaSection(
    settings: DanmakuSettings,
    scope: CoroutineScope,
    onAreaSelected: (Any?) -> Unit,
    areaState: MutableState<Boolean>,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each Triple is (area, label resource, fraction). The fraction, for example 0.333f for
        // TOP_THIRD, is used only by SettingsOptionCardLambda to draw that card's content.
        listOf(
            Triple(DanmakuDisplayArea.TOP_QUARTER, StringResources.danmaku_area_short_quarter, 0.25f),
            Triple(DanmakuDisplayArea.TOP_THIRD, StringResources.danmaku_area_short_third, 0.333f),
            Triple(DanmakuDisplayArea.TOP_HALF, StringResources.danmaku_area_short_half, 0.5f),
            Triple(DanmakuDisplayArea.FULL_SCREEN, StringResources.danmaku_area_short_full, 1.0f),
        ).forEach { (area, areaResId, fraction) ->
            val label: String = stringResource(areaResId)
            val selected: Boolean = settings.displayArea == area
            // The action is rebuilt only when area, settings, scope or the callback changes.
            // areaState is captured when the action is built and is not a key.
            val onClick: Function0<Unit> = remember(area, settings, scope, onAreaSelected) { DisplayAreaSelectAction(area, settings, areaState, onAreaSelected, scope) }
            SettingsComponents.ArtCard(label, selected, onClick, Modifier.weight(1.0f, true), false, 1.6f, SettingsOptionCardLambda(fraction))
        }
    }
}
