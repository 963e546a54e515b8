/*
 * Offers a service loader a fetcher factory for ImageRequest2, built from a lazy client supplier
 * and a network supplier. It reports priority 2 for choosing among registered targets.
 */
package app.network

import app.image.ImageRequest2
import coil3.util.FetcherServiceLoaderTarget
import data.lazy.LazyClientSupplier
import transport.NetworkSupplier
import kotlin.reflect.KClass

internal class OkHttpNetworkClientLoaderTarget : FetcherServiceLoaderTarget<ImageRequest2> {

    override fun type(): KClass<ImageRequest2> = ImageRequest2::class

    override fun factory(): coil3.network.c_2.a_2 =
        coil3.network.c_2.a_2(LazyClientSupplier(0), NetworkSupplier(0), coil3.network.b_2.a)

    override fun priority(): Int = 2

}
