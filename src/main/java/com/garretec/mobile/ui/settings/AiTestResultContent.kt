/*
 * Shows the outcome of an AI provider test as a one-line label, with a coloured dot once a result
 * exists. The nullable flag drives both parts. True gives the success string and the palette's
 * good colour, false gives the failure string and the danger colour, and null gives a neutral
 * string with no dot.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.mobile.R

@Composable
fun AiTestResultContent(palette: SettingsDesignColors, testState: MutableState<Boolean?>) {
    val ok = testState.value
    val text = when (ok) {
        true -> stringResource(R.string.custom_ai_test_ok)
        false -> stringResource(R.string.custom_ai_test_failed)
        else -> stringResource(R.string.custom_ai_test_none)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null colour here is what hides the dot below, so the label stands alone until a test
        // has produced true or false.
        val dotColor: Color? = when (ok) {
            true -> palette.good
            false -> palette.danger
            else -> null
        }
        // Status dot is only shown once a test has run
        if (dotColor != null) Box(Modifier.size(7.dp).background(dotColor, CircleShape))
        // Limited to one line so the row keeps a single-line height whichever status string is
        // chosen.
        Text(text = text, color = palette.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1)
    }
}
