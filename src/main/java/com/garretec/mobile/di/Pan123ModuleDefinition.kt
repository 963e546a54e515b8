/*
 * Builds a Pan123StreamResolver around the Pan123Repository resolved from the Koin scope, and
 * provides a composable that shows the username prompt text.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.tv.data.cloud.pan123.Pan123StreamResolver
import com.garretec.tv.data.repository.Pan123Repository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.garretec.mobile.R

class Pan123ModuleDefinition(val mode: Int) {
    fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Koin throws here if the scope cannot provide a Pan123Repository.
        val repo = scope.get<Pan123Repository>()
        return Pan123StreamResolver(repo)
    }

    @Composable
    fun Content() {
        Text(text = stringResource(R.string.input_username))
    }
}
