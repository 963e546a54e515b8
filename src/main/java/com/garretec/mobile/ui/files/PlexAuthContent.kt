/*
 * Renders the Plex add-source screen as one Box that fills the padded area, choosing its content
 * from the current PlexAuthStep in uiState. Each step maps to one composable whose callbacks go
 * back to PlexSourceViewModel. uiState is read through State.value, so a step change recomposes
 * this content.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

@Composable
fun PlexAuthContent(
    viewModel: PlexSourceViewModel,
    context: Context,
    uiState: State<AddPlexSourceUiState>,
    padding: PaddingValues,
) {
    // imePadding comes after the scaffold padding, so the soft keyboard does not cover the token
    // and server forms.
    Box(modifier = Modifier.fillMaxSize().padding(padding).imePadding()) {
        // The step is bound to a val so the smart casts in the is branches can read pin, authUrl
        // and servers.
        when (val step = uiState.value.step) {
            // In the intro, the manual-token action calls setRetryStep, while cancel stops polling
            // and resets.
            PlexAuthStep.Idle -> PlexAuthIntro(
                errorMessage = uiState.value.error,
                onStartManualToken = { viewModel.setRetryStep() },
                onCancel = { viewModel.cancelPollingAndReset() },
            )

            is PlexAuthStep.PinCreated -> PlexAuthWaiting(
                pin = step.pin,
                authUrl = step.authUrl,
                onOpenAuthUrl = {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(step.authUrl)),
                    )
                },
                onCancel = { viewModel.cancelPollingAndReset() },
            )

            // Polling, Discovering and Saving show only a title and wire no callbacks here.
            PlexAuthStep.Polling -> SectionTitle("等待 Plex 授权中...")

            PlexAuthStep.Discovering -> SectionTitle("发现 Plex 服务器中...")

            PlexAuthStep.Saving -> SectionTitle("保存中...")

            is PlexAuthStep.ServerList -> ServerList(
                servers = step.servers,
                onSelect = viewModel::selectServer,
            )

            // Cancel in the manual token and manual server forms calls setRetryStep, not
            // cancelPollingAndReset.
            PlexAuthStep.ManualToken -> TokenInputForm(
                error = uiState.value.error,
                onTokenChanged = viewModel::setCurrentAuthToken,
                onCancel = { viewModel.setRetryStep() },
            )

            // onConnect and onUseDefaultToken both pass url and token to the same
            // connectManualServer call, so the view model cannot tell them apart.
            PlexAuthStep.ManualServer -> ServerAddressForm(
                error = uiState.value.error,
                plexUsername = uiState.value.plexUsername,
                showHttpWarning = uiState.value.showHttpWarning,
                onConnect = { url, token -> viewModel.connectManualServer(url, token) },
                onUseDefaultToken = { url, token -> viewModel.connectManualServer(url, token) },
                onCancel = { viewModel.setRetryStep() },
            )
        }
    }
}
