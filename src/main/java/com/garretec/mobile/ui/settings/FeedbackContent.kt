package com.garretec.mobile.ui.settings

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.data.log.FeedbackApi
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.ui.settings.design.SettingsBar
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

/** The feedback draft's keys in the page's preferences; a sent feedback clears them. */
internal const val ANDROID_FEEDBACK_DRAFT_KEY = "content"
internal const val ANDROID_FEEDBACK_CONTACT_KEY = "contact"

/**
 * The feedback page (route "feedback"): the state its pieces share, handed to [FeedbackSettingsContent]
 * (type row, description with images, log and contact) and [FeedbackSubmitContent] (error and submit).
 */
@Composable
fun FeedbackContent(
    onBack: () -> Unit,
    api: FeedbackApi = koinInject(),
    logs: LogRepository = koinInject(),
) {
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("feedback_draft", Context.MODE_PRIVATE) }
    val labels = listOf(R.string.feedback_type_bug, R.string.feedback_type_feature, R.string.feedback_type_other).map { stringResource(it) }
    val keys = listOf("bug", "feature", "other")
    val selectedIndex = remember { mutableIntStateOf(keys.indexOf(prefs.getString("type", null)).coerceAtLeast(0)) }
    val includeLog = remember { mutableStateOf(selectedIndex.intValue == 0) }
    val message = remember { mutableStateOf(prefs.getString(ANDROID_FEEDBACK_DRAFT_KEY, null).orEmpty()) }
    val contact = remember { mutableStateOf(prefs.getString(ANDROID_FEEDBACK_CONTACT_KEY, null).orEmpty()) }
    val images = remember { mutableStateOf(emptyList<FeedbackImage>()) }
    val loadingImage = remember { mutableStateOf(false) }
    val submitting = remember { mutableStateOf(false) }
    val progress = remember { mutableIntStateOf(0) }
    val sent = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        loadingImage.value = true
        scope.launch {
            val bytes = withContext(Dispatchers.IO) {
                runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            }
            if (bytes != null) images.value += FeedbackImage(bytes) else error.value = context.getString(R.string.feedback_image_error)
            loadingImage.value = false
        }
    }
    val colors = currentSettingsDesignColors()
    val submit = FeedbackSubmitContent(
        error, colors, scope, logs, context, api, prefs, stringResource(R.string.feedback_too_large),
        stringResource(R.string.feedback_rate_limited), stringResource(R.string.feedback_invalid_response),
        stringResource(R.string.feedback_server_error), stringResource(R.string.feedback_network_error), submitting,
        progress, keys, message, loadingImage, selectedIndex, images, includeLog, contact, sent,
    )

    SettingsBar(
        title = stringResource(R.string.feedback_title),
        iconRes = R.drawable.ios_settings_feedback,
        onBack = onBack,
        backLabel = stringResource(R.string.btn_back),
        summary = stringResource(R.string.feedback_page_subtitle),
        bottomBar = { submit(this) },
    ) {
        FeedbackSettingsContent(
            labels, prefs, selectedIndex, keys, includeLog, submitting, colors, message, images, imagePicker,
            loadingImage, contact,
        )
    }
    if (sent.value) {
        AlertDialog(
            onDismissRequest = onBack,
            title = { Text(stringResource(R.string.feedback_success_title)) },
            text = { Text(stringResource(R.string.feedback_success_message)) },
            confirmButton = { TextButton(onClick = onBack) { Text(stringResource(R.string.feedback_success_ok)) } },
        )
    }
}
