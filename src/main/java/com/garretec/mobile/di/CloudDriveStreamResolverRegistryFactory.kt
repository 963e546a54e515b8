/*
 * Builds the CloudDriveStreamResolverRegistry from three concrete cloud-drive resolvers taken from
 * the Koin scope, so supporting another drive means defining its resolver and adding it to this
 * list.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.cloud.CloudDriveStreamResolver
import com.garretec.tv.data.cloud.CloudDriveStreamResolverRegistry
import com.garretec.tv.data.cloud.baidu.BaiduCloudDriveStreamResolver
import com.garretec.tv.data.cloud.guangya.GuangYaCloudDriveStreamResolver
import com.garretec.tv.data.cloud.pan123.Pan123StreamResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolvers are fetched one by one by concrete type rather than with getAll, so each needs its own
 * Koin definition under that exact type or resolution throws before the registry is built.
 */
val CloudDriveStreamResolverRegistryFactory: (Scope, ParametersHolder) -> CloudDriveStreamResolverRegistry =
    { scope: Scope, _: ParametersHolder ->
        CloudDriveStreamResolverRegistry(
            resolvers = listOf<CloudDriveStreamResolver>(
                scope.get<BaiduCloudDriveStreamResolver>(),
                scope.get<GuangYaCloudDriveStreamResolver>(),
                scope.get<Pan123StreamResolver>(),
            )
        )
    }
