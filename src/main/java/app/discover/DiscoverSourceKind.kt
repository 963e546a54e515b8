/*
 * Lists the kinds a DiscoverSource can take; LOCAL_AGGREGATED is its default.
 */
package app.discover

enum class DiscoverSourceKind {
    LOCAL_AGGREGATED,
    EMBY,
    RANKINGS,
    MDBLIST,
    TRAILERS,
}
