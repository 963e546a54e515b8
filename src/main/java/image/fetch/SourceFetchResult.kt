/*
 * Fetch result carrying undecoded image source data, an optional MIME type and its data source.
 */
package image.fetch

import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import decode.DataSource

data class SourceFetchResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource
) : FetchResult
