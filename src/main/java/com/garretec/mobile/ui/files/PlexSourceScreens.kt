/*
 * Builds the Compose screens for adding or editing a Plex media source, all driven by the step
 * held in PlexSourceViewModel's uiState. PlexSourceScreens collects that state and shows one
 * sub-screen for each PlexAuthStep. Each sub-screen only reports user actions through callbacks,
 * and the host forwards them to the view model, which moves the step along. Form fields keep their
 * drafts in local remembered state, while errors, the account name and the HTTP-warning flag come
 * from uiState. The PIN waiting screen can open an in-app WebView whose client logs page loads and
 * errors with the query string removed.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.ui.help.HelpTopic
import com.garretec.mobile.ui.help.HelpContent
import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.garretec.mobile.R
import com.garretec.mobile.data.plex.PlexPin
import com.garretec.mobile.data.plex.PlexServerInfo
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.centeredOffset
import com.garretec.mobile.ui.membership.FeatureLockSheet
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * 添加 Plex 媒体源：授权、手动输入 Token、服务器发现与选择。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlexSourceScreens(
    sourceId: String?,
    onBack: () -> Unit,
    onNavigateToMembership: () -> Unit,
    viewModel: PlexSourceViewModel? = null,
) {
    // A view model passed in by the caller takes priority; otherwise Koin supplies one, so callers
    // such as tests can provide their own instance.
    val vm = viewModel ?: koinViewModel<PlexSourceViewModel>()
    val editId = sourceId
    val uiState by vm.uiState.collectAsState()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on editId, so the source is loaded once for each distinct id rather than on every
    // recomposition; a null id means add mode and nothing is loaded.
    LaunchedEffect(editId) { if (editId != null) vm.loadSourceForEdit(editId) }

    // Keyed on saveSuccess, so this runs whenever the flag changes but acts only when it is true:
    // it hides the keyboard, calls clearState, and only then leaves through onBack.
    LaunchedEffect(uiState.saveSuccess) {
        if (uiState.saveSuccess) {
            keyboardController?.hide()
            vm.clearState()
            onBack()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (editId == null) "添加 Plex" else "编辑 Plex") },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } },
            )
        },
        containerColor = ColorsAccessor.colors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // The step is bound to a val so the is-branches can smart-cast it and read pin,
            // authUrl or servers directly.
            when (val step = uiState.step) {
                // The intro's secondary button and both manual buttons on the server form all go
                // through setRetryStep.
                PlexAuthStep.Idle -> PlexAuthIntro(
                    error = uiState.error,
                    onPrimary = { vm.startPlexAuth(context) },
                    onSecondary = { vm.setRetryStep() },
                )
                // Leaving token entry calls the same cancelPollingAndReset that abandons a PIN
                // wait.
                PlexAuthStep.ManualToken -> TokenInputForm(
                    error = uiState.error,
                    onConfirm = { token -> vm.authWithToken(token) },
                    onBack = { vm.cancelPollingAndReset() },
                )
                is PlexAuthStep.PinCreated -> PlexAuthWaiting(
                    pin = step.pin,
                    authUrl = step.authUrl,
                    onCancel = { vm.cancelPollingAndReset() },
                    onManualConfirm = { vm.confirmManualAuth() },
                )
                // connectServer is the first attempt; connectManualServer is sent only from the
                // confirm dialog, which appears while uiState.showHttpWarning is true.
                PlexAuthStep.ManualServer -> ServerAddressForm(
                    error = uiState.error,
                    accountName = uiState.plexUsername,
                    showConfirmDialog = uiState.showHttpWarning,
                    onConnect = { url, name -> vm.connectServer(url, name) },
                    onConfirmConnect = { url, name -> vm.connectManualServer(url, name) },
                    onManualAuth = { vm.setRetryStep() },
                )
                is PlexAuthStep.ServerList -> ServerList(
                    servers = step.servers,
                    onSelect = { vm.selectServer(it) },
                )
                // The three busy steps share one full-screen spinner and differ only in their
                // caption.
                PlexAuthStep.Polling -> LoadingContent("等待 Plex 授权中...")
                PlexAuthStep.Discovering -> LoadingContent("发现 Plex 服务器中...")
                PlexAuthStep.Saving -> LoadingContent("保存中...")
            }
        }
    }

    // Drawn whenever membershipBlock is set, whatever the step; both exits call clearError, and
    // the membership path calls it before navigating away.
    uiState.membershipBlock?.let { result ->
        FeatureLockSheet(
            featureName = result.featureName,
            message = result.blockedMessage,
            onDismiss = vm::clearError,
            onGoToMembership = { vm.clearError(); onNavigateToMembership() },
        )
    }
}

/** 服务器列表 — 含 DIRECT vs RELAY 标签。 */
@Composable
fun ServerList(
    servers: List<PlexServerInfo>,
    onSelect: (PlexServerInfo) -> Unit,
) {
    // No item key is given, so rows are tracked by their position in servers.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(servers) { server ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelect(server) },
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = ColorsAccessor.colors.surface),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = server.name,
                            style = MaterialTheme.typography.bodyLarge,
                            color = ColorsAccessor.colors.textPrimary,
                        )
                        // take(8) shows at most eight characters, so "abcdef1234" renders as "ID:
                        // abcdef12…"; a shorter id is shown whole but still gets the ellipsis.
                        Text(
                            text = "ID: ${server.machineIdentifier.take(8)}…",
                            style = MaterialTheme.typography.bodySmall,
                            color = ColorsAccessor.colors.textSecondary,
                        )
                        // relay 警告
                        if (server.isRelay) {
                            // This warning line is added only for relay servers, so direct entries
                            // stay two lines tall.
                            Text(
                                text = "⚠ 中继连接（可能限速 ~1-2Mbps，需 Plex Pass）",
                                style = MaterialTheme.typography.bodySmall,
                                color = Color(0xFFFF9800),
                            )
                        }
                    }
                    // 连接类型标签：DIRECT / RELAY
                    Text(
                        text = when {
                            // isRelay is the only input: true gives an orange RELAY label,
                            // anything else a green DIRECT one, and the orange matches the relay
                            // warning text.
                            server.isRelay -> "RELAY"
                            else -> "DIRECT"
                        },
                        style = MaterialTheme.typography.labelSmall,
                        color = when {
                            server.isRelay -> Color(0xFFFF9800)
                            else -> Color(0xFF4CAF50)
                        },
                    )
                }
            }
        }
    }
}

/** 全屏加载状态：进度圈 + 提示文字。 */
@Composable
fun LoadingContent(message: String) {
    // Shared by the Polling, Discovering and Saving steps; it fills the whole area and centers the
    // spinner above its caption.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = ColorsAccessor.colors.accent)
            Spacer(Modifier.height(12.dp))
            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium,
                color = ColorsAccessor.colors.textSecondary,
            )
        }
    }
}

/**
 * Landing view for the Idle step. onPrimary is the Plex authorization button and onSecondary is
 * the manual-token button; a non-null error is shown in a tinted card below them.
 */
@Composable
fun PlexAuthIntro(
    error: String?,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
) {
    // Applies the same centeredOffset horizontal padding for MediaSourceContentMaxWidth as the
    // other forms here, followed by a fixed 24dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = centeredOffset(LayoutDimensions.MediaSourceContentMaxWidth))
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HelpContent.HelpTextLink(
            text = stringResource(R.string.help_add_form_link),
            topic = HelpTopic.ADD_FAILED,
            from = "add_source_plex",
        )
        Text(
            text = "Plex 媒体服务器",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            color = ColorsAccessor.colors.textPrimary,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "通过 Plex PIN 流程登录授权，自动发现并选择可访问的服务器",
            style = MaterialTheme.typography.bodyMedium,
            color = ColorsAccessor.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))
        Button(
            onClick = onPrimary,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = ColorsAccessor.colors.accent),
        ) { Text("Plex 授权") }
        Spacer(Modifier.height(12.dp))
        TextButton(onClick = onSecondary) { Text("手动输入 Token") }
        // The spacer and error card are composed only while error is non-null, so both appear and
        // disappear together.
        error?.let {
            Spacer(Modifier.height(16.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = ColorsAccessor.colors.error.copy(alpha = 0.15f),
                ),
            ) {
                Text(
                    text = it,
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color = ColorsAccessor.colors.error,
                )
            }
        }
    }
}

@Composable
fun TokenInputForm(
    error: String?,
    onConfirm: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The draft lives only in remembered local state, so it is lost if this form leaves
    // composition; onConfirm receives it exactly as typed, with no trimming.
    var token by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = centeredOffset(LayoutDimensions.MediaSourceContentMaxWidth))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "手动输入 Token",
            style = MaterialTheme.typography.titleLarge,
            color = ColorsAccessor.colors.textPrimary,
        )
        Text(
            text = "在可访问 plex.tv 的环境中用浏览器登录 app.plex.tv，开发者工具 → Application → Local Storage → 复制 myPlexAccessToken",
            style = MaterialTheme.typography.bodySmall,
            color = ColorsAccessor.colors.textSecondary,
        )
        // The password transformation masks the characters on screen and requests a password
        // keyboard, but the stored value stays plain text.
        OutlinedTextField(
            value = token,
            onValueChange = { token = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Token") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = ColorsAccessor.colors.textPrimary,
                unfocusedTextColor = ColorsAccessor.colors.textPrimary,
                focusedBorderColor = ColorsAccessor.colors.accent,
            ),
        )
        error?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodySmall,
                color = Color.Red,
            )
        }
        // Enabled only for non-blank input, so a token made only of spaces cannot be submitted.
        Button(
            onClick = { onConfirm(token) },
            modifier = Modifier.fillMaxWidth(),
            enabled = token.isNotBlank(),
            colors = ButtonDefaults.buttonColors(containerColor = ColorsAccessor.colors.accent),
        ) { Text("保存") }
        TextButton(onClick = onBack) { Text("返回") }
    }
}

/**
 * 服务器手动输入表单。
 * 用户输入服务器地址和名称后连接；需要确认时弹出对话框。
 */
@Composable
fun ServerAddressForm(
    error: String?,
    accountName: String?,
    showConfirmDialog: Boolean,
    onConnect: (String, String) -> Unit,
    onConfirmConnect: (String, String) -> Unit,
    onManualAuth: () -> Unit,
) {
    // Four drafts are kept: the two visible fields, plus a pending copy of them filled on each
    // Connect tap.
    var serverUrl by remember { mutableStateOf("") }
    var serverName by remember { mutableStateOf("") }
    // pendingUrl and pendingName freeze what was submitted, so the confirm dialog resends those
    // values even if the fields are edited while it is open.
    var pendingUrl by remember { mutableStateOf("") }
    var pendingName by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = centeredOffset(LayoutDimensions.MediaSourceContentMaxWidth))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "输入服务器地址",
            style = MaterialTheme.typography.titleLarge,
            color = ColorsAccessor.colors.textPrimary,
        )
        Text(
            text = "格式：http://ip:32400 或 https://host:port",
            style = MaterialTheme.typography.bodySmall,
            color = ColorsAccessor.colors.textSecondary,
        )
        // The account line appears only when the host passes a non-null plexUsername.
        if (accountName != null) {
            Text(
                text = "已通过 Plex 账号 $accountName 授权，Token 已就绪，只需输入服务器地址",
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFF4CAF50),
            )
        }
        OutlinedTextField(
            value = serverUrl,
            onValueChange = { serverUrl = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("服务器地址") },
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = ColorsAccessor.colors.textPrimary,
                unfocusedTextColor = ColorsAccessor.colors.textPrimary,
                focusedBorderColor = ColorsAccessor.colors.accent,
            ),
        )
        OutlinedTextField(
            value = serverName,
            onValueChange = { serverName = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("服务器名称") },
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = ColorsAccessor.colors.textPrimary,
                unfocusedTextColor = ColorsAccessor.colors.textPrimary,
                focusedBorderColor = ColorsAccessor.colors.accent,
            ),
        )
        error?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodySmall,
                color = Color.Red,
            )
        }
        // Connect needs a non-blank address; the name may be blank and is forwarded unchanged.
        Button(
            onClick = {
                pendingUrl = serverUrl
                pendingName = serverName
                onConnect(serverUrl, serverName)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = serverUrl.isNotBlank(),
            colors = ButtonDefaults.buttonColors(containerColor = ColorsAccessor.colors.accent),
        ) { Text("连接") }
        TextButton(onClick = onManualAuth) { Text("手动输入") }
    }
    // Visibility follows the host's flag, not local state. onDismissRequest does nothing, so
    // tapping outside or pressing back leaves the dialog open; only its two buttons act, and
    // cancel goes to the same onManualAuth as the manual button.
    if (showConfirmDialog) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(onClick = { onConfirmConnect(pendingUrl, pendingName) }) { Text("确认") }
            },
            dismissButton = {
                TextButton(onClick = onManualAuth) { Text("取消") }
            },
            title = { Text("确认连接") },
            text = { Text("确认使用该服务器地址？") },
        )
    }
}

/**
 * Shows the PIN code and offers the in-app authorization page; onCancel and onManualConfirm go to
 * the host, while opening and closing the WebView is handled locally.
 */
@Composable
fun PlexAuthWaiting(
    pin: PlexPin,
    authUrl: String,
    onCancel: () -> Unit,
    onManualConfirm: () -> Unit,
) {
    // While this flag is true, the early return below replaces the whole waiting layout with the
    // WebView; closing the WebView resets the flag and brings this layout back.
    var showWebView by remember { mutableStateOf(false) }
    if (showWebView) {
        PlexAuthSection(
            authUrl = authUrl,
            onClose = { showWebView = false },
        )
        return
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = centeredOffset(LayoutDimensions.MediaSourceContentMaxWidth))
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "等待授权",
            style = MaterialTheme.typography.titleLarge,
            color = ColorsAccessor.colors.textPrimary,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "在下方应用内授权页完成登录（无需跳出 App）",
            style = MaterialTheme.typography.bodyMedium,
            color = ColorsAccessor.colors.textSecondary,
        )
        Spacer(Modifier.height(24.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = ColorsAccessor.colors.surface),
        ) {
            // Of the PIN, only its code is displayed.
            Text(
                text = pin.code,
                modifier = Modifier.padding(16.dp),
            )
        }
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = { showWebView = true },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = ColorsAccessor.colors.accent),
        ) { Text("打开授权页") }
        Spacer(Modifier.height(12.dp))
        TextButton(onClick = onCancel) { Text("取消") }
        Spacer(Modifier.height(12.dp))
        TextButton(onClick = onManualConfirm) { Text("已完成") }
        Spacer(Modifier.height(16.dp))
        // The spinner and caption only signal waiting; this composable does no polling itself.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = ColorsAccessor.colors.accent,
        )
        Text(
            text = "正在等待授权...",
            style = MaterialTheme.typography.bodySmall,
            color = ColorsAccessor.colors.textSecondary,
        )
    }
}

// ────────────────────────────────────────────────────────────────────────
// Plex 授权 WebView
// ────────────────────────────────────────────────────────────────────────

/** 应用内 WebView 授权页，顶部带返回栏。 */
@Composable
fun PlexAuthSection(
    authUrl: String,
    onClose: () -> Unit,
) {
    val context: Context = LocalContext.current
    // Holds the live WebView that AndroidView's update callback hands over, so BackHandler can
    // check its history.
    var webView by remember { mutableStateOf<WebView?>(null) }

    // System back first steps back through the WebView's own history and closes the section only
    // when nothing is left; before the first update webView is null, so back closes immediately.
    BackHandler {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else onClose()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorsAccessor.colors.surface)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The toolbar arrow closes the section directly, without stepping back through
            // history.
            IconButton(onClick = onClose) { Text("←") }
            Text(
                text = "Plex 授权",
                style = MaterialTheme.typography.titleMedium,
                color = ColorsAccessor.colors.textPrimary,
            )
        }
        // factory creates, configures and loads the WebView when this view enters composition;
        // update runs after it and on each recomposition, and only publishes the instance to
        // webView.
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // The settings and client are applied before loadUrl, so the first load
                    // already uses them and its pageStarted is logged.
                    webViewClient = PlexAuthWebViewClient()
                    loadUrl(authUrl)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            update = { webView = it },
        )
    }
}

/**
 * WebViewClient：记录授权页加载与错误日志（URL 去掉查询参数）。
 */
class PlexAuthWebViewClient : WebViewClient() {
    /**
     * Each override logs and then calls super, so page handling stays the WebViewClient default.
     */
    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: android.graphics.Bitmap?,
    ) {
        Timber.i("[PlexAuth] webview pageStarted: ${url?.substringBefore('?', url)}")
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Timber.i("[PlexAuth] webview pageFinished: ${url?.substringBefore('?', url)}")
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        // The request URL is trimmed the same way, falling back to an empty string when there is
        // no URL; isMainFrame shows whether the failure hit the page itself or one of its
        // subresources.
        Timber.w(
            "[PlexAuth] webview onReceivedError: url=${request?.url?.toString()?.substringBefore('?', request?.url?.toString() ?: "")}, code=${error?.errorCode}, desc=${error?.description}, isMainFrame=${request?.isForMainFrame}"
        )
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: android.webkit.SslErrorHandler?,
        error: android.net.http.SslError?,
    ) {
        // SslError.url is logged whole, without the query trimming used above; passing to super
        // keeps the WebViewClient default, which cancels the load.
        Timber.w(
            "[PlexAuth] webview sslError: primaryError=${error?.primaryError}, url=${error?.url}"
        )
        super.onReceivedSslError(view, handler, error)
    }
}
