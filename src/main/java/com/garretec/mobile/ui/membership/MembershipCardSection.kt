/*
 * Draws the membership card for the settings hub. It derives a member flag and a status label from
 * the sign-in state and the MembershipStatus. The background's colours come from the chosen card
 * style and the palette's dark flag. A tap calls onClick, and a long press calls onLongPress.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.appearance.MembershipCardStyle
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.model.MembershipStatus
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * The settings hub's membership card in the chosen card style: the membership state and a call to
 * open the membership centre. A tap opens it, a long press picks the card style.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MembershipCardSection(
    isAuthenticated: Boolean,
    status: MembershipStatus?,
    onClick: () -> Unit,
    style: MembershipCardStyle,
    onLongPress: () -> Unit,
) {
    // The dark flag, together with style, picks the card colours.
    val dark = ColorsAccessor.currentPalette().isDark
    // The card colours are rebuilt only when the style or the dark flag changes.
    val palette = remember(style, dark) { cardColors(style, dark) }
    // A null status, or being signed out, never counts as a member.
    val isMember = isAuthenticated && status?.isMember == true
    // Branch order decides the label. "trialing" and "revoked" win over isMember, and "expired" is
    // checked only once isMember is false. For example, status "trialing" with isMember true shows
    // the trial label.
    val stateLabel = when {
        !isAuthenticated || status == null -> R.string.membership_status_non_member
        status.status == "trialing" -> R.string.membership_status_trialing
        status.status == "revoked" -> R.string.membership_status_revoked
        status.isMember -> R.string.membership_status_active
        status.status == "expired" -> R.string.membership_status_expired
        else -> R.string.membership_status_non_member
    }
    val shape = RoundedCornerShape(12.dp)
    // Clip comes before combinedClickable, so the press ripple follows the 12 dp corners.
    Box(
        modifier = Modifier.fillMaxWidth().height(120.dp).clip(shape)
            .combinedClickable(onClick = onClick, onLongClick = onLongPress),
    ) {
        // matchParentSize makes the background fill the box without adding to its size.
        // Non-members get the dimmed version.
        MembershipCardBackground(style = style, dark = dark, dimmed = !isMember, modifier = Modifier.matchParentSize())
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // A fixed caption in the content colour at 70% alpha, above the state label.
            Text(stringResource(R.string.membership_status_label), color = palette.content.copy(alpha = 0.7f), style = MaterialTheme.typography.labelMedium)
            Text(stringResource(stateLabel), color = palette.content, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        }
        // Members see "view", and everyone else sees upgrade or trial. The outer padding insets
        // the pill from the corner, and the inner padding pads the text inside it. Corner shape 50
        // is fifty percent, which gives fully rounded ends.
        Text(
            text = stringResource(if (isMember) R.string.membership_card_cta_view else R.string.membership_card_cta_upgrade_trial),
            modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp)
                .background(palette.ctaBrush, RoundedCornerShape(50)).padding(horizontal = 12.dp, vertical = 4.dp),
            color = palette.ctaContent,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
