/*
 * Handles images returned by a picker by capping the attachment list at five items and loading the
 * accepted ones in a coroutine. Only the first picks that fit are kept; the rest are dropped,
 * though the log line still counts them.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ImagePickedHandler(
    private val coroutineScope: CoroutineScope,
    private val attachments: MutableState<List<Uri>>,
    private val uploadPrefix: String,
    private val uploadState: MutableState<Boolean>,
    private val context: Context,
    private val errorState: MutableState<String?>
) : Function1<List<Uri>, Unit> {
    override fun invoke(picked: List<Uri>) {
        val maxItems = 5
        val currentCount = attachments.value.size
        val allowedCount = maxItems - currentCount
        // Clamps to zero when five or more are already attached, since take rejects a negative
        // count; e.g. 3 existing leaves room for 2, so picking 4 accepts the first 2.
        val actualCount = if (allowedCount < 0) 0 else allowedCount
        val acceptedUris = picked.take(actualCount)
        Z8.a_2.a.i("[Feedback][UI] image picker selected=%d accepted=%d existing=%d", picked.size, acceptedUris.size, attachments.value.size)
        // Nothing is launched when no room is left or the picker returned nothing.
        if (acceptedUris.isNotEmpty()) {
            coroutineScope.launch {
                // Loading runs in a coroutine launched in coroutineScope, so it stops if that
                // scope is cancelled.
                SelectedImagesLoader(
                    acceptedUris,
                    uploadPrefix,
                    uploadState,
                    context,
                    attachments,
                    errorState
                )
            }
        }
    }
}
