/*
 * Builds the app's Coil ImageLoader from the Koin scope. It reuses the registered disk cache and
 * network fetcher factory, and adds SMB fetching and cache keying for String data. It also chooses
 * an animated-image decoder based on the Android version and registers SVG decoding. A new loader
 * is built on every invocation.
 */
package com.garretec.mobile.di

import android.os.Build
import coil3.ImageLoader
import coil3.disk.DiskCache
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.network.NetworkFetcher
import coil3.request.CachePolicy
import coil3.svg.SvgDecoder
import coil3.util.Logger
import com.garretec.mobile.ui.common.SmbImageFetcherFactory
import com.garretec.mobile.ui.common.SmbImageKeyer
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import imageloading.CoilLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ImageLoaderFactory : (Scope, ParametersHolder) -> ImageLoader {
    override fun invoke(scope: Scope, holder: ParametersHolder): ImageLoader = ImageLoader.Builder(scope.androidContext()).apply {
        extras[coil3.d_2.a] = false
        logger(CoilLogger(Logger.Level.Error))
        diskCachePolicy(CachePolicy.ENABLED)
        // The lambda defers resolving the DiskCache until Coil first needs it.
        diskCache { scope.get<DiskCache>() }
        components {
            add(scope.get<NetworkFetcher.Factory>())

            // This factory is registered for String data, so string image sources are offered to
            // the SMB fetcher alongside the network fetcher.
            add(
                SmbImageFetcherFactory(
                    connectionPool = scope.get<SmbConnectionPool>(),
                    configResolver = scope.get<SmbConfigResolver>(),
                ),
                String::class,
            )
            // Adds a keyer that derives cache keys for String data.
            add(SmbImageKeyer(), String::class)

            // AnimatedImageDecoder is based on ImageDecoder, which exists from API 28 (P). Older
            // devices fall back to GifDecoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(AnimatedImageDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }

            add(SvgDecoder.Factory())
        }
    }.build()
}
