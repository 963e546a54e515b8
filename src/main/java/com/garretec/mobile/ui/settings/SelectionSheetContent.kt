package com.garretec.mobile.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * The language choices of the language sheet: "" follows the system, "zh" and "en" set the app
 * language. The current one is drawn in the accent colour.
 */
@Composable
fun SelectionSheetContent(selected: String, onSelect: (String) -> Unit) {
    val palette = ColorsAccessor.currentPalette()
    Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
        listOf("" to R.string.settings_language_auto, "zh" to R.string.settings_language_zh, "en" to R.string.settings_language_en)
            .forEach { (code, label) ->
                Text(
                    text = stringResource(label),
                    modifier = Modifier.fillMaxWidth().clickable { onSelect(code) }.padding(horizontal = 24.dp, vertical = 16.dp),
                    color = if (code == selected) palette.accent else palette.textPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
    }
}
