/*
 * Review record: author and content always set; id, url, rating, createdAt nullable.
 */
package app.media

data class RichReview(
    val id: String?,
    val author: String,
    val content: String,
    val url: String?,
    val rating: Double?,
    val createdAt: String?
)
