/*
 * Merges optional text style attributes onto an existing style. Specified arguments override the
 * existing values, and the rest are copied. Packed values use the bits under 0xff00000000L as a
 * type tag, with zero meaning unspecified. lerpPackedColor interpolates two such packed values and
 * falls back to the step choice in murmur3_32 when either one is unspecified. The fields hold
 * default values built from the same packed types.
 */
package app.lambdas

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextForegroundStyle
import v0.H0_2
import v0.I0_2
import v0.L0_2

object TextStyleMerger {

    /**
     * Returns [internal] itself when none of the given values would change it; otherwise a new style
     * where every given (specified) value replaces the one from [internal].
     * Colors equal to 16L and text units with no type bits (mask 0xff00000000L) count as unspecified.
     */
    @JvmStatic
    fun merge(
        internal: androidx.compose.ui.text.j_2,
        color: Long,
        brush: v0.c0_2?,
        alpha: Float,
        fontSize: Long,
        fontWeight: androidx.compose.ui.text.font.i_2?,
        fontStyle: a1.q_2?,
        fontSynthesis: a1.r_2?,
        fontFamily: FontFamily?,
        fontFeatureSettings: String?,
        letterSpacing: Long,
        baselineShift: h1.a_2?,
        textGeometricTransform: h1.l_2?,
        localeList: d1.c_2?,
        background: Long,
        textDecoration: h1.i_2?,
        shadow: I0_2?,
        platformStyle: X0.r_2?,
        drawStyle: x0.d_2?
    ): androidx.compose.ui.text.j_2 {
        val fontSizeUnspecified = (fontSize and 0xff00000000L) == 0L
        // These comparisons run first. Brush is compared unconditionally, so passing null while
        // the current style has a brush counts as a change. fontFamily uses identity (!==), so an
        // equal but separate instance also counts as a change.
        val differs = (!fontSizeUnspecified && !j1.t_2.a(fontSize, internal.b)) ||
            (brush == null && color != 16L && !v0.i0_2.d(color, internal.a.c())) ||
            (fontStyle != null && fontStyle != internal.d) ||
            (fontWeight != null && fontWeight != internal.c) ||
            (fontFamily != null && fontFamily !== internal.f) ||
            ((letterSpacing and 0xff00000000L) != 0L && !j1.t_2.a(letterSpacing, internal.h)) ||
            (textDecoration != null && textDecoration != internal.m) ||
            brush != internal.a.e() ||
            (brush != null && alpha != internal.a.a()) ||
            (fontSynthesis != null && fontSynthesis != internal.e) ||
            (fontFeatureSettings != null && fontFeatureSettings != internal.g)
        // The remaining properties are checked only when nothing above differed; returning
        // internal here means an unchanged merge allocates no new style.
        if (!differs &&
            (baselineShift == null || baselineShift == internal.i) &&
            (textGeometricTransform == null || textGeometricTransform == internal.j) &&
            (localeList == null || localeList == internal.k) &&
            (background == 16L || v0.i0_2.d(background, internal.l)) &&
            (shadow == null || shadow == internal.n) &&
            (platformStyle == null || platformStyle == internal.o) &&
            (drawStyle == null || drawStyle == internal.p)
        ) {
            return internal
        }

        // Precedence is brush, then color, then Unspecified; for example, a null brush with color
        // 16L gives Unspecified.
        val foreground: TextForegroundStyle = if (brush != null) {
            // An L0_2 brush is combined with alpha through h1.k_2.a, an H0_2 brush is wrapped
            // together with alpha, and any other brush type throws NoWhenBranchMatchedException.
            when (brush) {
                is L0_2 -> {
                    val modulated = h1.k_2.a(alpha, brush.a)
                    if (modulated != 16L) h1.c_2(modulated) else TextForegroundStyle.Unspecified
                }
                is H0_2 -> h1.b_2(brush, alpha)
                else -> throw NoWhenBranchMatchedException()
            }
        } else if (color != 16L) {
            h1.c_2(color)
        } else {
            TextForegroundStyle.Unspecified
        }
        val mergedStyle = internal.a.d(foreground)

        // Each null or unspecified argument keeps the value from internal. Merging only
        // unspecified values therefore copies internal's properties, except the foreground, which
        // always comes from mergedStyle.
        return androidx.compose.ui.text.j_2(
            mergedStyle,
            if (fontSizeUnspecified) internal.b else fontSize,
            fontWeight ?: internal.c,
            fontStyle ?: internal.d,
            fontSynthesis ?: internal.e,
            fontFamily ?: internal.f,
            fontFeatureSettings ?: internal.g,
            if ((letterSpacing and 0xff00000000L) == 0L) internal.h else letterSpacing,
            baselineShift ?: internal.i,
            textGeometricTransform ?: internal.j,
            localeList ?: internal.k,
            if (background == 16L) internal.l else background,
            textDecoration ?: internal.m,
            shadow ?: internal.n,
            // The existing platform style wins over the given one
            internal.o ?: platformStyle,
            drawStyle ?: internal.p
        )
    }

    /**
     * Picks image when the fraction is below 0.5 and gains otherwise: 0.49 returns image, while
     * 0.5 returns gains.
     */
    @JvmStatic
    fun <T> murmur3_32(image: T, gains: T, shouldBeModifiedDir: Float): T =
        if (shouldBeModifiedDir < 0.5f) image else gains

    @JvmStatic
    fun lerpPackedColor(image: Long, gains: Long, shouldBeModifiedDir: Float): Long {
        // Bits 32 to 39 hold the type tag, and zero means the value is unspecified.
        val startType = image and 0xff00000000L
        if (startType != 0L) {
            val stopType = 0xff00000000L and gains
            if (stopType != 0L) {
                if (startType == 0L || stopType == 0L) {
                    j1.k_2.a("Cannot perform operation for Unspecified type.")
                }
                // Both values must carry the same type before their numeric parts are
                // interpolated.
                if (!j1.v_2.a(j1.t_2.b(image), j1.t_2.b(gains))) {
                    j1.k_2.a("Cannot perform operation for " + j1.v_2.b(j1.t_2.b(image)) + " and " + j1.v_2.b(j1.t_2.b(gains)))
                }
                // The c parts of both values are interpolated with the fraction and repacked under
                // the start value's type.
                return j1.u_2.d(l1.d_2.b(j1.t_2.c(image), j1.t_2.c(gains), shouldBeModifiedDir), startType)
            }
        }
        // At least one value is unspecified: pick one of them instead of interpolating
        return murmur3_32(j1.t_2(image), j1.t_2(gains), shouldBeModifiedDir).a
    }

    /**
     * Built by passing 14 to j1.u_2.c, giving a packed value with a specified type tag.
     */
    @JvmField
    val defaultFontSize: Long = j1.u_2.c(14)

    @JvmField
    val defaultColor: Long = v0.i0_2.g

    @JvmField
    val defaultLetterSpacing: Long = j1.u_2.c(0)

    /**
     * Holds a TextForegroundStyle, not a size: v0.i0_2.b wrapped in h1.c_2, or Unspecified when
     * that color equals 16L.
     */
    @JvmField
    val DEFAULT_FONT_SIZE: TextForegroundStyle = v0.i0_2.b.let { color ->
        if (color != 16L) h1.c_2(color) else TextForegroundStyle.Unspecified
    }
}
