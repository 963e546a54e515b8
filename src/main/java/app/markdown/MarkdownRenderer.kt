package app.markdown

import android.content.Context
import android.text.SpannableStringBuilder

import androidx.compose.runtime.internal.StabilityInferred

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.html.HtmlPlugin

/**
 * Builds one Markwon instance with core and HTML plugins, which every render call reuses.
 */
@StabilityInferred(parameters = 0)
class MarkdownRenderer(context: Context) {
    private val markwon: Markwon

    init {
        // Theme sizes in pixels
        val density = context.resources.displayMetrics.density
        val themePlugin = object : AbstractMarkwonPlugin() {
            override fun configureTheme(themeBuilder: MarkwonTheme.Builder) {
                // dp to px: adding 0.5 and then truncating rounds to nearest. At density 2.75: 8 → 22, 24
                // → 66, 4 → 11, 1 → 3.
                themeBuilder.codeBlockMargin((8 * density + 0.5f).toInt())
                themeBuilder.blockMargin((24 * density + 0.5f).toInt())
                val quoteWidth = (4 * density + 0.5f).toInt()
                themeBuilder.blockQuoteWidth(quoteWidth)
                val strokeWidth = (1 * density + 0.5f).toInt()
                themeBuilder.bulletListItemStrokeWidth(strokeWidth)
                // Heading breaks use the stroke width, while thematic breaks use the quote width.
                themeBuilder.headingBreakHeight(strokeWidth)
                themeBuilder.thematicBreakHeight(quoteWidth)
            }
        }
        // Markwon orders the plugins CorePlugin first, giving [CorePlugin, HtmlPlugin, theme].
        markwon = Markwon.builder(context)
            .usePlugin(CorePlugin.create())
            .usePlugin(HtmlPlugin.create())
            .usePlugin(themePlugin)
            .build()
    }

    /**
     * If rendering yields empty text for non-empty input, the raw input is returned as plain text
     * (Markwon's fallback to raw input).
     */
    fun render(s: String): SpannableStringBuilder = SpannableStringBuilder(markwon.toMarkdown(s))
}
