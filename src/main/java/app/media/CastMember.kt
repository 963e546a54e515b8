/*
 * Plain value holder for one cast entry; profilePath alone may be null.
 */
package app.media

data class CastMember(
    val id: Int,
    val name: String,
    val character: String,
    val profilePath: String?,
)
