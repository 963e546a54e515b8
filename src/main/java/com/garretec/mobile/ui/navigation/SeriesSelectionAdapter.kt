/*
 * Wraps a two-argument callback and forwards both keys unchanged, including a null secondary key.
 */
package com.garretec.mobile.ui.navigation

internal class SeriesSelectionAdapter(private val onSelect: Function2<String, String?, Unit>) :
    (String, String?) -> Unit {
    override fun invoke(seriesKey: String, secondaryKey: String?) {
        this.onSelect.invoke(seriesKey, secondaryKey)
    }
}
