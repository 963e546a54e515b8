package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichRelatedItem
import io.ktor.server.http.content.StaticContentConfig
import io.ktor.server.http.content.f

// Kind 0 selects a related item's TMDb id; any other kind applies to a static content config.
class RelatedItemSelector(val kind: Int) : (Any) -> Any? {
    override fun invoke(it: Any): Any? {
        return when (kind) {
            // Throws ClassCastException if kind 0 is given anything other than a RichRelatedItem.
            0 -> (it as RichRelatedItem).tmdbId
            else -> f(it as StaticContentConfig)
        }
    }
}
