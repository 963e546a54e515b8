/*
 * Data class pairing an integer id with a name string.
 */
package app.media

data class RichKeyword(
    val id: Int,
    val name: String
)
