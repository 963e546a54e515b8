/*
 * Koin definition that builds an AuthViewModel from the GarretecAuthRepository and
 * MembershipRepository resolved in the given scope; the parameters holder is ignored.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.ui.auth.AuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AuthViewModelFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        AuthViewModel(scope.get<GarretecAuthRepository>(), scope.get<MembershipRepository>())
}
