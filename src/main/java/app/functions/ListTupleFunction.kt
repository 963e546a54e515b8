package app.functions

import drawing.ColorMath
import drawing.ColorPalette
import drawing.PipParamsBuilderFactory
import geometry.FloatPair
import org.jellyfin.sdk.api.client.extensions.R

/** Case 0 reads an API accessor from an ApiClient; otherwise restores a color, offset and radius from a saved list. */
class ListTupleFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).R()
            else -> {
                val quickConfig = p1 as List<*>
                val colorValue = quickConfig[0]
                // A saved `false` stands for the unspecified color.
                val color =
                    if (colorValue == false) ColorPalette(ColorPalette.UNSPECIFIED)
                    else ColorPalette(ColorMath.fromArgb(colorValue as Int))
                // A null offset, or a restore that yields null, throws NullPointerException
                // through the !!.
                val offsetValue = quickConfig[1]
                val offset =
                    (if (offsetValue != null) androidx.compose.ui.text.i_2.y.restore.invoke(offsetValue) as FloatPair? else null)!!
                // The third entry must be a boxed Float; an Int or Double here makes the cast
                // throw.
                val radius = quickConfig[2] as Float
                PipParamsBuilderFactory(color.packedColor, offset.packedOffset, radius)
            }
        }
}
