/*
 * Creates FileSourcesViewModel from five constructor arguments. Each argument is resolved by its
 * type from the Koin scope, and any injection-time parameters are not read.
 */
package com.garretec.mobile.di

import com.garretec.mobile.ui.files.FileSourcesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FileSourcesViewModelFactory : Function2<Scope, ParametersHolder, FileSourcesViewModel>
    {
  override fun invoke(scope: Scope, params: ParametersHolder): FileSourcesViewModel =
      FileSourcesViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
