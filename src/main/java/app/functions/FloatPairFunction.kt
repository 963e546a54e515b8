package app.functions

import org.jellyfin.sdk.api.client.extensions.V
import units.FailureContentLambda
import units.MeasureKind
import units.SpUnits

/** Case 0 reads an API accessor from an ApiClient; otherwise restores a sized unit value. */
class FloatPairFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).V()
            else ->
                // A saved `false` stands for the unspecified value.
                if (p1 == false) {
                    FailureContentLambda(FailureContentLambda.UNSPECIFIED)
                } else {
                    // Any value other than false must be a list holding a Float size, then a saved
                    // kind; a null kind or null restore throws through !!.
                    val quickConfig = p1 as List<*>
                    val size = quickConfig[0] as Float
                    val kindValue = quickConfig[1]
                    val saver = androidx.compose.ui.text.i_2.x
                    val kind =
                        (if (kindValue != null) saver.restore.invoke(kindValue) as MeasureKind? else null)!!
                    // Only the kind's type bits are combined with the size.
                    FailureContentLambda(SpUnits.of(size, kind.typeBits))
                }
        }
}
