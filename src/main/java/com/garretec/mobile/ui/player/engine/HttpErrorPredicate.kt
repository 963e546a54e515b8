package com.garretec.mobile.ui.player.engine

import androidx.media3.datasource.HttpDataSource

/**
 * Predicate identifying media3's [HttpDataSource.HttpDataSourceException] errors.
 */
object HttpErrorPredicate : (Any?) -> Boolean {

    /**
     * Returns `true` iff [error] is a media3
     * [HttpDataSource.HttpDataSourceException].
     */
    override fun invoke(error: Any?): Boolean {
        // Null or any other type yields false, since is never matches null.
        return error is HttpDataSource.HttpDataSourceException
    }
}
