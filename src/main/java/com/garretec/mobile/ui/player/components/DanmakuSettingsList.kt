/*
 * Supplies the content of a lazy list of danmaku settings: invoking it with a LazyListScope adds
 * four setting sections, separated and framed by five fixed singleton items. The constructor
 * values are only forwarded. The three type states and the speed, size and font callbacks go to
 * DanmakuTypeToggles. advancedEnabled and onAdvancedSelected go to DanmakuAreaSection, and
 * resetEnabled and onResetSelected go to DanmakuSettingsItem2.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import kotlinx.coroutines.CoroutineScope

internal class DanmakuSettingsList(
    private val scrollEnabled: MutableState<Boolean>,
    private val topEnabled: MutableState<Boolean>,
    private val bottomEnabled: MutableState<Boolean>,
    private val advancedEnabled: MutableState<Boolean>,
    private val resetEnabled: MutableState<Boolean>,
    private val settings: DanmakuSettings,
    private val onAreaSelected: (Any?) -> Unit,
    private val onTypeSelected: (Any?) -> Unit,
    private val onOpacitySelected: (Any?) -> Unit,
    private val onSpeedSelected: (Any?) -> Unit,
    private val onSizeSelected: (Any?) -> Unit,
    private val onFontSelected: (Any?) -> Unit,
    private val onAdvancedSelected: (Any?) -> Unit,
    private val onResetSelected: (Any?) -> Unit,
    private val scope: CoroutineScope,
) : (LazyListScope) -> Unit {
    /**
     * No item gets a key, so the lazy list tracks items by index and the call order here is the
     * on-screen order. Inserting an item moves every later item to a new index, and index is what
     * its state is tied to.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(content = PlayerComposableSingletons.LambdaB30)
        lazyListScope.item { DanmakuSettingsSection(settings, onAreaSelected, onTypeSelected, onOpacitySelected) }
        lazyListScope.item(content = PlayerComposableSingletons.LambdaC30)
        lazyListScope.item { DanmakuTypeToggles(settings, scope, onSpeedSelected, onSizeSelected, onFontSelected, scrollEnabled, topEnabled, bottomEnabled) }
        lazyListScope.item(content = PlayerComposableSingletons.LambdaA30)
        lazyListScope.item { DanmakuAreaSection(settings, scope, onAdvancedSelected, advancedEnabled) }
        lazyListScope.item(content = PlayerComposableSingletons.LambdaD30)
        lazyListScope.item { DanmakuSettingsItem2(resetEnabled, settings, onResetSelected, scope) }
        lazyListScope.item(content = PlayerComposableSingletons.LambdaE30)
    }
}
