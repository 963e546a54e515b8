package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope

/** Tre faste elementer, der alle bruger samme indhold. */
class RelatedRowContent : (LazyListScope) -> Unit {
    /**
     * Always adds exactly three items that share one skeleton content, no matter what data exists.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        val itemContent = RelatedRowLambdas.skeletonItem()
        lazyListScope.f(3, null, z.z_2.a, itemContent)
    }
}
