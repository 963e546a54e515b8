/*
 * Creates PlexSourceViewModel from eight constructor arguments. Each argument is resolved by its
 * parameter type from the Koin scope, and injection-time parameters are ignored.
 */
package com.garretec.mobile.di

import com.garretec.mobile.ui.files.PlexSourceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlexSourceViewModelFactory : Function2<Scope, ParametersHolder, PlexSourceViewModel>
    {
  override fun invoke(scope: Scope, params: ParametersHolder): PlexSourceViewModel =
      PlexSourceViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
          scope.get())
}
