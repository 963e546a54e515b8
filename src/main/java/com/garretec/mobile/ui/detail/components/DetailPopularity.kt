package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.repository.SimklDetailResult
import java.util.Locale

/**
 * Popularity and money: the Simkl rank and drop rate, the budget and the box office, one
 * [PopularityCell] each; values that are missing (or zero) are left out.
 */
@Composable
fun DetailPopularity(meta: RichDetailMeta?, simkl: SimklDetailResult?, modifier: Modifier = Modifier) {
    val cells = buildList {
        simkl?.rank?.let { add(PopularityCell(stringResource(R.string.detail_popularity_rank), "#$it", withLaurel = true)) }
        simkl?.droprate?.takeIf { it.isNotBlank() }?.let { add(PopularityCell(stringResource(R.string.detail_popularity_droprate), it)) }
        meta?.budget?.takeIf { it > 0L }?.let { add(PopularityCell(stringResource(R.string.detail_popularity_budget), money(it))) }
        meta?.revenue?.takeIf { it > 0L }?.let { add(PopularityCell(stringResource(R.string.detail_popularity_boxoffice), money(it))) }
    }
    if (cells.isEmpty()) return
    val palette = ColorsAccessor.colors
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(
            stringResource(R.string.detail_popularity_title),
            color = palette.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            cells.forEach { cell ->
                Column(modifier = Modifier.weight(1f)) {
                    Text(cell.value, color = if (cell.withLaurel) palette.accent else palette.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    Text(cell.label, color = palette.textSecondary, fontSize = 12.sp)
                }
            }
        }
    }
}

/** US dollars with thousands separators, e.g. 160000000 -> "$160,000,000". */
private fun money(amount: Long): String = "$" + String.format(Locale.US, "%,d", amount)
