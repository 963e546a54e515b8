/*
 * Renders the add-or-edit screen for one file source. It picks a form or a single button from the
 * route's type string and drives everything through SourceManagerViewModel's uiState. The SMB and
 * WebDAV forms keep their fields in local Compose state and fill them from uiState.editData once
 * an edit id has been loaded. Their save calls go to requestDisclaimer, which holds each call
 * until the disclaimer dialog is agreed to. The two auth types instead launch a coroutine that
 * goes through ActionIfSourceAvailable before starting auth. Three parts of the screen react to
 * state the view model sets later: saveSuccess closes the screen, sourceAwaitingImportChoice opens
 * the import choice, and membershipBlock shows the feature lock sheet.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import androidx.compose.ui.platform.testTag
import com.garretec.mobile.ui.membership.FeatureLockSheet
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.compose.viewmodel.koinViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Hosts the scaffold, the body for the route's type and both overlays. The disclaimer dialog and
 * the lock sheet are emitted after the Scaffold, and each depends only on its own state: the local
 * showFeatureLock flag or uiState.membershipBlock.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddSourceScreen(
    type: String,
    sourceId: String?,
    onBack: () -> Unit,
    onNavigateToDetail: (String) -> Unit,
    onOpenFileBrowser: () -> Unit,
    viewModel: SourceManagerViewModel? = null
) {
    // The route's names: type is the source type, sourceId the source being edited (null adds one),
    // onNavigateToDetail opens the import choice of a saved source, onOpenFileBrowser the membership
    // page. A null viewModel takes the Koin one.
    val sourceType = type
    val editId = sourceId
    val onNavigateToImportChoice = onNavigateToDetail
    val onNavigateToMembership = onOpenFileBrowser
    // Shadows the parameter so the rest of the body sees a non-null view model; koinViewModel is
    // only called when none was passed in.
    val viewModel: SourceManagerViewModel = viewModel ?: koinViewModel()
    // collectAsState recomposes on every new AddSourceUiState, while the effects below key on
    // single fields of it, so each restarts only when its own field changes.
    val uiState by viewModel.uiState.collectAsState()
    // True while the disclaimer dialog is shown; requestDisclaimer and all three dialog callbacks
    // set or clear it together with membershipBlock.
    val showFeatureLock = remember { mutableStateOf(false) }
    // Action that runs once the disclaimer dialog is confirmed
    val membershipBlock = remember { mutableStateOf<(() -> Unit)?>(null) }
    // Read here because the auth starts run inside a coroutine launched from a click, where
    // composition locals can't be read.
    val context = LocalContext.current
    // The keyboard controller is nullable, hence the safe call on hide(); clearFocus(force = true)
    // drops focus even from a field that would otherwise keep it.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Runs once for each distinct editId. A null id loads nothing, so the forms keep their
    // defaults; once the view model fills editData, the forms copy it into their fields.
    LaunchedEffect(editId) {
        editId?.let { viewModel.loadSourceForEdit(it) }
    }

    // Keyed on the flag, so it reruns each time saveSuccess changes and acts only on true. The
    // keyboard is hidden and focus cleared before navigating so the soft keyboard doesn't carry
    // over to the previous screen, and resetSaveSuccess is called before onBack.
    LaunchedEffect(uiState.saveSuccess) {
        if (uiState.saveSuccess) {
            keyboardController?.hide()
            focusManager.clearFocus(force = true)
            viewModel.resetSaveSuccess()
            onBack()
        }
    }

    // Fires when the view model names a saved source awaiting an import choice, and passes that id
    // on to the import choice route. Unlike the save-success path it also calls clearSelection,
    // and it navigates forward instead of calling onBack.
    LaunchedEffect(uiState.sourceAwaitingImportChoice) {
        uiState.sourceAwaitingImportChoice?.let {
            keyboardController?.hide()
            focusManager.clearFocus(force = true)
            viewModel.resetSaveSuccess()
            viewModel.clearSelection()
            onNavigateToImportChoice(it)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.source_settings),
                        fontWeight = FontWeight.SemiBold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        containerColor = ColorsAccessor.currentPalette().background
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Spacer(Modifier.height(8.dp))

            // Stores the given action and opens the disclaimer; the action only runs from onAgree
            // below. A second call before the dialog is answered replaces the stored action, so
            // only the latest one runs.
            val requestDisclaimer: (() -> Unit) -> Unit = { action ->
                membershipBlock.value = action
                showFeatureLock.value = true
            }

            // Matches the route's type against the private constants at the end of the file. A
            // type that matches none of them gets only the two spacers, with no form or button.
            when (sourceType) {
                // Both forms receive requestDisclaimer as onConnect, so their save buttons always
                // go through the dialog first.
                SOURCE_TYPE_SMB -> SmbSourceForm(viewModel, uiState, requestDisclaimer)
                SOURCE_TYPE_WEBDAV -> WebDavSourceForm(viewModel, uiState, requestDisclaimer)
                // These types skip the disclaimer. Auth starts with the current context, and the
                // screen closes right away without waiting for the result; the source limit is
                // checked first, as for the other types.
                SOURCE_TYPE_BAIDU -> FromScopeButton {
                    viewModel.viewModelScope.launch {
                        // Auth and onBack both sit inside the block given to
                        // ActionIfSourceAvailable, so the screen is only closed here if that block
                        // is called.
                        ActionIfSourceAvailable(viewModel, "BAIDUPAN") {
                            viewModel.startBaiduAuth(context)
                            onBack()
                        }
                    }
                }
                // Same flow as the branch above, with its own button, key string and auth call.
                SOURCE_TYPE_GUANGYA -> GuangyaSourceButton {
                    viewModel.viewModelScope.launch {
                        ActionIfSourceAvailable(viewModel, "GUANGYAPAN") {
                            viewModel.startGuangyaAuth(context)
                            onBack()
                        }
                    }
                }
            }

            Spacer(Modifier.height(32.dp))
        }
    }

    if (showFeatureLock.value) {
        // onDismiss only drops the stored action and keeps the user on this screen, while
        // onDisagree also leaves through onBack. onAgree reads the action before clearing the
        // state, because clearing first would lose it, and it falls back to onBack when no action
        // was stored.
        DisclaimerDialog(
            onDismiss = {
                showFeatureLock.value = false
                membershipBlock.value = null
            },
            onAgree = {
                val action = membershipBlock.value
                showFeatureLock.value = false
                membershipBlock.value = null
                action?.invoke() ?: onBack()
            },
            onDisagree = {
                showFeatureLock.value = false
                membershipBlock.value = null
                onBack()
            }
        )
    }

    // Shown whenever the view model sets membershipBlock, independent of the disclaimer dialog.
    // Both callbacks call clearPendingAuth, and the second one also opens the membership page
    // through the onOpenFileBrowser alias.
    uiState.membershipBlock?.let { result ->
        FeatureLockSheet(
            result.featureName,
            result.blockedMessage,
            viewModel::clearPendingAuth,
            {
                viewModel.clearPendingAuth()
                onNavigateToMembership()
            }
        )
    }
}

/**
 * Shows one description line and a full-width accent button whose click goes straight to the
 * caller; it keeps no state of its own.
 */
@Composable
fun FromScopeButton(onClick: () -> Unit) {
    Text(
        text = stringResource(R.string.baidu_add_source_desc),
        color = ColorsAccessor.currentPalette().textSecondary,
        style = MaterialTheme.typography.bodyMedium
    )
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            containerColor = ColorsAccessor.currentPalette().accent
        )
    ) {
        Text(stringResource(R.string.baidu_source_card_title))
    }
}

/**
 * Same layout as FromScopeButton with its own strings; the caller supplies the whole click
 * behaviour.
 */
@Composable
fun GuangyaSourceButton(onClick: () -> Unit) {
    Text(
        text = stringResource(R.string.guangya_add_source_desc),
        color = ColorsAccessor.currentPalette().textSecondary,
        style = MaterialTheme.typography.bodyMedium
    )
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            containerColor = ColorsAccessor.currentPalette().accent
        )
    ) {
        Text(stringResource(R.string.guangya_source_card_title))
    }
}

/**
 * Holds each SMB field in its own remembered state, starting from empty text and port 445. When
 * the button's action runs, all fields go to saveSmbSource as strings. The state lives in this
 * composable, so it resets whenever the parent stops showing this branch.
 */
@Composable
fun SmbSourceForm(
    viewModel: SourceManagerViewModel,
    uiState: AddSourceUiState,
    onConnect: (() -> Unit) -> Unit
) {
    var displayName by remember { mutableStateOf("") }
    var host by remember { mutableStateOf("") }
    // The port is kept as text. This form never parses it, and the Number keyboard only changes
    // the soft keyboard layout, so pasted text of any kind still reaches saveSmbSource unchanged.
    var port by remember { mutableStateOf("445") }
    var shareName by remember { mutableStateOf("") }
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    val editData = uiState.editData
    // Keyed on the editData instance. When the view model supplies edit data, all six fields are
    // overwritten at once, and typing after that stays until a different editData arrives. A null
    // editData changes nothing.
    LaunchedEffect(editData) {
        uiState.editData?.let {
            displayName = it.displayName
            host = it.host
            port = it.port
            shareName = it.shareName
            username = it.username
            password = it.password
        }
    }

    OutlinedTextField(
        value = displayName,
        onValueChange = { displayName = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_name)) },
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    OutlinedTextField(
        value = host,
        onValueChange = { host = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_host)) },
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    OutlinedTextField(
        value = port,
        onValueChange = { port = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_port)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    OutlinedTextField(
        value = shareName,
        onValueChange = { shareName = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_share_name)) },
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    OutlinedTextField(
        value = username,
        onValueChange = { username = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_username)) },
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    // The trailing icon flips passwordVisible, which switches between plain text and
    // PasswordVisualTransformation; only the display changes, never the stored password.
    OutlinedTextField(
        value = password,
        onValueChange = { password = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_password)) },
        trailingIcon = {
            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                Icon(
                    if (passwordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                    contentDescription = null
                )
            }
        },
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    // uiState.error is shared with the WebDAV form, so whatever message the view model last set
    // appears under whichever form is open.
    uiState.error?.let {
        Text(
            text = it,
            color = Color.Red,
            style = MaterialTheme.typography.bodySmall
        )
    }

    // The click doesn't save directly: the save call is wrapped in a lambda and handed to
    // onConnect. The delegated fields are read when that lambda runs, which is after the user
    // agrees in the dialog.
    Button(
        onClick = {
            onConnect {
                viewModel.saveSmbSource(displayName = displayName, host = host, port = port, shareName = shareName, username = username, password = password)
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = !uiState.isSaving,
        colors = ButtonDefaults.buttonColors(
            containerColor = ColorsAccessor.currentPalette().accent
        )
    ) {
        // While isSaving is true the button is disabled and shows a 20 dp spinner in place of the
        // label, so no second save can start from it.
        if (uiState.isSaving) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
                color = MaterialTheme.colorScheme.onPrimary
            )
        } else {
            Text(text = stringResource(R.string.webdav_test_save))
        }
    }
}

/**
 * Same pattern as SmbSourceForm, plus a protocol picker and a path field. It starts at HTTP, port
 * 80 and path /dav, and passes everything as strings to saveWebDavSource.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebDavSourceForm(
    viewModel: SourceManagerViewModel,
    uiState: AddSourceUiState,
    onConnect: (() -> Unit) -> Unit
) {
    var displayName by remember { mutableStateOf("") }
    var protocol by remember { mutableStateOf("HTTP") }
    var host by remember { mutableStateOf("") }
    var port by remember { mutableStateOf("80") }
    var path by remember { mutableStateOf("/dav") }
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    // Open state of the protocol menu only; it is never saved.
    var protocolMenuExpanded by remember { mutableStateOf(false) }
    val editData = uiState.editData
    // Copies protocol and port exactly as stored, so an edited source keeps a custom port; only a
    // later pick from the menu resets the port.
    LaunchedEffect(editData) {
        uiState.editData?.let {
            displayName = it.displayName
            protocol = it.protocol
            host = it.host
            port = it.port
            path = it.path
            username = it.username
            password = it.password
        }
    }

    OutlinedTextField(
        value = displayName,
        onValueChange = { displayName = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_name)) },
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    // The box toggles protocolMenuExpanded when the anchor is tapped, and menuAnchor ties the
    // read-only field to the menu so the menu opens under it.
    ExposedDropdownMenuBox(
        expanded = protocolMenuExpanded,
        onExpandedChange = { protocolMenuExpanded = it }
    ) {
        // readOnly with an empty onValueChange means the protocol can only change through the menu
        // items, never by typing.
        OutlinedTextField(
            value = protocol,
            onValueChange = {},
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = protocolMenuExpanded) },
            modifier = Modifier.menuAnchor().fillMaxWidth()
        )
        ExposedDropdownMenu(
            expanded = protocolMenuExpanded,
            onDismissRequest = { protocolMenuExpanded = false }
        ) {
            // Picking a protocol also overwrites the port with that protocol's default, 80 for
            // HTTP and 443 for HTTPS, even if it was already selected. For example, with HTTPS on
            // port 8443, choosing HTTPS again sets the port to 443.
            DropdownMenuItem(
                text = { Text("HTTP") },
                onClick = {
                    protocol = "HTTP"
                    port = "80"
                    protocolMenuExpanded = false
                }
            )
            DropdownMenuItem(
                text = { Text("HTTPS") },
                onClick = {
                    protocol = "HTTPS"
                    port = "443"
                    protocolMenuExpanded = false
                }
            )
        }
    }

    // KeyboardType.Uri only picks the soft keyboard layout; the host text is not checked here.
    OutlinedTextField(
        value = host,
        onValueChange = { host = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_host)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    OutlinedTextField(
        value = port,
        onValueChange = { port = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_port)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    // Starts as /dav and is sent exactly as typed; no slash is added or removed here.
    OutlinedTextField(
        value = path,
        onValueChange = { path = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.webdav_path_placeholder)) },
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    OutlinedTextField(
        value = username,
        onValueChange = { username = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_username)) },
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    OutlinedTextField(
        value = password,
        onValueChange = { password = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.add_source_password)) },
        trailingIcon = {
            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                Icon(
                    if (passwordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                    contentDescription = null
                )
            }
        },
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = ColorsAccessor.currentPalette().accent,
            focusedLabelColor = ColorsAccessor.currentPalette().accent,
            cursorColor = ColorsAccessor.currentPalette().accent,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            focusedTextColor = ColorsAccessor.currentPalette().textPrimary
        )
    )

    uiState.error?.let {
        Text(
            text = it,
            color = Color.Red,
            style = MaterialTheme.typography.bodySmall
        )
    }

    // Same disclaimer-gated save as the SMB form; protocol is sent as the menu's text, either HTTP
    // or HTTPS.
    Button(
        onClick = {
            onConnect {
                viewModel.saveWebDavSource(displayName = displayName, protocol = protocol, host = host, port = port, path = path, username = username, password = password)
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = !uiState.isSaving,
        colors = ButtonDefaults.buttonColors(
            containerColor = ColorsAccessor.currentPalette().accent
        )
    ) {
        if (uiState.isSaving) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
                color = MaterialTheme.colorScheme.onPrimary
            )
        } else {
            Text(text = stringResource(R.string.webdav_test_save))
        }
    }
}

/**
 * Type strings matched by the when in AddSourceScreen; a route must pass exactly one of these,
 * case included, to get a form or button.
 */
private const val SOURCE_TYPE_SMB = "smb"
private const val SOURCE_TYPE_WEBDAV = "webdav"
private const val SOURCE_TYPE_BAIDU = "baidupan"
private const val SOURCE_TYPE_GUANGYA = "guangyapan"
