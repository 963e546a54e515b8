/*
 * Shows a bundled markdown asset on a themed screen with a back action. The content and loading
 * states are remembered across recompositions and filled by a background load. Both are handed to
 * the body as states, and the body switches from a spinner to the rendered text once loading ends.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.garretec.mobile.ui.theme.ColorsAccessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun showMarkdownAsset(fileName: String, title: String, onBack: () -> Unit) {
    val context = LocalContext.current
    var markdownContent: MutableState<String?> = remember { mutableStateOf<String?>(null) }
    var isLoading: MutableState<Boolean> = remember { mutableStateOf(true) }

    // Keyed on fileName, so a different file name restarts the load.
    LaunchedEffect(fileName) {
        // Reading the asset blocks, so the load runs on the IO dispatcher; the state writes also
        // happen there.
        withContext(Dispatchers.IO) {
            AssetMarkdownLoader(context, fileName, markdownContent, isLoading)
        }
    }

    Scaffold(
        containerColor = ColorsAccessor.currentPalette().background,
        topBar = {
            ThemedAppBarContent(
                title = title,
                onNavigate = onBack
            )
        }
    ) { innerPadding ->
        MarkdownBody(
            innerPadding = innerPadding,
            isLoading = isLoading,
            context = context,
            markdownContent = markdownContent
        )
    }
}
