/*
 * A callable whose behaviour is chosen by kind. Kind 0 treats the argument as a LazyListScope and
 * adds one item per element of the payload list. Any other kind passes the payload and the
 * argument string to AiScraper.processText.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import com.garretec.mobile.ui.detail.models.RichImage
import com.garretec.tv.data.scraper.ai.AiScraper

class RowBuilderFunction(private val kind: Int, private val payload: Any) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            // The key is null, so the lazy list keys these items by position.
            val lazyRowList = payload as List<*>
            (value as LazyListScope).items(
                count = lazyRowList.size,
                key = null,
                contentType = ContentTypeAtIndex(NullResultFunction3, lazyRowList),
                itemContent = { index -> with(RichImageItemContent(lazyRowList as List<RichImage>)) { invoke(index) } },
            )
        }
        else -> AiScraper.processText(payload as AiScraper, value as String)
    }
}
