/*
 * Turns each (page index, flag) pair from the hero pager into spotlight colors for the shown item
 * and passes them to the callback. It resolves the item's backdrop path to a URI string, asks
 * ColorExtractor for its palette, and picks primary and secondary colors through fallback chains.
 * Any failure reports null with a false flag.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.ui.common.UriResolver
import com.garretec.mobile.ui.common.SpotlightColors
import com.garretec.mobile.ui.detail.color.ColorExtractor
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class PageColorCollector(
    private val items: List<UnifiedMediaItem>,
    private val scope: CoroutineScope,
    private val colorExtractor: ColorExtractor,
    private val onColorsExtracted: (SpotlightColors?, Boolean) -> Unit
) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        val pageIndex = value.first
        val allowPreNavigationFallback = value.second
        // An index outside the list reports null instead of throwing.
        val item = items.getOrNull(pageIndex)
        if (item == null) {
            onColorsExtracted(null, false)
            return
        }
        val pagePath = pickBackdropPath(item)
        // With no backdrop path the model is null and is passed to the extractor as-is.
        val imageModel = pagePath?.let { UriResolver.toUri(it) }?.toString()
        try {
            val colors = colorExtractor.getOrExtract(imageModel)
            onColorsExtracted(
                colors?.let {
                    // Primary prefers vibrant, then vibrant dark, then dominant; the same value
                    // also becomes the ambient color.
                    val primary = it.vibrantColor ?: it.vibrantDark ?: it.dominantColor
                    val secondary = it.backgroundColor ?: it.mutedColor ?: it.dominantColor
                    SpotlightColors(
                        primaryColor = primary,
                        secondaryColor = secondary,
                        ambientColor = primary
                    )
                },
                allowPreNavigationFallback
            )
        } catch (e: Exception) {
            onColorsExtracted(null, false)
        }
    }
}
