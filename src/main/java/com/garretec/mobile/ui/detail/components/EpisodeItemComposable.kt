/*
 * Renders one row of an episode lazy list. It fetches the episode at index and reuses the click
 * action returned by composer.g. A new EpisodeClickAction is built and handed to composer.F only
 * if the episode or handler changed, or the stored value equals Composer.a_2.a. EpisodeRow then
 * receives the episode and that action.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.media.EpisodeInfo

class EpisodeItemComposable(
    private val items: List<EpisodeInfo>,
    private val onEpisodeClick: (EpisodeInfo) -> Unit,
    private val syntheticDetail: MutableState<EpisodeInfo?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // When bits 0 to 2 of changed are 0, the scope's field is set from composer.M: 4 if it
        // returns true, 2 otherwise.
        if ((changed and 6) == 0) {
            dirty = (if (composer.M(scope)) 4 else 2) or changed
        }
        // In the same way, bits 4 and 5 get 32 or 16 from composer.j(index).
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.j(index)) 32 else 16
        }
        // 0x93 masks bit 0 plus both parameter fields, and 146 is 2 + 16 + 128; for example dirty
        // = 146 makes the second argument false.
        if (composer.D(dirty and 1, (dirty and 0x93) != 146)) {
            // items[index] throws if index falls outside the list.
            val ep = items[index]
            composer.N(-327486520)
            val invalid = composer.M(ep) or composer.M(onEpisodeClick)
            var onClick = composer.g()
            if (invalid || onClick === Composer.a_2.a) {
                onClick = EpisodeClickAction(ep, onEpisodeClick, syntheticDetail)
                composer.F(onClick)
            }
            EpisodeRow(ep, onClick as () -> Unit, null, composer, 0)
            composer.E()
        } else {
            composer.x()
        }
    }
}
