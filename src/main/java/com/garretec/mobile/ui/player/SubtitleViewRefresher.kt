package com.garretec.mobile.ui.player

import androidx.media3.ui.SubtitleView
import app.resources.ViewIdRes
import com.garretec.mobile.ui.player.subtitle.SubtitleStyleApplier

/** Update block — re-applies the style through the applier stored in the view's tag. */
class SubtitleViewRefresher : (SubtitleView) -> Unit {
    /**
     * The view's tag must hold a SubtitleStyleApplier. A missing tag or one of another type makes
     * this cast throw.
     */
    override fun invoke(view: SubtitleView) {
        (view.getTag(ViewIdRes.subtitle_style_applier) as SubtitleStyleApplier).applyStyle()
    }
}
