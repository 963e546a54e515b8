/*
 * Builds a card body as a lambda over ColumnScope, so it fits any slot of that type. The lambda
 * lays out the message and a retry button in a full-width column with 16dp padding and an 8dp gap
 * between them.
 */
package com.garretec.mobile.ui.home.components.emby

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.allmedia.bodyTextColor
import com.garretec.mobile.ui.theme.ColorsAccessor

// Card body with a message and a retry button
internal fun retryCardContent(message: String, onRetry: () -> Unit): @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // Text color comes from ColorsAccessor, while the type style is taken from MaterialTheme.
        Text(text = message, color = ColorsAccessor.bodyTextColor, style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.height(8.dp))
        // onRetry is passed straight to the button, so every tap calls it, including repeated
        // taps.
        TextButton(onClick = onRetry) {
            Text(text = stringResource(R.string.retry))
        }
    }
}
