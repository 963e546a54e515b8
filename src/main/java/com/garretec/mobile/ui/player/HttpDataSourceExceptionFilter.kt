/*
 * Predicate that reports whether an exception is Media3's HttpDataSourceException or one of its
 * subclasses.
 */
package com.garretec.mobile.ui.player

import androidx.media3.datasource.HttpDataSource

private class HttpDataSourceExceptionFilter : (Exception) -> Boolean {

    override fun invoke(exception: Exception): Boolean = exception is HttpDataSource.HttpDataSourceException
}
