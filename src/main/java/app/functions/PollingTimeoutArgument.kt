/*
 * Used as a navigation argument's builder block, it makes the argument an Int, so the route's
 * value is parsed as an integer.
 */
package app.functions

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/** Declares a nav argument as Int (pollingTimeoutSeconds of payment_webview). */
class PollingTimeoutArgument(
    @JvmField val selector: Int
) : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        // The nullable flag is left as it is.
        p1.type = NavType.IntType
    }
}
