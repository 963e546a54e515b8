/*
 * Provides the membership card style picker: a fully expanded bottom sheet that hosts the option
 * list, a card preview composable, and a mapping from each style to its label string. Colors come
 * from two places. The theme palette from ColorsAccessor covers the sheet, the accent border and
 * the selection badge. Per-style colors from cardColors cover the card face. The label mapping is
 * used for the caption under each preview.
 */
package com.garretec.mobile.ui.membership

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.appearance.MembershipCardStyle
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardStyleSheet(
    current: MembershipCardStyle,
    onDismiss: () -> Unit,
    onSelect: (MembershipCardStyle) -> Unit,
) {
    // The palette is read once and shared by the sheet container and the option sheet, so both use
    // the same colors.
    val colors = ColorsAccessor.currentPalette()
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = colors.surface,
    ) {
        // Selecting an option only forwards to onSelect; nothing here closes the sheet, which
        // happens only through onDismissRequest.
        MembershipOptionSheet(colors = colors, selectedOption = current, onOptionSelected = onSelect)
    }
}

@Composable
internal fun MembershipCard(
    style: MembershipCardStyle,
    selected: Boolean,
    enabled: Boolean,
    onAction: () -> Unit,
    modifier: Modifier,
) {
    val colors = ColorsAccessor.currentPalette()
    // Keyed on style and enabled, so the colors are recomputed only when one of those changes;
    // selected has no effect on them.
    val cardColors = remember(style, enabled) { cardColors(style, enabled) }
    val shape = RoundedCornerShape(12.dp)
    // A selected card always gets the 2dp accent border. Otherwise it gets a 1dp border in the
    // style's own color, or none when cardColors gives a null border.
    val cardSurface = if (selected) Modifier.border(2.dp, colors.accent, shape)
    else cardColors.border?.let { Modifier.border(1.dp, it, shape) } ?: Modifier
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // aspectRatio(1.9f) makes the height width / 1.9, so a 190dp-wide card is 100dp tall.
        // Clipping before clickable keeps the ripple inside the rounded shape, and the border is
        // added last.
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(1.9f).clip(shape).clickable(onClick = onAction)
                .then(cardSurface),
        ) {
            // The background fills the card. Its dark flag follows enabled, while dimmed and
            // visible are always false in this preview.
            MembershipCardBackground(
                style = style,
                dark = enabled,
                dimmed = false,
                modifier = Modifier.matchParentSize(),
                visible = false,
            )
            // The corner label is tinted with the style's pill accent at 82% alpha, so it follows
            // each style's palette.
            Text(
                text = "Premium",
                modifier = Modifier.align(Alignment.TopStart).padding(10.dp),
                color = cardColors.pillAccent.copy(alpha = 0.82f),
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.labelSmall,
            )
            // Decorative chip and bar on the card face
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(10.dp).size(30.dp, 12.dp)
                    .background(cardColors.ctaBrush, RoundedCornerShape(50)),
            )
            // The center bar is 76 x 7dp and sits 10dp below true center because of its top
            // padding.
            Box(
                modifier = Modifier.align(Alignment.Center).padding(top = 10.dp).width(76.dp).height(7.dp)
                    .background(cardColors.pillAccent.copy(alpha = 0.85f), RoundedCornerShape(50)),
            )
            // The star badge appears only on the selected card. Its null contentDescription keeps
            // screen readers from announcing it.
            if (selected) {
                Box(
                    modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp).size(20.dp)
                        .background(colors.accent, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Star,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.onAccent,
                    )
                }
            }
        }
        // The caption under the card comes from styleLabelRes. Selection also changes its color
        // and weight, so selection shows even without the badge.
        Text(
            text = stringResource(style.styleLabelRes()),
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            color = if (selected) colors.textPrimary else colors.textSecondary,
            fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The when expression covers every style, so adding a constant to MembershipCardStyle stops
 * compilation until it gets a label here.
 */
@StringRes
fun MembershipCardStyle.styleLabelRes(): Int = when (this) {
    MembershipCardStyle.CLASSIC -> R.string.membership_card_style_classic
    MembershipCardStyle.LIQUID -> R.string.membership_card_style_liquid
    MembershipCardStyle.AURORA -> R.string.membership_card_style_aurora
    MembershipCardStyle.HOLOGRAPHIC -> R.string.membership_card_style_holographic
    MembershipCardStyle.GEOMETRIC -> R.string.membership_card_style_geometric
    MembershipCardStyle.CINEMA -> R.string.membership_card_style_cinema
}
