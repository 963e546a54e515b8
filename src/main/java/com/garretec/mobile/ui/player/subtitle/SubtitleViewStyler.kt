package com.garretec.mobile.ui.player.subtitle

import android.util.TypedValue
import android.view.View
import androidx.media3.ui.SubtitleView
import timber.log.Timber

/**
 * Applies [SubtitleAppearanceSettings] to a Media3 [SubtitleView]. Reapplies on
 * layout change and caches the last params to avoid redundant work.
 */
class SubtitleViewStyler(private val view: SubtitleView) {

    private var settings: SubtitleAppearanceSettings = SubtitleAppearanceSettings()
    private var lastParams: SubtitleRenderParams? = null
    /** The settings sheet's text scale, applied on top of the settings' font scale. */
    var textScale = 1f

    /**
     * Fires on every layout pass; applyStyle skips view calls when params match lastParams.
     */
    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        applyStyle("layout")
    }

    /**
     * Registered for the styler's lifetime; release() must be called to detach it from the view.
     */
    init { view.addOnLayoutChangeListener(layoutListener) }

    /** Replace the settings and (re)apply. */
    fun update(newSettings: SubtitleAppearanceSettings, reason: String) {
        settings = newSettings.normalize()
        applyStyle(reason)
    }

    fun release() {
        view.removeOnLayoutChangeListener(layoutListener)
    }

    fun applyStyle(reason: String) {
        val params = settings.toRenderParams(view.width, view.height).let { it.copy(textSizePx = it.textSizePx * textScale) }
        // Only the three colors are compared because edge type and window color are fixed in
        // toRenderParams.
        val previous = lastParams
        val styleChanged = previous == null
            || previous.style.foregroundColor != params.style.foregroundColor
            || previous.style.backgroundColor != params.style.backgroundColor
            || previous.style.edgeColor != params.style.edgeColor

        // Style does not depend on size, so it is set even before layout.
        if (styleChanged) view.setStyle(params.style)

        // Wait until the view has real dimensions before applying size.
        if (view.width <= 0 || view.height <= 0) {
            Timber.d("[SubtitleStyle] waiting for layout reason=%s", reason)
            // lastParams is not stored here, so the style is set again on each call until a sized
            // pass succeeds.
            return
        }

        if (styleChanged || previous == null
            || previous.textSizePx != params.textSizePx
            || previous.bottomPaddingFraction != params.bottomPaddingFraction
        ) {
            // Pixel units keep the computed size from being rescaled by display density.
            view.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSizePx)   // SubtitleView.setFixedTextSize
            view.setBottomPaddingFraction(params.bottomPaddingFraction)             // SubtitleView.setBottomPaddingFraction
            lastParams = params
            Timber.d(
                "[SubtitleStyle] reason=%s view=%dx%d shortSide=%d textSizePx=%.2f bottomFraction=%.4f edgeType=%d",
                reason, view.width, view.height, minOf(view.width, view.height),
                params.textSizePx, params.bottomPaddingFraction, params.style.edgeType
            )
        }
    }
}
