/*
 * Creates the Coil image disk cache in its own folder under the app cache directory. Its size
 * comes from a fixed byte cap, not from a share of the free space.
 */
package com.garretec.mobile.di

import coil3.disk.DiskCache
import kotlin.jvm.functions.Function0
import okio.Path.Companion.toPath
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

class ImageDiskCacheFactory(
    val scope: Scope,
) : Function0<DiskCache> {
    override fun invoke(): DiskCache {
        val imageCacheDir = scope.androidContext().cacheDir.resolve("image_cache_mobile")
        // Creates the folder up front if it is missing, including any absent parents.
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs()
        }
        return DiskCache.Builder()
            .directory(imageCacheDir.absolutePath.toPath())
            .maxSizePercent(0.0)
            // Fixed 500 MB cap
            .maxSizeBytes(524288000L)
            .build()
    }
}
