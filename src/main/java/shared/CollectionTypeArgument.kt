/*
 * A navigation argument setup that delegates to optionalString, so collectionType is configured
 * like the optional argument of the series detail route.
 */
package shared

import androidx.navigation.NavArgumentBuilder
import com.garretec.mobile.ui.navigation.optionalString

/** collectionType of file_browser: optional. */
class CollectionTypeArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = builder.optionalString()
}
