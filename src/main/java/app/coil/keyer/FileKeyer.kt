/*
 * Keys local file image requests (no scheme or the file scheme, with a non-null source) by the
 * request text plus the file's last-modified time from the options' file system, so an edited file
 * gets a new key. It returns null for other schemes, for file-scheme android_asset paths, when
 * coil3.c_2.a rejects the options, or when no file path resolves.
 */
package app.coil.keyer

import coil3.key.Keyer
import filesystem.FsPath
import image.ArtworkScraper
import app.image.ImageRequest2
import imageoptions.ImageSizeInfo

public class FileKeyer : Keyer<Any> {

    override public fun key(data: Any, options: ImageSizeInfo): String? {
        val imageRequest = data as ImageRequest2
        val scheme = imageRequest.scheme
        if ((scheme == null || scheme == "file") && imageRequest.source != null) {
            // A null scheme skips the android_asset test: only file-scheme requests whose first
            // path segment is android_asset are excluded here.
            if ((imageRequest.scheme != "file" || ArtworkScraper.pathSegments(imageRequest).firstOrNull() != "android_asset") &&
                coil3.c_2.a(options, coil3.request.b_2.c)
            ) {
                val path = ArtworkScraper.filePath(imageRequest)
                if (path != null) {
                    // Include the last modified time in the key to invalidate files that have changed on disk.
                    val metadata = options.fileSystem.metadata(FsPath.Companion.fromString(path))
                    return "$imageRequest-${metadata.lastModifiedMillis}"
                }
            }
        }
        return null
    }
}
