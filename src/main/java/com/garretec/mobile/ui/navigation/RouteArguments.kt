/*
 * Each class here configures one outer-route argument when it is applied to a NavArgumentBuilder.
 * Required ones set only a type, while optional ones go through the two extensions at the end, so
 * every optional string and every flag gets the same settings.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

// Argument setups of the outer routes (AppNavGraphBuilder). A required path value is a plain
// string; an optional query value is a nullable string that reads as null when left out, or a
// flag that reads as false.

/** embySourceId of the item detail route: optional. */
class EmbySourceIdArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = builder.optionalString()
}

/** listId of mdb_list/{listId}: an Int (MdbListDetailViewModel reads it so). */
class ListIdArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    /**
     * IntType parses the path segment into an Int, so a route such as mdb_list/42 hands the screen
     * the number 42 rather than the text.
     */
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.IntType }
}

/** endpoint of ranking_list/{endpoint}. */
class EndpointArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}

/** type of add_source/{type}. */
class SourceTypeArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}

/** sourceId of add_source: optional (given when an existing source is edited). */
class AddSourceIdArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = builder.optionalString()
}

/** categoryName of file_browser: optional. */
class CategoryNameArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = builder.optionalString()
}

/** setupImport of file_browser: a flag, false when left out. */
class SetupImportArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = builder.optionalFlag()
}

/** folderPicker of file_browser: a flag, false when left out. */
class FolderPickerArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = builder.optionalFlag()
}

/** mediaType of all_media/{mediaType}. */
class AllMediaTypeArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}

/** genreId of all_media: optional. */
class GenreIdArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = builder.optionalString()
}

/** sourceId of scrape_folder_manager/{sourceId}. */
class ScrapeSourceIdArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}

/** fileName of markdown_viewer/{fileName}/{title}. */
class FileNameArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}

/**
 * nullable must be true here, because Navigation rejects a null default on an argument that is not
 * nullable when the argument is built. A query that leaves the value out then yields null.
 */
internal fun NavArgumentBuilder.optionalString() {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

/**
 * BoolType cannot be nullable, so the default stands in for a missing query value: a route without
 * folderPicker reads false, while folderPicker=true reads true. Having a default also lets the
 * route match without the value.
 */
internal fun NavArgumentBuilder.optionalFlag() {
    type = NavType.BoolType
    defaultValue = false
}
