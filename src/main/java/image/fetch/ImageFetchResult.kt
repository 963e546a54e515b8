/*
 * Fetch result carrying a decoded image, its sampling flag and its data source.
 */
package image.fetch

import coil3.Image
import coil3.fetch.FetchResult
import decode.DataSource

data class ImageFetchResult(
    val image: Image,
    val isSampled: Boolean,
    val dataSource: DataSource
) : FetchResult
