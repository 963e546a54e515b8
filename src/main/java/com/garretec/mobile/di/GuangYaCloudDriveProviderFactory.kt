/*
 * Koin factory that wraps the scope's GuangYaPanRepository in a GuangYaCloudDriveProvider. It
 * ignores factory parameters, so every caller gets the same wiring.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.cloud.guangya.GuangYaCloudDriveProvider
import com.garretec.tv.data.repository.GuangYaPanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GuangYaCloudDriveProviderFactory: (Scope, ParametersHolder) -> GuangYaCloudDriveProvider =
    { scope: Scope, _: ParametersHolder ->
        GuangYaCloudDriveProvider(
            repository = scope.get<GuangYaPanRepository>()
        )
    }
