/*
 * Supplies a Pan123CloudDriveProvider whose only dependency, its repository, is resolved by type
 * from the Koin scope; the parameters holder is not read.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.cloud.pan123.Pan123CloudDriveProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class Pan123CloudDriveProviderFactory : Function2<Scope, ParametersHolder, Pan123CloudDriveProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): Pan123CloudDriveProvider {
        return Pan123CloudDriveProvider(repository = scope.get())
    }
}
