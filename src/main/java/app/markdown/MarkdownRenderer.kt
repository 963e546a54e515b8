package app.markdown

import theme.Theme

import parsing.BlockDocumentParser
import parsing.InlineContentParser
import parsing.InlineContext

import ast.AstNode

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import destination.DestinationProcessor

import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.b_2
import io.noties.markwon.c_2
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.d_2
import io.noties.markwon.e_2
import io.noties.markwon.f_2
import io.noties.markwon.h_2
import io.noties.markwon.html.HtmlPlugin

import java.util.Collections
import java.util.HashSet

import markup.DefaultLinkResolver
import markup.RenderState
import markup.SpanBuilder

import org.commonmark.parser.Parser
import org.commonmark.parser.PostProcessor
import org.commonmark.parser.block.BlockParser

import syntax.DefaultSyntaxHighlight

/**
 * Builds one Markwon instance with core and HTML plugins, which every render call reuses.
 */
@StabilityInferred(parameters = 0)
class MarkdownRenderer(context: Context) {
    private val markwon: Markwon

    init {
        val plugins = ArrayList<MarkwonPlugin>(3)
        val bufferType = TextView.BufferType.SPANNABLE
        plugins.add(CorePlugin())
        plugins.add(HtmlPlugin())
        if (plugins.isEmpty()) {
            throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
        }

        // Order plugins, CorePlugin first
        val orderedPlugins = ArrayList<MarkwonPlugin>(plugins.size)
        val visiting = HashSet<MarkwonPlugin>(3)
        for (plugin in plugins) {
            if (!orderedPlugins.contains(plugin)) {
                if (visiting.contains(plugin)) {
                    throw IllegalStateException("Cyclic dependency chain found: $visiting")
                }
                visiting.add(plugin)
                plugin.javaClass
                visiting.remove(plugin)
                if (!orderedPlugins.contains(plugin)) {
                    // CorePlugin types go to index 0 and the rest keep insertion order, giving
                    // [CorePlugin, HtmlPlugin].
                    if (CorePlugin::class.java.isAssignableFrom(plugin.javaClass)) {
                        orderedPlugins.add(0, plugin)
                        continue
                    }
                    orderedPlugins.add(plugin)
                }
            }
        }

        val parserBuilder = Parser.a_2()

        // Theme sizes in pixels
        val density = context.resources.displayMetrics.density
        val themeBuilder = Theme.Builder()
        // dp to px: adding 0.5 and then truncating rounds to nearest. At density 2.75: 8 → 22, 24
        // → 66, 4 → 11, 1 → 3.
        themeBuilder.codeBlockMargin = (8 * density + 0.5f).toInt()
        themeBuilder.blockMargin = (24 * density + 0.5f).toInt()
        val quoteWidth = (4 * density + 0.5f).toInt()
        themeBuilder.blockQuoteWidth = quoteWidth
        val strokeWidth = (1 * density + 0.5f).toInt()
        themeBuilder.listItemStrokeWidth = strokeWidth
        // Heading breaks use the stroke width, while thematic breaks use the quote width.
        themeBuilder.headingBreakHeight = strokeWidth
        themeBuilder.thematicBreakHeight = quoteWidth

        val configBuilder = c_2.a_2()
        val visitorBuilder = h_2.a_2()
        val spansBuilder = e_2.a_2()
        // Plugins configure the builders in sorted order, so CorePlugin's entries are registered
        // before HtmlPlugin's.
        for (plugin in orderedPlugins) {
            plugin.javaClass
            plugin.b()
            plugin.d(visitorBuilder)
            plugin.c(spansBuilder)
        }

        // Create rendering configuration
        val theme = Theme(themeBuilder)
        // Read-only view of the span map built by the plugins.
        val spansFactory = e_2(Collections.unmodifiableMap(spansBuilder.a))
        configBuilder.a = theme
        configBuilder.g = spansFactory
        // Defaults fill only the slots the plugins left null.
        if (configBuilder.b == null) {
            configBuilder.b = io.noties.markwon.image.a_2()
        }
        if (configBuilder.c == null) {
            configBuilder.c = DefaultSyntaxHighlight()
        }
        if (configBuilder.d == null) {
            configBuilder.d = DefaultLinkResolver()
        }
        if (configBuilder.e == null) {
            configBuilder.e = DestinationProcessor.NoOp()
        }
        if (configBuilder.f == null) {
            configBuilder.f = io.noties.markwon.image.e_2()
        }
        val configuration = c_2(configBuilder)
        val renderer = f_2(visitorBuilder, configuration)

        // Create markdown parser and renderer
        markwon = d_2(Parser(parserBuilder), renderer, Collections.unmodifiableList(orderedPlugins), true)
    }

    fun render(s: String): SpannableStringBuilder {
        val markwon = this.markwon as d_2
        val plugins: List<MarkwonPlugin> = markwon.c
        var markdown: String? = s
        // Each plugin may rewrite the input before parsing, in list order.
        for (plugin in plugins) {
            markdown = plugin.a(markdown)
        }
        val parser = markwon.a
        // Checked after the plugins, since a plugin may return null.
        if (markdown == null) {
            throw NullPointerException("input must not be null")
        }
        val defaultBlockTypes: Any? = BlockDocumentParser.defaultBlockTypes
        val documentParser = BlockDocumentParser(parser.a, parser.c, parser.b)

        // Feed the input line by line
        var lineStart = 0
        // Splits on \n, \r or \r\n and excludes the break characters from each line.
        while (true) {
            val length = markdown.length
            var lineBreak = lineStart
            while (true) {
                if (lineBreak >= length) {
                    lineBreak = -1
                    break
                }
                val c = markdown[lineBreak]
                if (c == '\n' || c == '\r') {
                    break
                }
                lineBreak++
            }
            if (lineBreak == -1) {
                // A trailing break adds no empty final line: "a\n" parses only "a". Empty input
                // parses nothing.
                if (markdown.length > 0 && (lineStart == 0 || lineStart < markdown.length)) {
                    documentParser.parseLine(markdown.substring(lineStart))
                }
                // All lines must be in before open blocks are closed and their inline content is
                // parsed.
                documentParser.finalizeBlocks(documentParser.openBlockParsers)
                val inlineContext = InlineContext(documentParser.delimiterProcessors, documentParser.linkDefinitions)
                documentParser.inlineParserFactory.javaClass
                val inlineParser = InlineContentParser(inlineContext)
                for (blockParser in documentParser.blockParsers) {
                    (blockParser as BlockParser).a(inlineParser)
                }
                var document: AstNode = documentParser.documentBlockParser.document
                // Each post-processor replaces the document, so their order matters.
                for (postProcessor in parser.d) {
                    document = (postProcessor as PostProcessor).a()
                }
                for (plugin in plugins) {
                    plugin.javaClass
                }

                // Render the document into spans
                val renderer = markwon.b
                val renderState = RenderState()
                val visitorBuilder = renderer.a
                val configuration = renderer.b
                val blockHandler = b_2()
                val spanBuilder = SpanBuilder()
                val nodeVisitors = Collections.unmodifiableMap(visitorBuilder.a)
                val visitor = h_2(configuration, renderState, spanBuilder, nodeVisitors, blockHandler)
                // The visitor collects text and spans, and the plugins see it after rendering.
                document.accept(visitor)
                for (plugin in plugins) {
                    plugin.e(visitor)
                }
                val renderedSpans = visitor.c
                val renderedText = renderedSpans.text
                val builder: SpannableStringBuilder = SpanBuilder.SpannableOutput(renderedText)
                for (span in renderedSpans.spans) {
                    builder.setSpan(span.what, span.start, span.end, span.flags)
                }
                // If rendering yields empty text for non-empty input, the raw input is returned as
                // plain text (the true flag passed at construction).
                if (TextUtils.isEmpty(builder) && markwon.d && !TextUtils.isEmpty(s)) {
                    return SpannableStringBuilder(s)
                }
                return builder
            }
            documentParser.parseLine(markdown.substring(lineStart, lineBreak))
            lineStart = lineBreak + 1
            // For "a\r\nb": the break is at 1 and lineStart is 2, which points at '\n', so both
            // characters are skipped and "b" is next, not an empty line.
            if (lineStart < markdown.length && markdown[lineBreak] == '\r' && markdown[lineStart] == '\n') {
                lineBreak += 2
                lineStart = lineBreak
            }
        }
    }
}
