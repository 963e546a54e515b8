/*
 * Describes the fixed set of media genres the app knows, each with a stable id, a display-name
 * string resource, a background colour, a cover drawable and a list of alias names. Callers turn a
 * free-text genre name from media data into a genre with matchesName, which checks only the
 * aliases. The companion offers ready-made ordered lists for general use and for the home screen.
 */
package app.media.sort

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import app.resources.DrawableRes2
import app.resources.StringResources

/**
 * Each entry's aliases hold a Chinese name and one or more English names, so data in either
 * language can resolve to the same entry.
 */
enum class Genre(
    val id: String,
    val displayNameRes: Int,
    private val backgroundColor: Color,
    private val aliases: List<String>,
    @DrawableRes val coverResId: Int,
) {
    ACTION(
        "action",
        StringResources.genre_action,
        Color(0xFFFFB74D),
        aliases = listOf("动作", "Action"),
        DrawableRes2.genre_cover_action,
    ),
    FANTASY(
        "fantasy",
        StringResources.genre_fantasy,
        Color(0xFF81C784),
        aliases = listOf("奇幻", "Fantasy"),
        DrawableRes2.genre_cover_fantasy,
    ),
    SCIFI(
        "scifi",
        StringResources.genre_scifi,
        Color(0xFF4DD0E1),
        aliases = listOf("科幻", "Sci-Fi", "Science Fiction"),
        DrawableRes2.genre_cover_scifi,
    ),
    ADVENTURE(
        "adventure",
        StringResources.genre_adventure,
        Color(0xFFAED581),
        aliases = listOf("冒险", "Adventure"),
        DrawableRes2.genre_cover_adventure,
    ),
    CRIME(
        "crime",
        StringResources.genre_crime,
        Color(0xFF5C6BC0),
        aliases = listOf("犯罪", "Crime"),
        DrawableRes2.genre_cover_crime,
    ),
    WAR(
        "war",
        StringResources.genre_war,
        Color(0xFF64B5F6),
        aliases = listOf("战争", "War"),
        DrawableRes2.genre_cover_war,
    ),
    HORROR(
        "horror",
        StringResources.genre_horror,
        Color(0xFF7E57C2),
        aliases = listOf("恐怖", "Horror"),
        DrawableRes2.genre_cover_horror,
    ),
    MYSTERY(
        "mystery",
        StringResources.genre_mystery,
        Color(0xFF78909C),
        aliases = listOf("悬疑", "Mystery"),
        DrawableRes2.genre_cover_mystery,
    ),
    THRILLER(
        "thriller",
        StringResources.genre_thriller,
        Color(0xFFC62828),
        aliases = listOf("惊悚", "Thriller"),
        DrawableRes2.genre_cover_thriller,
    ),
    DRAMA(
        "drama",
        StringResources.genre_drama,
        Color(0xFFE57373),
        aliases = listOf("剧情", "Drama"),
        DrawableRes2.genre_cover_drama,
    ),
    ANIMATION(
        "animation",
        StringResources.genre_animation,
        Color(0xFFF48FB1),
        aliases = listOf("动画", "Animation", "Anime"),
        DrawableRes2.genre_cover_animation,
    ),
    COMEDY(
        "comedy",
        StringResources.genre_comedy,
        Color(0xFFFFD54F),
        aliases = listOf("喜剧", "Comedy"),
        DrawableRes2.genre_cover_comedy,
    ),
    ROMANCE(
        "romance",
        StringResources.genre_romance,
        Color(0xFFEC407A),
        aliases = listOf("爱情", "Romance"),
        DrawableRes2.genre_cover_romance,
    ),
    MUSIC(
        "music",
        StringResources.genre_music,
        Color(0xFFBA68C8),
        aliases = listOf("音乐", "Music"),
        DrawableRes2.genre_cover_music,
    ),
    BIOGRAPHY(
        "biography",
        StringResources.genre_biography,
        Color(0xFF8D6E63),
        aliases = listOf("传记", "Biography"),
        DrawableRes2.genre_cover_biography,
    );

    /**
     * Trims the input but not the aliases, then compares case-insensitively against each alias.
     * For example, " sci-fi " becomes "sci-fi", which equals "Sci-Fi" ignoring case, so SCIFI
     * matches. The id is not checked on its own; "scifi" matches nothing, while "action" still
     * matches ACTION through its alias "Action".
     */
    fun matchesName(genreName: String): Boolean {
        return aliases.any { alias ->
            alias.equals(genreName.trim(), ignoreCase = true)
        }
    }

    /**
     * Both lists copy entries, so they follow declaration order: ACTION first, BIOGRAPHY last.
     */
    companion object {
        val DEFAULT_ORDER: List<Genre> = entries.toList()
        /**
         * Holds the same content as DEFAULT_ORDER but is a separate list, so one can be reordered
         * without changing the other.
         */
        val HOME_DISPLAY: List<Genre> = entries.toList()
    }
}
