/*
 * Builds the help screen around a WebView that loads one topic's page. HelpTextLink opens it
 * through the top-level HelpDialog, which puts it in a full-width Dialog and passes its dismiss
 * callback on as onBack. HelpContent.HelpDialog owns two state holders, the WebView reference and
 * a load-failed flag, and hands both to HelpBody. HelpBody's factory fills the reference and its
 * web client sets the flag. The back arrow and system back read the reference to step back through
 * the page history before leaving.
 */
package com.garretec.mobile.ui.help

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.foundation.clickable
import com.garretec.mobile.ui.theme.ColorsAccessor
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garretec.mobile.R
import com.garretec.mobile.app.JellyfinApp
import com.garretec.mobile.ui.layout.settingsPane
import timber.log.Timber

/**
 * The help screen: a web page of the help site for one topic, with a back arrow that first goes
 * back inside the page, and a retry button when the page fails to load.
 */
object HelpContent {
    /** The help page address of a topic, under the app's backend. */
    fun helpUrl(topic: HelpTopic): String =
        JellyfinApp.GARRETEC_BASE_URL.trimEnd('/') + "/help/" + topic.path

    /** A link text that opens the help page of [topic] over the screen; [from] names the screen in the log. */
    @Composable
    fun HelpTextLink(
        text: String,
        topic: HelpTopic,
        from: String,
        modifier: Modifier = Modifier,
        color: Color = ColorsAccessor.colors.accent,
    ) {
        // Each link keeps its own open flag across recompositions; the click logs the topic and
        // the calling screen, then sets it.
        var open by remember { mutableStateOf(false) }
        Text(text, color = color, modifier = modifier.clickable {
            Timber.i("[Help] Open topic=%s from=%s", topic.name, from)
            open = true
        })
        // The full name picks the top-level HelpDialog, which wraps the screen in a Dialog; inside
        // this object the plain name would reach the member HelpDialog, which takes onBack, not
        // onDismiss.
        if (open) com.garretec.mobile.ui.help.HelpDialog(topic, onDismiss = { open = false })
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun HelpDialog(topic: HelpTopic, onBack: () -> Unit) {
        // Recomputed only when topic changes; with a base ending in a slash the trim keeps a
        // single slash, so CONCEPTS gives the base plus help/concepts, and HOME ends at help/.
        val url = remember(topic) { helpUrl(topic) }
        // Null until the AndroidView factory runs; while it is null, back skips the page history
        // and leaves at once.
        val webViewState = remember { mutableStateOf<WebView?>(null) }
        // Starts as not failed and is handed to HelpBody as its load-failed flag.
        val loadState = remember { mutableStateOf(false) }
        // Goes back inside the web view when possible, otherwise leaves the screen.
        val back = {
            val webView = webViewState.value
            if (webView != null && webView.canGoBack()) webView.goBack() else onBack()
        }
        // System back and the top bar's arrow share this lambda, so both step back through the
        // page history first.
        BackHandler(onBack = back)
        // The key depends only on topic.name, so renaming a HelpTopic constant changes it.
        settingsPane("help_" + topic.name, backgroundColor = Color.Transparent) {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = {
                            Text(stringResource(if (topic == HelpTopic.CHANGELOG) R.string.settings_changelog else R.string.help_title))
                        },
                        navigationIcon = {
                            IconButton(onClick = back) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.btn_back))
                            }
                        },
                    )
                },
            ) { padding ->
                Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                    // The body gets the same holders that the back lambda reads, which is how the
                    // WebView created there becomes reachable for back navigation.
                    HelpBody(webViewState, loadState, topic, url)
                }
            }
        }
    }

    @Composable
    private fun HelpBody(webViewState: MutableState<WebView?>, loadFailed: MutableState<Boolean>, topic: HelpTopic, url: String) {
        // The factory runs once, when the view is first created; with no update block,
        // recompositions do not load the page again.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    webViewClient = object : WebViewClient() {
                        override fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {
                            // Any new load, including one started by retry, clears the flag so the
                            // error overlay goes away.
                            loadFailed.value = false
                        }

                        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                            // Only a failure of the main document sets the flag; a failed image,
                            // script or inner frame leaves the page showing.
                            if (request?.isForMainFrame == true) loadFailed.value = true
                        }
                    }
                    Timber.i("[Help] open topic=%s url=%s", topic.name, url)
                    loadUrl(url)
                    // Publishing the instance here lets back and retry reach the same WebView that
                    // loaded the page.
                    webViewState.value = this
                }
            },
        )
        // Both children sit in the caller's Box, so this column is drawn over the WebView while
        // the flag is set.
        if (loadFailed.value) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The message comes from R.string.help_load_failed and does not change with the topic.
                Text(stringResource(R.string.help_load_failed))
                // Retry reloads the same address in the existing WebView; if the reference is
                // still null, the tap only logs.
                Button(onClick = {
                    Timber.i("[Help] retry topic=%s", topic.name)
                    webViewState.value?.loadUrl(url)
                }) {
                    Text(stringResource(R.string.help_retry))
                }
            }
        }
    }
}

/** The help screen of a topic shown over the current screen; back or dismiss closes it. */
@Composable
fun HelpDialog(topic: HelpTopic, onDismiss: () -> Unit) {
    // usePlatformDefaultWidth = false lets the help screen span the full width instead of the
    // platform's narrower dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        HelpContent.HelpDialog(topic, onDismiss)
    }
}
