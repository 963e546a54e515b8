/*
 * A closed set of singleton states for search and page phase. SourcesUpdater moves NoSources and
 * Failed back to Ready.
 */
package com.garretec.mobile.ui.discover

sealed class SearchStatus {
    object Idle : SearchStatus()

    object Searching : SearchStatus()

    object Ready : SearchStatus()

    object Failed : SearchStatus()

    object Empty : SearchStatus()

    object Results : SearchStatus()

    object Loading : SearchStatus()

    object NoSources : SearchStatus()
}
