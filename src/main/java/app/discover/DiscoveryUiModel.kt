/*
 * Holds what a discover list shows for one entry, which is a title or, when isPerson is set, a
 * person.
 */
package app.discover

data class DiscoveryUiModel(
    val itemId: String,
    val sourceType: String,
    val embySourceId: String?,
    val title: String,
    val posterUrl: Any?,
    val year: Int?,
    val rating: Float?,
    val isSeries: Boolean = false,
    val seriesKey: String? = null,
    val isPerson: Boolean = false,
    val personId: Int? = null,
    val profilePath: String? = null,
)
