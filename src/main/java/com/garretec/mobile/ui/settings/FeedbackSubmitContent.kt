/*
 * Renders the footer of the feedback form: the current error text if there is one, then a submit
 * button whose label shows progress while sending. The submission itself is delegated to
 * SubmitFeedbackAction, which receives the same state holders the form uses along with the
 * repository, API, preferences and the five prebuilt error strings. This class only reads those
 * holders to choose the label, enablement and error display.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.data.log.FeedbackApi
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.mobile.ui.settings.design.SubmitButton
import kotlinx.coroutines.CoroutineScope

/**
 * The error strings arrive already resolved as plain Strings, so they can act as remember keys
 * below.
 */
class FeedbackSubmitContent(
    private val errorMessage: MutableState<String?>,
    private val colors: SettingsDesignColors,
    private val scope: CoroutineScope,
    private val logRepository: LogRepository,
    private val context: Context,
    private val feedbackApi: FeedbackApi,
    private val preferences: SharedPreferences,
    private val tooLarge: String,
    private val rateLimited: String,
    private val invalidResponse: String,
    private val genericError: String,
    private val networkError: String,
    private val isSubmitting: MutableState<Boolean>,
    private val progress: MutableIntState,
    private val feedbackTypes: List<String>,
    private val statusMessage: MutableState<String>,
    private val loadingImage: MutableState<Boolean>,
    private val selectedType: MutableIntState,
    private val images: MutableState<List<FeedbackImage>>,
    private val includeLog: MutableState<Boolean>,
    private val contact: MutableState<String>,
    private val submitted: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) = with(scope) {
        // When errorMessage is null nothing is drawn, so setting it back to null removes the line.
        errorMessage.value?.let {
            Text(it, color = colors.danger, fontSize = 13.sp)
        }
        Row {
            // While sending, the label is formatted with the upload's progress.
            val label = if (isSubmitting.value) {
                // progress.intValue fills the string's format placeholder, so a value of 40
                // appears as 40 in the label.
                stringResource(R.string.feedback_submitting, progress.intValue)
            } else {
                stringResource(R.string.feedback_submit)
            }
            // The action is rebuilt only when one of these keys changes. feedbackTypes and the state
            // holders are not keys, so a new instance of those alone keeps the earlier action.
            val submitAction = remember(this@FeedbackSubmitContent.scope, logRepository, context, feedbackApi, preferences, tooLarge, rateLimited, invalidResponse, genericError, networkError) {
                SubmitFeedbackAction(
                    feedbackTypes, this@FeedbackSubmitContent.scope, statusMessage, isSubmitting, loadingImage, progress, errorMessage, selectedType, images, includeLog,
                    logRepository, context, feedbackApi, preferences, tooLarge, rateLimited, invalidResponse, genericError, networkError, contact, submitted
                )
            }
            // The third argument is true only when not submitting, no image is loading and statusMessage
            // holds non-blank text. The fourth follows isSubmitting.
            SubmitButton(
                label,
                submitAction,
                !isSubmitting.value && !loadingImage.value && statusMessage.value.isNotBlank(),
                isSubmitting.value,
                Icons.AutoMirrored.Filled.Send
            )
        }
    }
}
