/*
 * Used as a navigation argument's builder block, it makes the argument a string and changes
 * nothing else.
 */
package app.functions

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/** Sets a nav argument's type to String (orderNo of payment_webview). */
class OrderNoArgument(
    @JvmField val selector: Int
) : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
