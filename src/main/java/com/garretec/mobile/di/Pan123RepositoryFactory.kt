/*
 * Constructs a new Pan123Repository on each call, using the API client and media source repository
 * resolved from the Koin scope. The parameters holder is ignored.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.network.pan123.Pan123GarretecApi
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.Pan123Repository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class Pan123RepositoryFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any = Pan123Repository(
        api = scope.get<Pan123GarretecApi>(),
        mediaSourceRepository = scope.get<MediaSourceRepository>(),
    )
}
