/*
 * Shows the add-or-edit form for a media server source, with the fields held in remembered local
 * state. Given a source id, the view model loads edit data, and a second effect copies it into the
 * fields. Saving goes through a disclaimer dialog that calls saveEmbySource. A membership block
 * shows a lock sheet, and a successful save runs fileBrowserExitEffect to leave.
 */
package com.garretec.mobile.ui.files

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.runtime.collectAsState
import com.garretec.mobile.ui.membership.FeatureLockSheet
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.compose.viewmodel.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileBrowserScreen(
    sourceId: String?,
    onBack: () -> Unit,
    onNavigateToMembership: () -> Unit,
    viewModel: MediaSourceAddViewModel? = null,
) {
    // An injected view model is used first; only without one is it resolved from Koin.
    val viewModel = viewModel ?: koinViewModel<MediaSourceAddViewModel>()
    val sourceKey = sourceId
    // uiState is the live State handed to the exit effect; state is this composition's snapshot
    // and drives everything else.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val (serverName, setServerName) = remember { mutableStateOf("") }
    // Defaults for a new source are protocol "HTTP" and port "8096"; the prefill below replaces
    // them when editing.
    val (serverAddress, setServerAddress) = remember { mutableStateOf("HTTP") }
    val (user, setUser) = remember { mutableStateOf("") }
    val (port, setPort) = remember { mutableStateOf("8096") }
    val (pathSubfolder, setPathSubfolder) = remember { mutableStateOf("") }
    val (password, setPassword) = remember { mutableStateOf("") }
    val (isPasswordVisible, setIsPasswordVisible) = remember { mutableStateOf(false) }
    val (webdavPasswordVisible, setWebdavPasswordVisible) = remember { mutableStateOf(false) }
    val (showDisclaimer, setShowDisclaimer) = remember { mutableStateOf(false) }
    val (deniedSdCardMessage, setDeniedSdCardMessage) = remember { mutableStateOf<String?>(null) }

    // Read here because fileBrowserExitEffect is a plain function and cannot read composition
    // locals itself.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Runs again if sourceId changes; for a null id nothing loads and the defaults stay.
    LaunchedEffect(sourceKey) {
        if (sourceKey != null) SourceEditLoader(viewModel, sourceKey).load()
    }
    // Keyed on editData, so the prefill runs again only when the edit data changes, not on every
    // uiState update.
    // Without editData, the fields keep whatever values they already hold. The password is never
    // prefilled, so an edit always starts with it empty (PrefillServerFormLambda).
    LaunchedEffect(state.editData) {
        state.editData?.let { data ->
            setServerName(data.displayName)
            setServerAddress(data.protocol)
            // user receives the host and pathSubfolder the username; the save below reads them
            // back the same way.
            setUser(data.host)
            setPort(data.port)
            setPathSubfolder(data.username)
            setPassword("")
        }
    }

    val backgroundColor = ColorsAccessor.colors.background
    // The title picks the add or edit string by whether sourceKey is null; the back arrow calls
    // onBack directly, with no cleanup.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(if (sourceKey == null) R.string.add_source_emby else R.string.add_source_edit_emby)) },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } },
            )
        },
        containerColor = backgroundColor,
    ) { innerPadding ->
        AddSourceFormContent(
            innerPadding,
            state,
            sourceKey,
            serverName,
            setServerName,
            serverAddress,
            setServerAddress,
            user,
            setUser,
            port,
            setPort,
            pathSubfolder,
            setPathSubfolder,
            password,
            setPassword,
            isPasswordVisible,
            setIsPasswordVisible,
            webdavPasswordVisible,
            setWebdavPasswordVisible,
            showDisclaimer,
            setShowDisclaimer,
            deniedSdCardMessage,
            setDeniedSdCardMessage,
        )
    }
    // Dismiss only closes the dialog. Agreeing saves; disagreeing closes it and leaves the screen.
    if (showDisclaimer) {
        DisclaimerDialog(
            onDismiss = remember(viewModel) { { setShowDisclaimer(false) } },
            // Agreeing saves what the form holds (SavePlexSourceAction); the screen leaves once the
            // save succeeds.
            onAgree = {
                setShowDisclaimer(false)
                viewModel.saveEmbySource(
                    sourceId = sourceKey,
                    serverUrl = "${serverAddress.lowercase()}://$user:$port",
                    username = pathSubfolder,
                    password = password,
                    displayName = serverName,
                )
            },
            onDisagree = remember(onBack) {
                {
                    setShowDisclaimer(false)
                    onBack()
                }
            },
        )
    }
    // Both exits call clearError; going to membership clears it before navigating.
    state.membershipBlock?.let { result ->
        FeatureLockSheet(
            featureName = result.featureName,
            message = result.blockedMessage,
            onDismiss = viewModel::clearError,
            onGoToMembership = {
                viewModel.clearError()
                onNavigateToMembership()
            },
        )
    }
    // Also runs on first composition, but fileBrowserExitEffect does nothing unless saveSuccess is
    // true, so the screen leaves only after a save.
    LaunchedEffect(state.saveSuccess) {
        fileBrowserExitEffect(keyboardController, focusManager, viewModel, onBack, state = uiState)
    }
}
