/*
 * Kind 0 receives a LazyListScope and passes scope.f the list size, a key lookup, a content lookup
 * and CountryReleaseItem, all reading the same list. Any other kind treats items as a source id
 * and returns selectBySourceId's result for the given SQLite connection.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.sqlite.SQLiteConnection
import com.garretec.tv.data.database.dao.ResourceLibraryScopeDao_Impl

class DetailListOrQuery(
    val kind: Int,
    val items: Any
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val scope = arg as LazyListScope
            val keySelector = com.garretec.mobile.di.AiSubtitleSystemFactory(1)
            val compList = items as List<*>
            scope.f(
                compList.size,
                KeyedItemLookup(keySelector, compList),
                NullItemContentLookup(compList),
                i0.h_2(true, 2039820996, CountryReleaseItem(compList, compList))
            )
            Unit
        }
        else -> ResourceLibraryScopeDao_Impl.selectBySourceId(items as String, arg as SQLiteConnection)
    }
}
