/*
 * Defines two composables that show the GuangYa auth hint title and message from string resources.
 * It also holds a Koin factory lambda that builds BaiduAuthUseCase from the scope's
 * BaiduTokenManager and Android context, ignoring factory parameters.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.tv.data.repository.BaiduTokenManager
import com.garretec.tv.domain.usecase.BaiduAuthUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GUANGYA_AUTH_HINT_MESSAGE: @Composable () -> Unit =
    {
        Text(
            text = stringResource(R.string.guangya_auth_hint_message),
        )
    }

val GUANGYA_AUTH_HINT_TITLE: @Composable () -> Unit =
    {
        Text(
            text = stringResource(R.string.guangya_auth_hint_title),
        )
    }

/**
 * Resolution throws if BaiduTokenManager has no definition or the Koin application was started
 * without an Android context.
 */
val BaiduAuthUseCaseFactory: (Scope, ParametersHolder) -> BaiduAuthUseCase =
    { scope: Scope, _: ParametersHolder ->
        BaiduAuthUseCase(tokenManager = scope.get<BaiduTokenManager>(), context = scope.androidContext())
    }
