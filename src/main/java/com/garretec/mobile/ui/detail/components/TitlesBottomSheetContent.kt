/*
 * Lays out a bottom-sheet body that lists titles grouped by language. It starts with a heading
 * whose format argument is the total title count, then a divider. Below that is a list capped at
 * 420 dp, with one block per group. Each block shows the language name when langIso is present and
 * every title beneath it. One 12 dp value is shared by the heading padding, the list's content
 * padding and the gaps between groups.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
internal fun ColumnScope.TitlesBottomSheetContent(sections: List<TitleGroup>) {
    val colors = ColorsAccessor.colors
    val spacing = 12.dp
    // Width fraction 1.0, horizontal inset 16 and a 24 bottom inset.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
        Text(
            stringResource(R.string.detail_titles_dialog_title, sections.sumOf { it.titles.size }),
            modifier = Modifier.padding(vertical = spacing),
            color = colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        HorizontalDivider(color = colors.textPrimary.copy(alpha = 0.3f))
        // Once content passes 420 dp, the height stops growing and the LazyColumn scrolls within
        // that bound.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
            contentPadding = PaddingValues(vertical = spacing),
            verticalArrangement = Arrangement.spacedBy(spacing),
        ) {
            items(sections) { group ->
                Column {
                    // Groups without langIso show only their titles, with no language line above
                    // them.
                    group.langIso?.let { Text(languageName(it), color = colors.textSecondary, fontSize = 13.sp) }
                    group.titles.forEach { Text(it, color = colors.textPrimary, fontSize = 15.sp) }
                }
            }
        }
    }
}
