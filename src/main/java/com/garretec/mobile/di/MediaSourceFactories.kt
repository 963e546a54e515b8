/*
 * Combines two composable UI pieces with one Koin factory: a small metadata-only label styled from
 * the current palette, and a back-arrow icon tinted with the primary color. It also holds a
 * factory that builds EmbyRemoteVersionProvider from the Emby TMDB use case and the source and
 * credentials repositories. The UI pieces read colors from ColorsAccessor, while the factory reads
 * only from the scope.
 */
package com.garretec.mobile.di

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.data.detail.version.EmbyRemoteVersionProvider
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.mobile.ui.allmedia.getPrimaryColor
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Small "metadata only" badge label.
val METADATA_ONLY_LABEL: @Composable () -> Unit =
    {
        Text(
            text = "\u4ec5\u5143\u6570\u636e",
            color = ColorsAccessor.currentPalette().labelText,
            fontSize = 10.sp,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }

/**
 * Factory parameters are ignored, and all three dependencies must have definitions or resolution
 * throws.
 */
val EMBY_REMOTE_VERSION_PROVIDER: (Scope, ParametersHolder) -> EmbyRemoteVersionProvider =
    { scope: Scope, _: ParametersHolder ->
        EmbyRemoteVersionProvider(
            scope.get<ResolveEmbyTmdbMediaUseCase>(),
            scope.get<MediaSourceRepository>(),
            scope.get<NetworkCredentialsRepository>(),
        )
    }

/**
 * Despite the name, this only draws the icon and takes no click handler, so the surrounding button
 * must supply the action.
 */
val ArrowBackCallback: @Composable () -> Unit =
    {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.add_source_back),
            tint = ColorsAccessor.getPrimaryColor(),
        )
    }
