/*
 * Creates a BaiduPanRepository from three constructor arguments. Koin resolves each one by its
 * parameter type from the calling scope, and any injection-time parameters are not read.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.repository.BaiduPanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BaiduPanRepositoryFactory : Function2<Scope, ParametersHolder, BaiduPanRepository> {
  override fun invoke(scope: Scope, params: ParametersHolder): BaiduPanRepository =
      BaiduPanRepository(scope.get(), scope.get(), scope.get())
}
