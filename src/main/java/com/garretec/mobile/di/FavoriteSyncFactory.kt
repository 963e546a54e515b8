/*
 * Builds a FavoriteSyncManager from dependencies resolved in the Koin scope, and provides a
 * composable that shows the password prompt text.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.data.garretec.FavoriteSyncManager
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.tv.data.repository.LocalMediaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resources.R

class FavoriteSyncFactory(val mode: Int) {
    fun invoke(scope: Scope, holder: ParametersHolder): Any = FavoriteSyncManager(
        favoriteDao = scope.get<LocalMediaRepository>(),
        authApi = scope.get<GarretecAuthApi>(),
        authProvider = { scope.get() },
    )

    @Composable
    fun PasswordField() {
        Text(text = stringResource(R.string.input_password))
    }
}
