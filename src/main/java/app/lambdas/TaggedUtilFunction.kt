/*
 * Acts as a one-argument lambda chosen by tag: tag 0 builds a FloatPair from a list, tag 1
 * registers the mobile module's definitions, and any other tag cleans up the text of a regex
 * match.
 */
package app.lambdas

import com.garretec.mobile.di.MobileDiModule
import com.garretec.tv.data.scraper.MediaScraper
import java.util.regex.Pattern
import org.koin.core.module.Module
import textstyle.FloatPair

/**
 * Function that runs one of several small bodies, chosen by [tag].
 */
class TaggedUtilFunction(@JvmField val tag: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (tag) {
        0 -> {
            // Needs at least two elements: a shorter list throws IndexOutOfBoundsException, and
            // any extra elements are ignored.
            val list = arg as List<Float>
            FloatPair(
                list[0],
                list[1],
            )
        }
        1 -> MobileDiModule.declareDefinitions(arg as Module)
        else -> {
            val result = arg as MatchResult
            // loads the scraper class
            MediaScraper.Companion
            val value = result.value
            // Each run of whitespace, dots, underscores or hyphens becomes one space and the ends
            // are trimmed, so "  The.Movie__Name-" becomes "The Movie Name".
            val pattern = Pattern.compile("[\\s._-]+")
            val replaced = pattern.matcher(value).replaceAll(" ")
            replaced.trim()
        }
    }
}
