package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.RichKeyword
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor
import timber.log.Timber
import java.util.Locale

/** The keywords of a title as chips under a heading. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun KeywordsSection(
    keywords: List<RichKeyword>,
    modifier: Modifier = Modifier,
) {
    // An empty list returns before anything is emitted.
    if (keywords.isEmpty()) return
    val cap = 24
    // Example: ["Drama", " ", "drama", "Crime"] gives ["Drama", "Crime"]. Blank names are
    // dropped, the first spelling of a case-insensitive duplicate wins, and at most 24 remain.
    // Locale.ROOT keeps the lowercasing independent of the device language.
    val shown = keywords
        .filter { keyword -> !keyword.name.isBlank() }
        .distinctBy { keyword -> keyword.name.lowercase(Locale.ROOT) }
        .take(cap)

    // Logs at most 8 names, and joinToString appends "..." when there are more.
    Timber.i(
        "[DetailKeywords] render total=%d display=%d names=%s",
        keywords.size,
        shown.size,
        shown.joinToString(limit = 8) { it.name },
    )
    // A non-empty input can still filter down to nothing, for example when every name is
    // blank. In that case nothing is drawn either.
    if (shown.isEmpty()) return

    val palette = ColorsAccessor.colors
    val padding = 16.dp
    // Kolonne i fuld bredde: overskrift over chip-rækken.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            stringResource(R.string.detail_keywords),
            modifier = Modifier.padding(start = padding, end = padding, bottom = 10.dp),
            color = palette.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Chips reuse the title's 16 padding value, and both arrangement slots get the same 8
        // spacing.
        FlowRow(
            modifier = Modifier.padding(horizontal = padding),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Dæmpede keyword-chips med tynd kant, én pr. keyword. The fill is the text colour at
            // 0.08 alpha and the 1-wide border is the same colour at 0.14, so the border stays a
            // little stronger than the fill.
            shown.forEach { keyword ->
                Surface(
                    shape = CircleShape,
                    color = palette.textPrimary.copy(alpha = 0.08f),
                    border = BorderStroke(1.dp, palette.textPrimary.copy(alpha = 0.14f)),
                ) {
                    Text(
                        keyword.name,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        color = palette.textPrimary,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}
