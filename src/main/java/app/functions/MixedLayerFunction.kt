package app.functions

import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import org.jellyfin.sdk.api.client.extensions.B
import textmodel.TextIntValue

/**
 * Case 0 reads an API accessor from an ApiClient, case 1 wraps an Int, case 2 sets a graphics-layer
 * value to -1, case 3 returns a library scope's id; otherwise sets a builder flag.
 */
class MixedLayerFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).B()
            1 -> TextIntValue(p1 as Int)
            2 -> {
                val p = p1 as androidx.compose.ui.graphics.GraphicsLayerScope
                // Passes -1.0f; nothing else on the layer scope is changed here.
                p.t(-1.0f)
                Unit
            }

            3 -> (p1 as ResourceLibraryScopeEntity).id
            else -> {
                // Every selector above 3, and any negative one, lands here; p1 must then be this
                // builder or the cast throws.
                val quickConfig =
                    p1 as androidx.navigation.p_2
                quickConfig.b = true
                Unit
            }
        }
}
