/*
 * Wires MdbListDetailViewModel with the detail use case and a SavedStateHandle from the scope, so
 * the scope must supply a SavedStateHandle when this view model is resolved.
 */
package com.garretec.mobile.di

import androidx.lifecycle.SavedStateHandle
import com.garretec.mobile.domain.discover.GetMdbListDetailUseCase
import com.garretec.mobile.ui.discover.mdblist.MdbListDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun mdbListDetailViewModelDefinition(scope: Scope, parameters: ParametersHolder) = MdbListDetailViewModel(
    getMdbListDetailUseCase = scope.get<GetMdbListDetailUseCase>(),
    savedStateHandle = scope.get<SavedStateHandle>(),
)
