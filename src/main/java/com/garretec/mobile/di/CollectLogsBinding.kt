/*
 * Provides a new CollectLogsUseCase over the LogRepository on every injection, since @Factory does
 * not share instances. Also holds a composable label showing the add-source host placeholder
 * string.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.domain.usecase.CollectLogsUseCase
import org.koin.core.annotation.Factory

@Factory
fun collectLogsUseCase(logRepository: LogRepository): CollectLogsUseCase {
    return CollectLogsUseCase(logRepository)
}

internal val addSourceHostPlaceholderLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.add_source_host_placeholder))
}
