package com.garretec.mobile.ui.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appearance.AppearancePrefs
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.help.HelpDialog
import com.garretec.mobile.ui.help.HelpTopic
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.resolveDp
import com.garretec.mobile.ui.membership.CardStyleSheet
import com.garretec.mobile.ui.membership.MembershipCardSection
import com.garretec.mobile.ui.membership.MembershipViewModel
import com.garretec.mobile.ui.navigation.LocalFloatingTabBarClearance
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

// 账户卡片背后的模糊光晕
@Composable
fun AccountCardGlow(modifier: Modifier) {
    // The circle is centred on the top-right corner with a radius equal to the shorter side, so
    // only its lower-left quarter falls inside the card. The blur spreads it into a soft corner
    // light. Compose ignores Modifier.blur before Android 12, so there it draws as a faint
    // hard-edged disc.
    Canvas(modifier = modifier.blur(45.dp)) {
        drawCircle(
            color = Color.White.copy(alpha = 0.12f),
            radius = size.minDimension,
            center = Offset(size.width, 0f)
        )
    }
}

@Composable
fun SettingsScreen(
    leading: (@Composable () -> Unit)?,
    onDanmakuClick: () -> Unit,
    onSubtitleClick: () -> Unit,
    onAiModelClick: () -> Unit,
    onGeneralClick: () -> Unit,
    onComingSoonClick: () -> Unit,
    onAboutUsClick: () -> Unit,
    onLoginClick: () -> Unit,
    onAccountClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onMembershipClick: () -> Unit,
    onFeedbackClick: () -> Unit
) {
    val c = ColorsAccessor.currentPalette()
    var showHelpChangelog by remember { mutableStateOf(false) }
    // The help dialogs are composed before the page content and shown only while their flag is
    // true. Dismissing clears the flag.
    if (showHelpChangelog) HelpDialog(topic = HelpTopic.CHANGELOG, onDismiss = { showHelpChangelog = false })
    var showHelpHome by remember { mutableStateOf(false) }
    if (showHelpHome) HelpDialog(topic = HelpTopic.HOME, onDismiss = { showHelpHome = false })
    var showDiagnostics by remember { mutableStateOf(false) }
    val authViewModel: AuthViewModel = koinInject()
    val authState by authViewModel.authState.collectAsState()
    val membershipViewModel: MembershipViewModel = koinViewModel()
    val uiState by membershipViewModel.uiState.collectAsState()
    val prefs: AppearancePrefs = koinInject()
    val appearance by prefs.settings.collectAsState()
    var showStylePicker by remember { mutableStateOf(false) }
    // Keyed on Unit, so the auth state is refreshed once each time this screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        authViewModel.checkAuth()
    }
    val isAuthenticated = authState is AuthViewModel.AuthState.Authenticated
    // Keyed on the auth flag, so membership is fetched on entry when already signed in and again
    // whenever sign-in flips to true. Signing out launches nothing, so the last fetched status
    // stays in uiState.
    LaunchedEffect(isAuthenticated) {
        if (isAuthenticated) membershipViewModel.refreshAll()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(c.background)
            .padding(horizontal = resolveDp(LayoutDimensions.horizontalPadding) + 20.dp)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(text = stringResource(R.string.settings_label), color = c.accent, style = MaterialTheme.typography.titleLarge)
        Spacer(modifier = Modifier.height(24.dp))
        SettingsSection(title = stringResource(R.string.settings_section_account))
        // The dark theme uses fixed translucent greys because the palette card colour is not used
        // there. The light theme fades the card colour from opaque to 70% alpha.
        val cardColors = if (c.isDark) {
            listOf(Color(0x7F222222), Color(0x551C1C1C))
        } else {
            listOf(c.surface, c.surface.copy(alpha = 0.7f))
        }
        val borderColors = listOf(c.accent.copy(alpha = 0.18f), c.accent.copy(alpha = 0.08f))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable { if (authState is AuthViewModel.AuthState.Authenticated) onAccountClick() else onLoginClick() }
                .background(brush = Brush.linearGradient(colors = cardColors, start = Offset.Zero, end = Offset.Infinite))
                .border(
                    width = 1.dp,
                    brush = Brush.linearGradient(colors = borderColors, start = Offset.Zero, end = Offset.Infinite),
                    shape = RoundedCornerShape(12.dp)
                )
        ) {
            // matchParentSize keeps the glow the card's size without making the card grow to fit
            // the glow.
            AccountCardGlow(Modifier.matchParentSize())
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                // Copying the delegated state into a local val lets the `is Authenticated` check
                // smart-cast, so `currentAuth.user` can be read below.
                val currentAuth = authState
                if (currentAuth is AuthViewModel.AuthState.Authenticated) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier.size(44.dp).background(c.divider, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            val avatarUrl = currentAuth.user.avatarUrl
                            // A null or blank URL falls back to the bundled app icon, so the
                            // avatar circle is never left empty.
                            if (!avatarUrl.isNullOrBlank()) {
                                AsyncImage(
                                    model = currentAuth.user.avatarUrl,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize().clip(CircleShape)
                                )
                            } else {
                                Image(
                                    painter = painterResource(R.drawable.app_icon),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize().clip(CircleShape)
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            // A null or blank nickname shows the default-user string instead.
                            val nickname = currentAuth.user.nickname?.takeIf { it.isNotBlank() }
                                ?: stringResource(R.string.settings_auth_default_user)
                            Text(text = nickname, color = c.accent, style = MaterialTheme.typography.titleMedium)
                            // With no email, the signed-in card shows the same sync-history line
                            // as the signed-out card.
                            val email = currentAuth.user.email?.takeIf { it.isNotBlank() }
                                ?: stringResource(R.string.settings_auth_sync_history)
                            Text(text = email, color = c.textSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier.size(44.dp).background(c.divider, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.app_icon),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize().clip(CircleShape)
                            )
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Text(text = stringResource(R.string.settings_auth_login_now), color = c.accent, style = MaterialTheme.typography.titleMedium)
                            Text(text = stringResource(R.string.settings_auth_sync_history), color = c.textSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // 长按弹出样式选择
        MembershipCardSection(
            isAuthenticated = isAuthenticated,
            status = uiState.status,
            onClick = onMembershipClick,
            style = appearance.membershipCardStyle,
            onLongPress = { showStylePicker = true },
        )
        Spacer(modifier = Modifier.height(16.dp))
        SettingsSection(title = stringResource(R.string.settings_section_features))
        // Clip comes before background, so the card fill and the row ripples both keep the 12dp
        // corners.
        Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(c.surface)) {
            SettingsSubItem(
                label = stringResource(R.string.lbl_favorites),
                iconRes = R.drawable.ios_settings_favorites,
                onClick = { if (authState is AuthViewModel.AuthState.Authenticated) onFavoritesClick() else onLoginClick() })
            SettingsDivider()
            SettingsSubItem(label = stringResource(R.string.settings_danmaku_label), iconRes = R.drawable.ios_settings_danmaku, subtitle = stringResource(R.string.settings_danmaku_subtitle), onClick = onDanmakuClick)
            SettingsDivider()
            SettingsSubItem(label = stringResource(R.string.settings_subtitle_label), iconRes = R.drawable.settings_glyph_subtitle, subtitle = stringResource(R.string.settings_subtitle_subtitle), onClick = onSubtitleClick)
            SettingsDivider()
            SettingsSubItem(label = stringResource(R.string.settings_ai_model), iconRes = R.drawable.ios_settings_ai_provider, onClick = onAiModelClick)
            SettingsDivider()
            SettingsSubItem(label = stringResource(R.string.settings_general_title), iconRes = R.drawable.ios_settings_general, onClick = onGeneralClick)
        }
        Spacer(modifier = Modifier.height(16.dp))
        SettingsSection(title = stringResource(R.string.settings_about_label))
        Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(c.surface)) {
            SettingsSubItem(label = stringResource(R.string.settings_help_tutorial), iconRes = R.drawable.ios_settings_help, onClick = { showHelpHome = true })
            SettingsDivider()
            SettingsSubItem(label = stringResource(R.string.settings_upload_diagnostics), iconRes = R.drawable.ios_settings_diagnostics, subtitle = stringResource(R.string.settings_diagnostic_subtitle), onClick = { showDiagnostics = true })
            SettingsDivider()
            SettingsSubItem(label = stringResource(R.string.feedback_title), iconRes = R.drawable.ios_settings_feedback, onClick = onFeedbackClick)
            SettingsDivider()
            SettingsSubItem(label = stringResource(R.string.settings_changelog), iconRes = R.drawable.ios_settings_changelog, onClick = { showHelpChangelog = true })
            SettingsDivider()
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SettingsIcon(R.drawable.ios_settings_version)
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(text = stringResource(R.string.settings_version), color = c.accent, style = MaterialTheme.typography.titleMedium)
                }
                Text(text = "v1.11.0", color = c.textSecondary, style = MaterialTheme.typography.bodyMedium)
            }
            SettingsDivider()
            SettingsSubItem(
                label = stringResource(R.string.settings_about_us),
                iconRes = R.drawable.ios_settings_about,
                subtitle = stringResource(R.string.settings_about_us_subtitle),
                onClick = onAboutUsClick)
            // This gap only adds space at the bottom of the about card, below its last row.
            Spacer(modifier = Modifier.height(8.dp))
        }
        // 应用备案号 + 版权信息
        Spacer(modifier = Modifier.height(16.dp))
        // Centred inside the full-width Column, while the other sections stay start-aligned.
        Column(modifier = Modifier.align(Alignment.CenterHorizontally), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = stringResource(R.string.settings_copyright), color = c.textTertiary, style = MaterialTheme.typography.bodySmall)
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = stringResource(R.string.settings_app_record_number), color = c.textTertiary, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(modifier = Modifier.height(16.dp))
        DataSourcesSection()
        // The bottom gap is the floating tab bar's height plus 16dp, so the last rows can scroll
        // clear of the bar that overlays this screen.
        Spacer(modifier = Modifier.height(LocalFloatingTabBarClearance.current + 16.dp))
    }
    // The diagnostics panel and style sheet are composed outside the scrolling Column, so they do
    // not scroll with the settings list.
    if (showDiagnostics) {
        DiagnosticsPanel(onDismiss = { showDiagnostics = false })
    }
    if (showStylePicker) {
        CardStyleSheet(
            current = appearance.membershipCardStyle,
            onDismiss = { showStylePicker = false },
            onSelect = {
                prefs.setMembershipCardStyle(it)
                showStylePicker = false
            },
        )
    }
}

/**
 * The 16dp start inset lines section titles up with the 16dp horizontal padding of the rows below.
 */
@Composable
fun SettingsSection(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
        color = ColorsAccessor.currentPalette().textSecondary,
        style = MaterialTheme.typography.titleSmall
    )
}

@Composable
fun SettingsSubItem(
    label: String,
    @DrawableRes iconRes: Int,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    // The 56dp height is fixed. Clickable comes before the padding, so the whole row, side padding
    // included, is the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable { onClick() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted label side takes the width the subtitle and arrow leave over. The label is
        // kept to one line, but the subtitle has no line limit.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            SettingsIcon(iconRes)
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = label, color = ColorsAccessor.currentPalette().textPrimary, maxLines = 1, style = MaterialTheme.typography.bodyLarge)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (subtitle != null) {
                Text(text = subtitle, color = ColorsAccessor.currentPalette().textSecondary, style = MaterialTheme.typography.bodyLarge)
            }
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = ColorsAccessor.currentPalette().textSecondary)
        }
    }
}

@Composable
fun SwitchSettingsItem(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, @DrawableRes iconRes: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            SettingsIcon(iconRes)
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = label, color = ColorsAccessor.currentPalette().textPrimary, maxLines = 1, style = MaterialTheme.typography.bodyLarge)
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = ColorsAccessor.currentPalette().accent,
                checkedTrackColor = ColorsAccessor.currentPalette().accent.copy(alpha = 0.5f),
                uncheckedThumbColor = ColorsAccessor.currentPalette().textSecondary,
                uncheckedTrackColor = ColorsAccessor.currentPalette().textSecondary.copy(alpha = 0.3f)
            )
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionDialog(
    selected: String,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = ColorsAccessor.currentPalette().surface
    ) {
        SelectionSheetContent(selected = selected, onSelect = onSelect)
    }
}

@Composable
fun SettingsDivider() {
    // The 16dp inset matches the row padding, so dividers stop short of the rounded card edges.
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        thickness = 0.5.dp,
        color = ColorsAccessor.currentPalette().divider
    )
}

// ---------- Data sources icons ----------

@Composable
fun DataSourcesSection() {
    val c = ColorsAccessor.currentPalette()
    Column(modifier = Modifier.fillMaxWidth(1f), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.settings_data_support),
            modifier = Modifier.padding(bottom = 4.dp),
            color = c.textTertiary,
            style = MaterialTheme.typography.bodySmall
        )
        // In light theme the logos sit on a grey backing so they stay readable
        val logosModifier = if (c.isDark) {
            Modifier.fillMaxWidth(1f)
        } else {
            Modifier
                .fillMaxWidth(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF666666))
                .padding(vertical = 8.dp)
        }
        Column(modifier = logosModifier, horizontalAlignment = Alignment.CenterHorizontally) {
            // The TMDB logo is bounded to 85% of the width and 28dp in height. The image is scaled
            // to fit inside that box, not stretched.
            Image(
                painter = painterResource(R.drawable.data_source_tmdb),
                contentDescription = "TMDB",
                modifier = Modifier.fillMaxWidth(0.85f).height(28.dp)
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Each logo gets an equal weighted half of the row and is centred within it, so the
            // pair lines up regardless of each logo's width.
            Row(
                modifier = Modifier.fillMaxWidth(0.9f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(R.drawable.data_source_rotten_tomatoes),
                        contentDescription = "Rotten Tomatoes",
                        modifier = Modifier.height(32.dp)
                    )
                }
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    // Lighten the Metacritic logo when the grey backing is shown
                    val metacriticFilter = if (c.isDark) {
                        null
                    } else {
                        // Each RGB channel becomes 0.6 × value + 102 on the 0–255 scale, and alpha
                        // passes through unchanged. Black (0) becomes 102 and white (255) becomes
                        // 153 + 102 = 255, so dark strokes are lifted to at least mid-grey and
                        // stay visible on the 0xFF666666 backing.
                        ColorFilter.colorMatrix(
                            ColorMatrix(
                                floatArrayOf(
                                    0.6f, 0f, 0f, 0f, 102f,
                                    0f, 0.6f, 0f, 0f, 102f,
                                    0f, 0f, 0.6f, 0f, 102f,
                                    0f, 0f, 0f, 1f, 0f
                                )
                            )
                        )
                    }
                    // The logo heights differ (32, 64, 48, 56dp) and only height is fixed, so each
                    // image's width follows its own aspect ratio.
                    Image(
                        painter = painterResource(R.drawable.data_source_metacritic),
                        contentDescription = "Metacritic",
                        modifier = Modifier.height(64.dp),
                        colorFilter = metacriticFilter
                    )
                }
            }
            Spacer(modifier = Modifier.height(2.dp))
            Row(
                modifier = Modifier.fillMaxWidth(0.9f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(R.drawable.data_source_fanart),
                        contentDescription = "Fanart.TV",
                        modifier = Modifier.height(48.dp)
                    )
                }
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(R.drawable.data_source_imdb),
                        contentDescription = "IMDb",
                        modifier = Modifier.height(56.dp)
                    )
                }
            }
        }
    }
}
