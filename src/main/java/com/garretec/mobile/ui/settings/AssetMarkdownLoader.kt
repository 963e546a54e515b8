/*
 * Reads a whole asset file as text and publishes it into the given content state. On any
 * exception, it publishes an error message built from the exception instead, then clears the
 * loading flag.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun AssetMarkdownLoader(context: Context, fileName: String, markdownContent: MutableState<String?>, isLoading: MutableState<Boolean>) {
    var content = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        "加载失败: ${e.message}"
    }
    markdownContent.value = content
    // Cleared last, so the body only leaves its spinner once the content state already holds the
    // text.
    isLoading.value = false
}
