/*
 * Creates MediaSourceAddViewModel from six constructor arguments. Each argument is resolved by its
 * parameter type from the Koin scope, and injection-time parameters are not read.
 */
package com.garretec.mobile.di

import com.garretec.mobile.ui.files.MediaSourceAddViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SourceEditViewModelFactory : Function2<Scope, ParametersHolder, MediaSourceAddViewModel>
    {
  override fun invoke(scope: Scope, params: ParametersHolder): MediaSourceAddViewModel =
      MediaSourceAddViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
