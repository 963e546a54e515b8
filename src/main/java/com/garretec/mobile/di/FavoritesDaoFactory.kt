/*
 * Supplies FavoritesDao by asking the scope's AppDatabase for it, and defines a composable that
 * shows the add-source protocol label from string resources.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.dao.FavoritesDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Requires AppDatabase to be defined in the same Koin graph, or resolution throws.
 */
val FavoritesDaoFactory: (Scope, ParametersHolder) -> FavoritesDao =
    { scope: Scope, _: ParametersHolder ->
        scope.get<AppDatabase>().favoritesDao()
    }

val ADD_SOURCE_PROTOCOL: @Composable () -> Unit =
    {
        Text(
            text = stringResource(R.string.add_source_protocol),
        )
    }
