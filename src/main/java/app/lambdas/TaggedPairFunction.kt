/*
 * Acts as a two-argument lambda chosen by tag: tag 0 turns the FloatPair argument into a
 * two-element list, the reverse of TaggedUtilFunction tag 0, and any other tag builds a repository
 * from the receiver scope.
 */
package app.lambdas

import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.scanner.MediaScopeRepository
import org.koin.core.scope.Scope
import textstyle.FloatPair

/**
 * Two-argument function that runs one of several small bodies, chosen by [tag].
 */
class TaggedPairFunction(@JvmField val tag: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, argument: Any?): Any? = when (tag) {
        0 -> {
            val pair = argument as FloatPair
            arrayOf(
                pair.first,
                pair.second,
            ).asList()
        }
        else -> {
            val scope = receiver as Scope
            // Resolves the database from the Koin scope with no qualifier or parameters, and the
            // second argument is unused here.
            MediaScopeRepository(scope.get<AppDatabase>(AppDatabase::class, null, null))
        }
    }
}
