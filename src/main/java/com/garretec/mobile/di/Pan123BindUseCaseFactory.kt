/*
 * Koin definition building Pan123BindUseCase from the scope's Pan123Repository and the Android
 * context registered with Koin; the parameters holder is ignored.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.domain.usecase.Pan123BindUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class Pan123BindUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        Pan123BindUseCase(scope.get<Pan123Repository>(), scope.androidContext())
}
