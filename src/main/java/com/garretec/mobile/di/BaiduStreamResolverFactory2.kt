/*
 * Builds the Baidu cloud-drive stream resolver for Koin from the Android context and the
 * BaiduPanRepository of the resolving scope.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.cloud.baidu.BaiduCloudDriveStreamResolver
import com.garretec.tv.data.repository.BaiduPanRepository
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaiduStreamResolverFactory2 : Function2<Scope, ParametersHolder, BaiduCloudDriveStreamResolver> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BaiduCloudDriveStreamResolver {
        // Both lookups use the scope passed in, with no qualifier or parameters, so Koin throws
        // here if either definition is missing.
        return BaiduCloudDriveStreamResolver(scope.androidContext(), scope.get(BaiduPanRepository::class, null, null))
    }
}
