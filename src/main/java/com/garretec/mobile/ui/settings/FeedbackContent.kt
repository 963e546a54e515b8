package com.garretec.mobile.ui.settings

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.data.log.FeedbackApi
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.ui.settings.design.SettingsBar
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The feedback page (route "feedback"): a type, the message (kept as a draft until it is sent),
 * up to five images, an optional contact and the diagnostic log, sent by [submitFeedback].
 */
@Composable
fun FeedbackContent(
    onBack: () -> Unit,
    api: FeedbackApi = koinInject(),
    logs: LogRepository = koinInject(),
) {
    val context = LocalContext.current
    val drafts = remember { context.getSharedPreferences("feedback_draft", Context.MODE_PRIVATE) }
    val typeLabels = listOf(R.string.feedback_type_bug, R.string.feedback_type_feature, R.string.feedback_type_other)
    val typeValues = listOf("bug", "feature", "other")
    val selectedType = remember { mutableIntStateOf(0) }
    val content = remember { mutableStateOf(drafts.getString("content", null).orEmpty()) }
    val contact = remember { mutableStateOf("") }
    val attachLogs = remember { mutableStateOf(true) }
    val images = remember { mutableStateOf(emptyList<FeedbackImage>()) }
    val progress = remember { mutableIntStateOf(0) }
    val submitted = remember { mutableStateOf(false) }
    val resultText = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val bytes = uri?.let { runCatching { context.contentResolver.openInputStream(it)?.use { s -> s.readBytes() } }.getOrNull() }
        if (bytes != null) images.value = images.value + FeedbackImage(bytes) else if (uri != null) {
            resultText.value = context.getString(R.string.feedback_image_error)
        }
    }
    val tooLarge = stringResource(R.string.feedback_too_large)
    val rateLimited = stringResource(R.string.feedback_rate_limited)
    val invalidResponse = stringResource(R.string.feedback_invalid_response)
    val genericError = stringResource(R.string.feedback_server_error)
    val networkError = stringResource(R.string.feedback_network_error)
    val colors = currentSettingsDesignColors()

    SettingsBar(
        title = stringResource(R.string.feedback_title),
        iconRes = R.drawable.ios_settings_feedback,
        onBack = onBack,
        backLabel = stringResource(R.string.btn_back),
        summary = stringResource(R.string.feedback_page_subtitle),
        bottomBar = {
            Button(
                onClick = {
                    sending.value = true
                    resultText.value = ""
                    scope.launch {
                        submitFeedback(
                            logs, context, typeValues, api, drafts, tooLarge, rateLimited, invalidResponse, genericError,
                            networkError, attachLogs, images, selectedType, content, contact, progress, submitted,
                            resultText, sending,
                        )
                    }
                },
                enabled = content.value.isNotBlank() && !sending.value,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(if (sending.value) stringResource(R.string.feedback_submitting) + " ${progress.intValue}%" else stringResource(R.string.feedback_submit))
            }
        },
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            typeLabels.forEachIndexed { i, label ->
                FilterChip(
                    selected = selectedType.intValue == i,
                    onClick = { selectedType.intValue = i },
                    label = { Text(stringResource(label)) },
                    enabled = !sending.value,
                )
            }
        }
        Text(stringResource(R.string.feedback_section_description), color = colors.textSecondary, modifier = Modifier.padding(top = 12.dp))
        OutlinedTextField(
            value = content.value,
            onValueChange = {
                content.value = it
                drafts.edit().putString("content", it).apply()
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !sending.value,
            placeholder = { Text(stringResource(R.string.feedback_content_placeholder)) },
            minLines = 4,
        )
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.feedback_images, images.value.size, 5), color = colors.textTertiary, modifier = Modifier.weight(1f))
            Text(stringResource(R.string.feedback_char_count, content.value.length), color = colors.textTertiary)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { picker.launch("image/*") }, enabled = images.value.size < 5 && !sending.value) {
                Text(stringResource(R.string.feedback_add_image))
            }
            if (images.value.isNotEmpty()) {
                TextButton(onClick = { images.value = images.value.dropLast(1) }, enabled = !sending.value) {
                    Text(stringResource(R.string.feedback_remove_image))
                }
            }
        }
        Text(stringResource(R.string.feedback_section_extra), color = colors.textSecondary, modifier = Modifier.padding(top = 12.dp))
        OutlinedTextField(
            value = contact.value,
            onValueChange = { contact.value = it },
            modifier = Modifier.fillMaxWidth(),
            enabled = !sending.value,
            label = { Text(stringResource(R.string.feedback_contact)) },
            placeholder = { Text(stringResource(R.string.feedback_contact_placeholder)) },
            singleLine = true,
        )
        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.feedback_attach_log), color = colors.textPrimary, modifier = Modifier.weight(1f))
            Switch(checked = attachLogs.value, onCheckedChange = { attachLogs.value = it }, enabled = !sending.value)
        }
        Text(stringResource(R.string.feedback_log_description), color = colors.textTertiary)
        if (resultText.value.isNotEmpty()) {
            Text(resultText.value, color = colors.danger, modifier = Modifier.padding(top = 8.dp))
        }
    }
    if (submitted.value) {
        AlertDialog(
            onDismissRequest = onBack,
            title = { Text(stringResource(R.string.feedback_success_title)) },
            text = { Text(stringResource(R.string.feedback_success_message)) },
            confirmButton = { TextButton(onClick = onBack) { Text(stringResource(R.string.feedback_success_ok)) } },
        )
    }
}
