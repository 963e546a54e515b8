/*
 * Builds an About Us settings screen from two row composables that share one layout: a 56dp row
 * with 16dp side insets, an icon-spacer-title group on the left and trailing content on the right.
 * The info row shows a fixed value and takes no input. The link row is tappable and adds an
 * optional value plus a chevron. The screen stacks a back header, a card of three link rows that
 * pass the captured Context to helper functions, and a contact card whose Telegram row forwards to
 * a caller-supplied handler.
 */
package com.garretec.mobile.ui.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.AppTheme

/**
 * Read-only label/value row with no click handling, used for contact details the user only needs
 * to read.
 */
@Composable
fun SettingsInfoRow(
    title: String,
    @DrawableRes iconRes: Int,
    description: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the icon and title take only the width left after the trailing
        // description is measured, so a long description narrows the title, and maxLines = 1 keeps
        // the title to one line.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SettingsIcon(iconRes = iconRes)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        // Unlike the link row, this value has no maxLines, so a long value can wrap, but it stays
        // inside the fixed 56dp height.
        Text(
            text = description,
            color = AppTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Same layout as SettingsInfoRow, plus a click target and a trailing chevron; description defaults
 * to null, and onClick has no default, so callers must pass it even when it is null.
 */
@Composable
fun SettingsLinkRow(
    title: String,
    @DrawableRes iconRes: Int,
    description: String? = null,
    onClick: (() -> Unit)?,
) {
    // clickable comes before padding, so the touch and ripple area spans the full row width,
    // including the 16dp insets; with a null onClick the row still reacts to taps, but the safe
    // call does nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable { onClick?.invoke() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SettingsIcon(iconRes = iconRes)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        // spacedBy(8.dp) only puts space between children that are present, so when description is
        // null the chevron sits flush at the end with no gap before it.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (description != null) Text(
                text = description,
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodyLarge,
            )
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = AppTheme.colors.textSecondary,
            )
        }
    }
}

/**
 * onSubmitFeedback is accepted but not used by this layout; onOpenTelegram may be null, which
 * gives a Telegram row that does nothing when tapped.
 */
@Composable
fun AboutUsScreen(
    onBack: () -> Unit,
    onSubmitFeedback: ((String, String) -> Unit)?,
    onOpenTelegram: (() -> Unit)?,
) {
    // The Context is read here, during composition, because the onClick lambdas below are not
    // composable and cannot read LocalContext themselves.
    val context = LocalContext.current
    val userAgreement = stringResource(R.string.about_us_user_agreement)
    val privacyPolicy = stringResource(R.string.about_us_privacy_policy)

    // background comes before statusBarsPadding, so the screen colour fills behind the status bar,
    // while the inset is applied before verticalScroll, so scrolled content never slides under it;
    // the header scrolls with the rest of the page.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.screenBackground)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState()),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.about_us_title),
                color = AppTheme.colors.textPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Links card
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(AppTheme.colors.surface),
        ) {
            // No description is given, so these link rows show only the title and the chevron.
            SettingsLinkRow(
                title = stringResource(R.string.about_us_official_website),
                iconRes = R.drawable.ios_settings_website,
                onClick = { openOfficialWebsite(context) },
            )
            // The divider's 16dp inset matches the rows' horizontal padding, so it lines up with
            // the icons rather than the card edges; the same pattern repeats between every pair of
            // rows.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = AppTheme.colors.divider,
            )
            SettingsLinkRow(
                title = userAgreement,
                iconRes = R.drawable.ios_settings_agreement,
                onClick = { openUserAgreement(context) },
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = AppTheme.colors.divider,
            )
            SettingsLinkRow(
                title = privacyPolicy,
                iconRes = R.drawable.ios_settings_privacy,
                onClick = { openPrivacyPolicy(context) },
            )
            // Adds 8dp of surface below the last row inside the rounded card, so the row does not
            // touch the bottom curve.
            Spacer(modifier = Modifier.height(8.dp))
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Contact section
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        ) {
            // The extra 16dp start padding lines the section heading up with the row content
            // inside the card below, since both sit inside the same 20dp-inset column.
            Text(
                text = stringResource(R.string.about_us_contact_us),
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.titleSmall,
            )
            // Here the 20dp inset comes from the parent column, so the card only clips and fills;
            // in the links card the same inset is done with padding before clip, which keeps the
            // rounded surface from spanning the full screen width.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppTheme.colors.surface),
            ) {
                // The value comes straight from string resources and is shown as text only;
                // tapping it does nothing.
                SettingsInfoRow(
                    title = stringResource(R.string.about_us_email),
                    iconRes = R.drawable.ios_settings_email,
                    description = stringResource(R.string.about_us_email_value),
                )
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = AppTheme.colors.divider,
                )
                SettingsInfoRow(
                    title = stringResource(R.string.about_us_xiaohongshu),
                    iconRes = R.drawable.ios_settings_xiaohongshu,
                    description = stringResource(R.string.about_us_xiaohongshu_value),
                )
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = AppTheme.colors.divider,
                )
                // This is the only contact entry built as a link row, so it alone shows a chevron
                // and routes taps to the caller's handler.
                SettingsLinkRow(
                    title = stringResource(R.string.about_us_tg_channel),
                    iconRes = R.drawable.ios_settings_telegram,
                    description = stringResource(R.string.about_us_tg_channel_value),
                    onClick = onOpenTelegram,
                )
                // This mirrors the links card, adding the same 8dp bottom space inside the contact
                // card.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
