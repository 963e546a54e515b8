/*
 * Koin definition, held as a single object, that builds an ImageCache from the container's Android
 * context; it throws when Koin was started without one.
 */
package com.garretec.mobile.di

import com.garretec.tv.util.ImageCache
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ImageCacheFactory : Function2<Scope, ParametersHolder, ImageCache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageCache {
        return ImageCache(scope.androidContext())
    }
}
