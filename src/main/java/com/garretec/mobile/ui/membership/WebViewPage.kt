/*
 * Shows a full-screen page with a top bar, holding a back button and a centred title, above a
 * WebView. A progress spinner covers the WebView while loading. A single loading state is created
 * here and passed into the web view factory, and the spinner reads that same state.
 */
package com.garretec.mobile.ui.membership

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.garretec.mobile.ui.theme.AppTheme

@Composable
fun WebViewPage(title: String, url: String, cacheEnabled: Boolean = false, onBack: () -> Unit) {
    // The MutableState object itself is passed to the factory so that code outside this composable
    // can flip it. The delegate below only gives convenient reads here.
    val isLoading = remember { mutableStateOf(true) }
    var loading by isLoading
    // A timestamp query parameter forces the page to be fetched fresh
    val loadUrl = remember(cacheEnabled, url) {
        if (cacheEnabled) {
            Uri.parse(url).buildUpon()
                .appendQueryParameter("_wv", System.currentTimeMillis().toString())
                .build()
                .toString()
        } else {
            url
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(AppTheme.colors.surface),
        ) {
            IconButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.CenterStart),
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppTheme.colors.textPrimary)
            }
            Text(
                title,
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.textPrimary,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // A weight of 1f gives the web area all the height left below the 54dp bar.
        Box(modifier = Modifier.weight(1f)) {
            // AndroidView calls the factory only when it first creates the view, and update is
            // empty. As a result, a later change to loadUrl does not reload the page already
            // shown.
            AndroidView(
                factory = SimpleWebViewFactory(cacheEnabled, loadUrl, isLoading),
                modifier = Modifier.fillMaxSize(),
                update = {}
            )
            // The spinner is drawn on top of the WebView in the same Box and disappears when the
            // shared state becomes false.
            if (loading) CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.textPrimary,
            )
        }
    }
}
