/*
 * Renders a bottom-sheet table of release rows under a title and a column header. A caller builds
 * ReleaseInfo rows, usually turning numeric release types into text with releaseTypeLabel, and
 * passes the list to ReleaseDetailSheetContent. The header and each row share one three-column
 * layout of equal weights, so every header label sits above its column.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

/** One row of the release sheet: the country, the date and the release type's label. */
internal data class ReleaseInfo(val country: String, val date: String, val type: String)

/** Label of a TMDB/Simkl release type (1 premiere … 6 TV); an unknown type shows its number. */
@Composable
internal fun releaseTypeLabel(type: Int): String = when (type) {
    /**
     * stringResource resolves through the current composition's resources, so labels follow the
     * active locale; for example, type 3 becomes the theatrical string and type 9 becomes "9".
     */
    1 -> stringResource(R.string.detail_release_type_premiere)
    2 -> stringResource(R.string.detail_release_type_limited)
    3 -> stringResource(R.string.detail_release_type_theatrical)
    4 -> stringResource(R.string.detail_release_type_digital)
    5 -> stringResource(R.string.detail_release_type_physical)
    6 -> stringResource(R.string.detail_release_type_tv)
    else -> type.toString()
}

/**
 * 发版详情 BottomSheet 内容。
 * 展示所有发版数据：国家/地区、日期、类型。
 */
@Composable
internal fun ColumnScope.ReleaseDetailSheetContent(releases: List<ReleaseInfo>) {
    // Horizontal padding wraps every child, so the title, the dividers, the header and the rows
    // share the same left and right edges.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 24.dp)
    ) {
        // ---- 标题 ----
        Text(
            text = stringResource(R.string.detail_release_dialog_title, releases.size),
            modifier = Modifier.padding(vertical = 12.dp),
            color = ColorsAccessor.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )

        // The divider colour is derived from the secondary text colour at 30% alpha rather than
        // being a fixed theme colour.
        HorizontalDivider(color = ColorsAccessor.colors.textSecondary.copy(alpha = 0.3f))

        // ---- 表头 ----
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each header cell takes weight 1f of the row, so the three headers split the width
            // equally, the same split the list rows use.
            Text(stringResource(R.string.detail_release_col_country), modifier = Modifier.weight(1f),
                color = ColorsAccessor.colors.textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // The date header is centred within its third of the row.
            Text(stringResource(R.string.detail_release_col_date), modifier = Modifier.weight(1f),
                color = ColorsAccessor.colors.textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center)
            // The type header is also centred within its third.
            Text(stringResource(R.string.detail_release_col_type), modifier = Modifier.weight(1f),
                color = ColorsAccessor.colors.textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center)
        }

        // A second divider separates the header from the scrolling rows.
        HorizontalDivider(color = ColorsAccessor.colors.textSecondary.copy(alpha = 0.3f))

        // ---- 列表 ----
        LazyColumn(
            modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp)
        ) {
            // Rows are created by position with no key, so items are identified by index; with an
            // empty list the sheet shows a title counting 0, the header, and no rows.
            items(releases.size) { index: Int ->
                val item: ReleaseInfo = releases[index]
                // The list's 400dp height cap means rows scroll only once they exceed that height;
                // shorter lists let the sheet shrink to fit.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The three cells each take weight 1f, matching the header's equal thirds.
                    Text(item.country, color = ColorsAccessor.colors.textPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    Text(item.date, color = ColorsAccessor.colors.textPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    Text(item.type, color = ColorsAccessor.colors.textPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
