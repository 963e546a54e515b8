/*
 * Compose factory that builds a SubtitleView, styles it from the current appearance settings and
 * registers it with the host player model.
 */
package com.garretec.mobile.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.SubtitleView
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleViewStyler

class SubtitleViewFactory(
    private val host: PlayerViewModel,
    private val styleState: MutableState<SubtitleAppearanceSettings>,
) : (Context) -> SubtitleView {
    @UnstableApi
    override fun invoke(ctx: Context): SubtitleView {
        val sv = SubtitleView(ctx, null)
        // Ignore embedded styles so the app's style settings apply.
        sv.setApplyEmbeddedStyles(false)

        // Apply initial style
        val applier = SubtitleViewStyler(sv)
        applier.applyStyle(styleState.value, "factory")
        // Keeps the styler reachable from the view itself under the subtitle_style_applier tag id.
        sv.setTag(R.id.subtitle_style_applier, applier)

        // Registration comes after styling, so the host receives a view that is already
        // configured.
        host.attachSubtitleView(sv)
        return sv
    }
}
