/*
 * Provides a single GuangYaCloudDriveStreamResolver backed by GuangYaPanRepository, and defines
 * the composable back-arrow icon for the add-source screen.
 */
package com.garretec.mobile.di

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.tv.data.cloud.guangya.GuangYaCloudDriveStreamResolver
import com.garretec.tv.data.repository.GuangYaPanRepository
import org.koin.core.annotation.Single

@Single
fun guangYaResolver(guangYaPanRepository: GuangYaPanRepository): GuangYaCloudDriveStreamResolver =
    GuangYaCloudDriveStreamResolver(guangYaPanRepository)

/**
 * The AutoMirrored arrow flips in right-to-left layouts, and its description comes from a string
 * resource so screen readers announce it in the current locale.
 */
internal val addSourceBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.add_source_back))
}
