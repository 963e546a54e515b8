package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

/** Kind 0 opens the file browser as a folder picker; otherwise delegates to the media source DAO. */
class FolderPickerOrMediaSourceLambda(private val kind: Int, private val target: Any) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // Kind 0 needs a NavHostController target and a String value; otherwise target must be a
        // String and value a SQLiteConnection.
        0 -> (target as NavHostController).navigate("file_browser/${value as String}?folderPicker=true")
        else -> com.garretec.tv.data.database.dao.MediaSourceDao_Impl
            .runRefreshVisibleItemCount(target as String, value as androidx.sqlite.SQLiteConnection)
    }
}
