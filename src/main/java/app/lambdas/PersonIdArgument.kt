/*
 * Used as the personId argument's builder block; it sets only the nav type and keeps every other
 * default.
 */
package app.lambdas

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * The personId argument of person_detail/{personId}: a string (PersonRoute parses it to an Int).
 */
class PersonIdArgument(@JvmField val tag: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(arg: NavArgumentBuilder) {
        arg.type = NavType.StringType
    }
}
