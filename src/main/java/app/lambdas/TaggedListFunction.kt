/*
 * Acts as a one-argument lambda whose body is picked by the tag fixed at construction: tag 0
 * rebuilds an AnnotatedString from a saved list, tag 1 fills a lazy list with placeholders, and
 * any other tag maps a genre to its name. Each branch casts the argument unchecked, so a wrong
 * type throws ClassCastException.
 */
package app.lambdas

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.i_2
import com.garretec.mobile.ui.detail.components.ComposableSingletons
import com.garretec.tv.data.api.TmdbGenre
import com.garretec.tv.data.scraper.MediaScraper
import lazylist.ServerConfigParser

/**
 * Function that runs one of several small bodies, chosen by [tag].
 */
class TaggedListFunction(@JvmField val tag: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (tag) {
        0 -> {
            val list = arg as List<Any?>
            val saved = list[1]
            val saver = i_2.b_4
            // a saved false means no value, unless the saver keeps value classes
            val annotations = if ((saved == false && (saver as Any) !is NonNullValueClassSaver<*, *>) || saved == null) null
                else saver.restoreFunction.invoke(saved) as List<AnnotatedString.Range<out AnnotatedString.Annotation>>
            // The saved list holds the text at index 0 and the annotations at index 1, and a null
            // text throws on the non-null assertion.
            val text = list[0] as String?
            AnnotatedString(annotations, text!!)
        }
        1 -> {
            val scope = arg as LazyListScope
            val content = ComposableSingletons.getItemPlaceholderLambda()
            // Adds four item slots with no keys, each drawn by the same placeholder content.
            scope.items(
                4,
                null,
                ServerConfigParser.CONTENT_TYPE,
                content,
            )
            Unit
        }
        else -> {
            val genre = arg as TmdbGenre
            // loads the scraper class
            MediaScraper.Companion
            genre.name
        }
    }
}
