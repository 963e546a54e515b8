/*
 * Private composables render fixed dialog texts. The public lambdas expose them in the slot shapes
 * dialogs take, and the OK button lambda uses a RowScope receiver.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun SuccessOkButton() {
    Text("OK")
}

@Composable
private fun FeedbackTitleContent() {
    Text(text = "回馈建议")
}

@Composable
private fun FeedbackMessageContent() {
    Text(text = "你的反馈对我非常重要！")
}

val successOkButtonLambda: @Composable (RowScope.() -> Unit) =
    { SuccessOkButton() }
val feedbackTitleLambda: @Composable (() -> Unit) =
    { FeedbackTitleContent() }
val feedbackMessageLambda: @Composable (() -> Unit) =
    { FeedbackMessageContent() }
