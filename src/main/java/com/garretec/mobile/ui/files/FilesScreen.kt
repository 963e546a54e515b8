/*
 * Builds the Files tab. FilesScreen reads the view model's uiState and lays out a Scaffold with
 * the top bar and FilesContent. On top of that it draws dialogs and sheets, each shown only while
 * its own state field is set. To add a source, the top bar's add button shows the type dialog. A
 * chosen type then leads to one of three paths: a storage permission detour through app settings,
 * navigation to the add-source form, or a 123pan OAuth bind. The bind opens a browser, reports the
 * return to the view model, and then shows a binding, error or success state. SourceCard and
 * SourceSheet draw one source and its action menu.
 */
package com.garretec.mobile.ui.files

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.garretec.mobile.R
import com.garretec.mobile.data.plex.PlexTokenInvalidNotifier
import com.garretec.mobile.ui.membership.FeatureLockSheet
import com.garretec.mobile.ui.navigation.LocalFloatingTabBarClearance
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.entity.isIndexedLocalMediaSource
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.platform.testTag
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun FilesScreen(
    onNavigateToAddSource: (String, String?) -> Unit,
    onNavigateToFileBrowser: (String) -> Unit,
    onNavigateToInitialImportChoice: (String) -> Unit,
    onNavigateToScrapeFolderManagement: (String) -> Unit,
    onNavigateToAddScrapeFolders: (String) -> Unit,
    onDismissSheet: (() -> Unit)?,
    onNavigateToMembership: () -> Unit,
    onAddSourceClick: (() -> Unit)?,
    viewModel: FilesViewModel? = null,
) {
    // The routes pass null: the Koin view model of the tab is used then.
    val viewModel: FilesViewModel = viewModel ?: filesTabViewModel()
    // Every dialog below is driven by this snapshot, so it recomposes whenever the view model
    // emits a new state.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // This is held only with remember, not in the view model or saved state, so the permission
    // dialog is lost if the screen is recreated.
    var showPermissionDialog by remember { mutableStateOf(false) }
    val koinScope = currentKoinScope()
    // Keyed on the scope, so the notifier is looked up once and not on every recomposition.
    val plexTokenInvalidNotifier = remember(koinScope) { koinScope.get<PlexTokenInvalidNotifier>() }
    val snackbarHostState = remember { SnackbarHostState() }

    // Offers to re-add a Plex source whose token has become invalid
    LaunchedEffect(plexTokenInvalidNotifier) {
        // showSnackbar suspends until the snackbar is dismissed or its action is tapped, so
        // invalid-token events are handled one after another.
        plexTokenInvalidNotifier.tokenInvalid.collect { event ->
            val result = snackbarHostState.showSnackbar(
                message = "Plex: ${event.host}",
                actionLabel = context.getString(R.string.files_edit_source),
            )
            if (result == SnackbarResult.ActionPerformed) {
                // Passing the event's source id opens the form for that existing Plex source
                // rather than a new one.
                onNavigateToAddSource("plex", event.sourceId)
            }
        }
    }

    // Used to open the app's settings page. When the user comes back, the permission is checked
    // again, and the explanation dialog appears only if it is still not granted. If it was
    // granted, nothing more happens here.
    val storagePermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (ContextCompat.checkSelfPermission(context, localMediaReadPermission) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            showPermissionDialog = true
        }
    }
    // The activity result is ignored. Any return from the browser is reported to the view model
    // with a null argument.
    val pan123OAuthLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        viewModel.onPan123WebAuthReturned(null)
    }
    // The same clearance lifts the snackbar above the floating tab bar and is passed to the
    // content for its own spacing.
    val bottomBarHeight = LocalFloatingTabBarClearance.current

    // contentWindowInsets is zero, so the Scaffold adds no system-bar padding of its own.
    Scaffold(
        topBar = { FilesTopBar(viewModel = viewModel) },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.padding(bottom = bottomBarHeight),
            )
        },
        containerColor = ColorsAccessor.currentPalette().background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        FilesContent(
            innerPadding = innerPadding,
            bottomBarHeight = bottomBarHeight,
            state = uiState,
            viewModel = viewModel,
            onNavigateToFileBrowser = onNavigateToFileBrowser,
            onNavigateToInitialImportChoice = onNavigateToInitialImportChoice,
            onNavigateToScrapeFolderManagement = onNavigateToScrapeFolderManagement,
            onNavigateToAddScrapeFolders = onNavigateToAddScrapeFolders,
            onNavigateToAddSource = onNavigateToAddSource,
        )
    }

    // Hiding the sheet comes first in every branch, so the type dialog never stays open behind a
    // settings page, a form or a bind.
    if (uiState.showAddSheet) {
        SourceTypeDialog(
            onDismiss = { viewModel.hideAddSheet() },
            onSelectType = { type ->
                viewModel.hideAddSheet()
                if (isIndexedLocalMediaSource(type) &&
                    ContextCompat.checkSelfPermission(context, localMediaReadPermission) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // A local type without read permission sends the user to the app details
                    // settings page instead of the form, so the permission can be granted there.
                    try {
                        storagePermissionLauncher.launch(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null),
                            ),
                        )
                    } catch (e: ActivityNotFoundException) {
                        // If no activity handles the settings intent, the dialog at least explains
                        // why the source can't be added.
                        showPermissionDialog = true
                    }
                } else {
                    // A null id means a new source of this type is being added. 123pan binds
                    // through the backend's OAuth session instead of a form.
                    if (type == "pan123") viewModel.startBindPan123() else onNavigateToAddSource(type, null)
                }
            },
        )
    }

    // A non-null block means a feature is locked. Both actions clear the transient flags so the
    // sheet does not reappear, and only one of them also navigates to the membership screen.
    uiState.membershipBlock?.let { block ->
        FeatureLockSheet(
            featureName = block.featureName,
            message = block.blockedMessage,
            onDismiss = viewModel::clearTransientFlags,
            onGoToMembership = {
                viewModel.clearTransientFlags()
                onNavigateToMembership()
            },
        )
    }

    // Keyed on the URL, this launches once per new non-null value. Setting the same URL again does
    // not restart the effect, and null does nothing.
    LaunchedEffect(uiState.pan123OAuthUrl) {
        val url = uiState.pan123OAuthUrl ?: return@LaunchedEffect
        try {
            // ACTION_VIEW hands the URL to a browser. The launcher above runs when that activity
            // returns.
            pan123OAuthLauncher.launch(Intent(Intent.ACTION_VIEW, url.toUri()))
        } catch (e: ActivityNotFoundException) {
            // No app can open the URL, so only a short toast is shown.
            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

    // While a bind is in progress, this dialog blocks the screen, and both dismissing and pressing
    // cancel call cancelPan123Bind.
    if (uiState.isBindingPan123) {
        AlertDialog(
            onDismissRequest = { viewModel.cancelPan123Bind() },
            confirmButton = {
                TextButton(onClick = { viewModel.cancelPan123Bind() }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.files_pan123_binding_title)) },
            text = { Text(stringResource(R.string.files_pan123_binding)) },
        )
    }

    // A non-null error opens the failure dialog. OK clears the error, and when a login is required
    // it also calls onAddSourceClick if one was passed.
    uiState.pan123BindError?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.clearPan123Error() },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.clearPan123Error()
                        if (uiState.isPan123BindRequiresLogin) {
                            // When onAddSourceClick is null, OK only clears the error.
                            onAddSourceClick?.invoke()
                        }
                    },
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = if (uiState.isPan123BindRequiresLogin) {
                {
                    TextButton(onClick = { viewModel.clearPan123Error() }) {
                        Text(stringResource(android.R.string.cancel))
                    }
                }
            } else {
                // Without a login requirement the dialog has a single OK button.
                null
            },
            title = { Text(stringResource(R.string.files_pan123_bind_failed)) },
            text = { Text(message) },
        )
    }

    // After the toast, clearBindFlags resets the flag. The key then goes back to false, so a later
    // success flips it to true again and triggers a new toast.
    LaunchedEffect(uiState.isPan123BindJustSucceeded) {
        val succeeded = uiState.isPan123BindJustSucceeded
        if (!succeeded) return@LaunchedEffect
        Toast.makeText(
            context,
            if (succeeded) R.string.files_pan123_bind_success else R.string.files_pan123_bind_failed,
            Toast.LENGTH_SHORT,
        ).show()
        viewModel.clearBindFlags()
    }

    // Shown when the permission is still missing after the settings round trip, or when settings
    // could not be opened.
    if (showPermissionDialog) {
        AlertDialog(
            onDismissRequest = { showPermissionDialog = false },
            confirmButton = {
                TextButton(onClick = { showPermissionDialog = false }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = { Text(stringResource(R.string.files_storage_permission_title)) },
            text = { Text(stringResource(R.string.files_storage_permission_message)) },
        )
    }

    // The dialog stays up as long as sourceToDelete is non-null. Confirming passes this exact
    // source to deleteSource.
    uiState.sourceToDelete?.let { source ->
        AlertDialog(
            onDismissRequest = { viewModel.cancelDeleteSource() },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteSource(source) }) {
                    Text(stringResource(R.string.files_source_delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.cancelDeleteSource() }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.files_delete_source_title)) },
            text = { Text(stringResource(R.string.files_delete_source_message, source.name)) },
        )
    }
}

/**
 * Draws one source as a card showing its name, an overflow button and scrape stats, and owns that
 * card's action sheet. Tapping the card calls onClick. Each sheet action closes the sheet before
 * calling its callback. Scanning is blocked twice while isScanning is true: the button is disabled
 * and the callback is skipped.
 */
@Composable
fun SourceCard(
    entity: MediaSourceEntity,
    scanState: ScanState,
    isScanning: Boolean,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onScrape: () -> Unit,
    onMetadata: () -> Unit,
    onDelete: () -> Unit,
    onScan: () -> Unit,
) {
    var showSheet by remember { mutableStateOf(false) }
    // Any sign of past work counts. For example, lastScanned null, itemCount 0 and scrapedCount 3
    // still gives true, which makes the metadata entry appear.
    val isScanned = entity.lastScanned != null || entity.itemCount > 0 || entity.scrapedCount > 0
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = ColorsAccessor.currentPalette().surface),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = entity.name,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f),
                )
                // showSheet lives in this card's composition, so each card opens only its own
                // sheet.
                IconButton(onClick = { showSheet = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = null)
                }
            }
            Text(
                text = scrapeStatsText(scanState),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
    // Every type except BAIDUPAN, GUANGYAPAN and PAN123 is passed as non-cloud, and only those
    // types get the scrape entry.
    if (showSheet) {
        SourceSheet(
            sourceName = entity.name,
            isLocalSource = entity.type.isIndexedLocalMediaSource(),
            isScanned = isScanned,
            isNonCloudSource = entity.type != SourceType.BAIDUPAN &&
                entity.type != SourceType.GUANGYAPAN &&
                entity.type != SourceType.PAN123,
            onDismiss = { showSheet = false },
            onEdit = {
                showSheet = false
                onEdit()
            },
            onScrape = {
                showSheet = false
                onScrape()
            },
            onMetadata = {
                showSheet = false
                onMetadata()
            },
            onDelete = {
                showSheet = false
                onDelete()
            },
            onScan = {
                showSheet = false
                if (!isScanning) {
                    // This second check covers a tap that lands as isScanning turns true, before
                    // the disabled button recomposes.
                    onScan()
                }
            },
            scanEnabled = !isScanning,
        )
    }
}

/**
 * Edit and delete are always listed. Metadata appears only once the source counts as scanned,
 * scrape only for the non-cloud flag, and scan only for local sources. Scan is disabled, not
 * hidden, when scanEnabled is false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SourceSheet(
    sourceName: String,
    isLocalSource: Boolean,
    isScanned: Boolean,
    isNonCloudSource: Boolean,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onScrape: () -> Unit,
    onMetadata: () -> Unit,
    onDelete: () -> Unit,
    onScan: () -> Unit,
    scanEnabled: Boolean,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = ColorsAccessor.currentPalette().surfaceHigh,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(text = sourceName, style = MaterialTheme.typography.titleMedium)
            TextButton(onClick = onEdit) { Text(stringResource(R.string.files_source_edit)) }
            if (isScanned) {
                TextButton(onClick = onMetadata) { Text(stringResource(R.string.files_source_metadata)) }
            }
            if (isNonCloudSource) {
                TextButton(onClick = onScrape) { Text(stringResource(R.string.files_source_scrape)) }
            }
            if (isLocalSource) {
                TextButton(onClick = onScan, enabled = scanEnabled) {
                    Text(stringResource(R.string.files_source_scan))
                }
            }
            TextButton(onClick = onDelete) { Text(stringResource(R.string.files_source_delete)) }
        }
    }
}

/**
 * Picks the string by skippedCount. With completed 40, total 50, failed 3 and skipped 2, it uses
 * the four-argument "failed and skipped" text. With skipped 0, the skipped figure is left out and
 * the three-argument text is used.
 */
@Composable
fun scrapeStatsText(state: ScanState): String =
    if (state.skippedCount > 0) {
        stringResource(
            R.string.files_scrape_stats_failed_skipped,
            state.completedCount,
            state.totalCount,
            state.failedCount,
            state.skippedCount,
        )
    } else {
        stringResource(
            R.string.files_scrape_stats_failed,
            state.completedCount,
            state.totalCount,
            state.failedCount,
        )
    }

/** Storage permission is asked only for the phone's own folders (LOCAL sources). */
private fun isIndexedLocalMediaSource(type: String): Boolean = type.equals(SourceType.LOCAL.name, ignoreCase = true)

/** The read permission local media sources need on this Android version. */
private val localMediaReadPermission: String
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 (TIRAMISU), reading video needs this media permission, while older versions
        // use the general storage read permission.
        Manifest.permission.READ_MEDIA_VIDEO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

/**
 * The Files tab's view model, held by the activity rather than the tab's route: the folder
 * picker's route scans the chosen scopes through it, so the tab's cards show that scan.
 */
@Composable
internal fun filesTabViewModel(): FilesViewModel =
    koinViewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity)

/** The Files tab's title bar; its add button opens the source type sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FilesTopBar(viewModel: FilesViewModel) {
    // The test tag lets UI tests find the add button. The button only sets a view model flag, and
    // FilesScreen then shows the type dialog from uiState.
    TopAppBar(
        title = { Text(stringResource(R.string.files_title)) },
        actions = {
            IconButton(onClick = { viewModel.showAddSheet() }, modifier = Modifier.testTag("files_add_source")) {
                Icon(Icons.Default.Add, contentDescription = stringResource(R.string.files_add_source))
            }
        },
    )
}
