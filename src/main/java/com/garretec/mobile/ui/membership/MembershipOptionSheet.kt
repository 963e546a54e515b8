/*
 * Renders a card-style picker inside a bottom sheet's column: a title, a hint line, then every
 * MembershipCardStyle laid out as a two-column grid of MembershipCard items. No selection state is
 * kept here. The caller passes the current style and receives the tapped one through
 * onOptionSelected, so the highlighted card changes only when the caller supplies a new
 * selectedOption.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.appearance.MembershipCardStyle
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ThemeColors
import kotlin.collections.chunked

// ────────────────── 底部弹窗 ──────────────────

@Composable
fun ColumnScope.MembershipOptionSheet(
    colors: ThemeColors,
    selectedOption: MembershipCardStyle,
    onOptionSelected: (MembershipCardStyle) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 32.dp)
    ) {
        Text(
            text = stringResource(R.string.membership_card_style),
            color = colors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.membership_card_style_hint),
            color = colors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(16.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // chunked(2) splits the entries into pairs in declaration order, so five styles would
            // give rows of 2, 2 and 1 cards.
            MembershipCardStyle.entries.chunked(2).forEach { row ->
                // 每行两张卡片均分宽度；只有一张时用 Spacer 占住另一半
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each card gets weight 1f so a pair shares the row width equally. enabled
                    // follows colors.isDark, so in a light theme every card is passed enabled =
                    // false.
                    row.forEach { option ->
                        MembershipCard(
                            style = option,
                            selected = option == selectedOption,
                            enabled = colors.isDark,
                            onAction = { onOptionSelected(option) },
                            modifier = Modifier.weight(1f)
                        )
                    }
                    if (row.size == 1) {
                        // Without this filler, the lone card's weight would claim the whole row,
                        // making it twice as wide as the cards in the rows above.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
