/*
 * Holds one category for display; its collection type and image URL may be absent.
 */
package emby.category

data class EmbyCategoryUiModel(
    val id: String,
    val sourceId: String,
    val name: String,
    val collectionType: String?,
    val imageUrl: String?
)
