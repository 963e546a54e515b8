package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichImage

// Falls back to the language priority when the previous comparator sees a tie.
class IsoLanguageThenByComparator<T>(
    private val previous: Comparator<in RichImage>,
) : Comparator<RichImage> {
    override fun compare(a: RichImage, b: RichImage): Int {
        var value: Int
        value = previous.compare(a, b)
        // Language priority is checked only on a tie, so the previous order always wins; lower
        // priority values sort first.
        return if (value != 0) {
            value
        } else {
            compareValues(
                languagePriority(a.iso6391),
                languagePriority(b.iso6391)
            )
        }
    }
}
