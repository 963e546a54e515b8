/*
 * Provides a new UploadLogUseCase on each injection, combining the log upload API with the log
 * repository, and holds a composable label for the add-source port string.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.data.log.LogUploadApi
import com.garretec.mobile.domain.usecase.UploadLogUseCase
import org.koin.core.annotation.Factory

@Factory
fun uploadLogUseCase(
    api: LogUploadApi,
    logRepository: LogRepository,
): UploadLogUseCase {
    return UploadLogUseCase(api, logRepository)
}

internal val addSourcePortLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.add_source_port))
}
