package app.lambdas

import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.i_2
import androidx.compose.ui.text.j_2
import androidx.navigation.c_2
import com.garretec.tv.data.scraper.MediaScraper
import navargs.ArgumentType

/**
 * Function that runs one of several small bodies, chosen by [tag].
 */
class TaggedFunction(@JvmField val tag: Int) : Function1<Any?, Any?> {
    /**
     * Tags other than 0 and 1 all run the last branch, which expects a MatchResult.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (tag) {
        // Expects at least four saved entries in SpanStyleQuad order; a shorter list throws.
        0 -> {
            val list = arg as List<Any?>
            val first = list[0]
            val saver = i_2.i
            val restore = saver.restoreFunction
            // a saved false means no value, unless the saver keeps value classes
            val firstStyle = if ((first == false && (saver as Any) !is NonNullValueClassSaver<*, *>) || first == null) null
                else restore.invoke(first) as j_2
            // Each remaining slot follows the same null rule and is restored on its own.
            val second = list[1]
            val secondStyle = if ((second == false && (saver as Any) !is NonNullValueClassSaver<*, *>) || second == null) null
                else restore.invoke(second) as j_2
            val third = list[2]
            val thirdStyle = if ((third == false && (saver as Any) !is NonNullValueClassSaver<*, *>) || third == null) null
                else restore.invoke(third) as j_2
            val fourth = list[3]
            val fourthStyle = if ((fourth == false && (saver as Any) !is NonNullValueClassSaver<*, *>) || fourth == null) null
                else restore.invoke(fourth) as j_2
            SpanStyleQuad(firstStyle, secondStyle, thirdStyle, fourthStyle)
        }
        // Sets the builder's nested argument type to PRESET.
        1 -> {
            val builder = arg as c_2
            builder.a.a = ArgumentType.PRESET as ArgumentType<Any?>
            Unit
        }
        else -> {
            val result = arg as MatchResult
            // loads the scraper class
            MediaScraper.Companion
            // Returns the whole matched text, not a group.
            result.value
        }
    }
}
