package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.garretec.tv.data.database.dao.MediaDao_Impl
import androidx.sqlite.SQLiteConnection

/** Kind 0 opens the scrape folder manager, 1 stores a float in [target], otherwise delegates to [MediaDao_Impl]. */
class ScrapeFolderDispatcher(private val kind: Int, private val target: Any) : (Any?) -> Any? {
    /**
     * The casts depend on kind: NavHostController with String, MutableState<Float> with Float, or
     * MediaDao_Impl with SQLiteConnection.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (target as NavHostController).navigate("scrape_folder_manager/${value as String}")
        1 -> { (target as MutableState<Float>).value = value as Float
            // Returns Unit so the float branch also yields a value.
            Unit }
        else -> { MediaDao_Impl.runWithConnection(target as MediaDao_Impl, value as SQLiteConnection)
              }
    }
}
