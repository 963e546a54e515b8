/*
 * Builds a composable modifier that measures with a minimum size derived from a text style. It
 * reads density, font resolver and layout direction from composition locals, resolves the style
 * for the direction, and resolves its font into a State. It keeps one MinSizeCache whose minSize
 * is recomputed by RetryInterceptor.compute whenever any of its five inputs changes. That cache is
 * wrapped in a BadgeContext layout function, which D_2.a attaches to a fresh Modifier; the
 * incoming modifier argument is cast but not joined.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.M0_2
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.i_2
import androidx.compose.ui.unit.Density
import app.lambdas.StyleDefaults
import app.lambdas.TextStyleConfig

class FontResolverModifier(@JvmField val textStyle: TextStyleConfig) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as Modifier
        val composer = p2 as Composer
        (p3 as Int)

        composer.N(1582736677)

        val density = composer.consume(M0_2.h_4) as Density
        val resolver = composer.consume(M0_2.k_3) as FontFamily.Resolver
        val layoutDirection = composer.consume(M0_2.n_3)

        val inputStyle = textStyle

        val styleChanged = composer.M(inputStyle)
        val dirChanged = composer.j(layoutDirection.ordinal)
        val empty = Composer.Empty
        var effStyle = composer.g()
        // Kotlin's or does not short-circuit, so both change checks reach the composer on every
        // pass before the Empty test.
        if (styleChanged or dirChanged || effStyle === empty) {
            val v0 = StyleDefaults.resolve(inputStyle, layoutDirection)
            effStyle = v0
            composer.F(v0)
        }
        val style = effStyle as TextStyleConfig

        val effStyleChanged = composer.M(resolver)
        val fontFamilySettingsChanged = composer.M(style)
        var font = composer.g()
        if (effStyleChanged or fontFamilySettingsChanged || font === empty) {
            val settings = style.spanStyle
            // Null fields fall back to the constants written after ?:, so the resolver always
            // receives four non-null values.
            val fresult = resolver.a(
                settings.f,
                settings.c ?: i_2.f,
                settings.d?.value ?: 0,
                settings.e?.value ?: 65535,
            )
            font = fresult
            composer.F(fresult)
        }
        val resolvedFont = font as State<*>

        var resolver2 = composer.g()
        // The cache object is created only on the first pass, when the read gives Composer.Empty;
        // later passes mutate this same instance.
        if (resolver2 === empty) {
            val initialFont = resolvedFont.value
            val e2 = MinSizeCache()
            resolver2 = e2
            e2.direction = layoutDirection
            e2.density = density
            e2.fontResolver = resolver
            e2.style = inputStyle
            e2.typeface = initialFont
            e2.minSize = RetryInterceptor.compute(inputStyle, density, resolver)
            composer.F(e2)
        }
        val resolver3 = resolver2 as MinSizeCache

        val currentFont = resolvedFont.value
        val lastRKey = resolver3.direction
        val lastDKey = resolver3.density
        val lastFontPairKey = resolver3.fontResolver
        val lastStyleSettingKey = resolver3.style
        val lastResolvedFont = resolver3.typeface
        // Each key is compared with !=, that is, with equals. On the first pass the cache stored
        // inputStyle, so when resolve returned a different style this check is true at once and
        // minSize is recomputed with the resolved style.
        val keyChangedDirect = (layoutDirection != lastRKey) ||
                (density != lastDKey) ||
                (resolver != lastFontPairKey) ||
                (style != lastStyleSettingKey) ||
                (currentFont != lastResolvedFont)

        if (keyChangedDirect) {
            // Any changed input invalidates the cached size
            resolver3.direction = layoutDirection
            resolver3.density = density
            resolver3.fontResolver = resolver
            resolver3.style = style
            resolver3.typeface = currentFont
            resolver3.minSize = RetryInterceptor.compute(style, density, resolver)
        }

        val cacheChanged = composer.m(resolver3)
        var layoutFn = composer.g()
        if (cacheChanged || layoutFn === empty) {
            layoutFn = BadgeContext(resolver3)
            composer.F(layoutFn)
        }
        val measurePolicy = androidx.compose.ui.layout.D_2.a(Modifier, layoutFn as Function3<Any?, Any?, Any?, Any?>)
        composer.E()
        return measurePolicy
    }
}
