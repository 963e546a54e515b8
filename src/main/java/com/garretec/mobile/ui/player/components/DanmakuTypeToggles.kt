/*
 * Renders three equal-width toggle cards for scrolling, top and bottom danmaku, spaced 8dp apart.
 * Each card shows as selected when its matching show flag in settings is true. A click runs a
 * remembered action built from that card's MutableState, the settings, its callback and the scope.
 * The three cards follow the same steps and differ in flag, label, state, callback, action class
 * and trailing lambda.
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
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents
import kotlinx.coroutines.CoroutineScope

@Composable
fun DanmakuTypeToggles(
    settings: DanmakuSettings,
    scope: CoroutineScope,
    onScrollToggled: (Any?) -> Unit,
    onTopToggled: (Any?) -> Unit,
    onBottomToggled: (Any?) -> Unit,
    scrollState: MutableState<Boolean>,
    topState: MutableState<Boolean>,
    bottomState: MutableState<Boolean>,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        val scrollLabel: String = stringResource(StringResources.danmaku_type_scroll)
        val showScrollDanmaku: Boolean = settings.showScrollDanmaku
        // The action is rebuilt only when settings, scope or onScrollToggled changes. scrollState
        // is captured when the action is built and is not a key, and the other two cards work the
        // same way.
        val onScrollClick: Function0<Unit> = remember(settings, scope, onScrollToggled) { ScrollDanmakuToggleAction(scrollState, settings, onScrollToggled, scope) }
        // Unlike the area cards, which pass false and 1.6f, these pass true and 2.0f as the fifth
        // and sixth arguments. The last argument is a fixed lambda from
        // PlayerComposableSingletons.
        SettingsComponents.ArtCard(scrollLabel, showScrollDanmaku, onScrollClick, Modifier.weight(1.0f, true), true, 2.0f, PlayerComposableSingletons.LambdaA24)
        val topLabel: String = stringResource(StringResources.danmaku_type_top)
        val showTopDanmaku: Boolean = settings.showTopDanmaku
        val onTopClick: Function0<Unit> = remember(settings, scope, onTopToggled) { TopDanmakuToggleAction(topState, settings, onTopToggled, scope) }
        SettingsComponents.ArtCard(topLabel, showTopDanmaku, onTopClick, Modifier.weight(1.0f, true), true, 2.0f, PlayerComposableSingletons.LambdaB24)
        val bottomLabel: String = stringResource(StringResources.danmaku_type_bottom)
        val showBottomDanmaku: Boolean = settings.showBottomDanmaku
        val onBottomClick: Function0<Unit> = remember(settings, scope, onBottomToggled) { BottomDanmakuToggleAction(bottomState, settings, onBottomToggled, scope) }
        SettingsComponents.ArtCard(bottomLabel, showBottomDanmaku, onBottomClick, Modifier.weight(1.0f, true), true, 2.0f, PlayerComposableSingletons.LambdaC24)
    }
}
