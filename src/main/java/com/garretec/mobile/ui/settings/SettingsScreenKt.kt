/*
 * Renders the general settings screen. Switch values are read from PreferenceKeys into local
 * state, and appearance, auth and badge settings are collected from Koin-injected objects.
 * Everything is passed to SettingsContent along with setters for local state. Three boolean flags,
 * set through those setters, decide which language, theme or membership sheet is composed after
 * the Scaffold. A selection writes to AppCompatDelegate or AppearancePrefs and clears its flag.
 * getThemeLabel maps each ThemeMode to a string resource and is shared by the summary and the
 * picker.
 */
package com.garretec.mobile.ui.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.os.LocaleListCompat
import app.appearance.AppearancePrefs
import app.appearance.MediaBadgeSettingsStore
import app.appearance.ThemeMode
import com.garretec.mobile.R
import app.settings.PreferenceKeys
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.membership.CardStyleSheet
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.compose.koinInject
import timber.log.Timber

/**
 * The switch setters handed to SettingsContent only update this screen's local state; prefs itself
 * is also passed down.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onNavigateToSkipSegmentSettings: () -> Unit,
    onNavigateToMediaBadgeSettings: () -> Unit,
    onNavigateToMembership: () -> Unit
) {
    // SharedPreferences 用于动态背景等简单字段
    val context = LocalContext.current
    // remember keeps one PreferenceKeys for this composition instead of building a new one on
    // every recomposition.
    val prefs = remember { PreferenceKeys(context) }

    // 动态背景
    var dynamicBackground by remember { mutableStateOf(prefs.getPreference(PreferenceKeys.dynamicBackgroundKey())) }

    // 自动播放下一集
    var autoPlayNext by remember { mutableStateOf(prefs.getPreference(PreferenceKeys.autoPlayNextKey())) }

    // 首页 Banner 自动预告
    var heroTrailer by remember { mutableStateOf(prefs.getPreference(PreferenceKeys.heroTrailerKey())) }

    // 语言、主题、会员卡弹窗状态
    var showLanguageDialog by remember { mutableStateOf(false) }
    var showThemeDialog by remember { mutableStateOf(false) }
    // The dialog flags live here because the dialogs are composed below the Scaffold, outside
    // SettingsContent, which only receives setters for them.
    var showMembershipDialog by remember { mutableStateOf(false) }

    // 通过 Koin 获取 AppearancePrefs 与 AuthViewModel
    val appearancePrefs = koinInject<AppearancePrefs>()
    // collectAsState recomposes the screen whenever the appearance settings emit, so the theme
    // label and card style follow them.
    val appearanceSettings by appearancePrefs.settings.collectAsState()
    val authViewModel = koinInject<AuthViewModel>()
    val authState by authViewModel.authState.collectAsState()
    // 媒体角标设置 Store
    val badgeSettingsStore = koinInject<MediaBadgeSettingsStore>()
    val mediaBadgeSettings by badgeSettingsStore.settings.collectAsState()

    // The theme summary is derived again on each recomposition from the observed mode through
    // getThemeLabel.
    val themeValue = stringResource(getThemeLabel(appearanceSettings.themeMode))
    val palette = ColorsAccessor.currentPalette()

    // 当前语言：通过 AppCompatDelegate 读取
    val currentLocales = androidx.appcompat.app.AppCompatDelegate.getApplicationLocales()
    // Only the first application locale counts; when none is set the lookup gives null and the
    // code becomes "".
    val currentLanguageCode = currentLocales[0]?.language ?: ""
    // Only "zh" and "en" have their own labels; any other code, for example "fr", or the empty
    // code shows the auto label.
    val langValue = when (currentLanguageCode) {
        "zh" -> stringResource(R.string.settings_language_zh)
        "en" -> stringResource(R.string.settings_language_en)
        else -> stringResource(R.string.settings_language_auto)
    }

    // 一次性埋点：进入通用设置时记录语言 / 动态背景
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once when the screen enters composition; example: with no app
        // locale the code is "" and the log shows language=system.
        val langHuman = currentLanguageCode.ifEmpty { "system" }
        Timber.i("[GeneralSettings] opened language=%s dynamicBackground=%s", langHuman, dynamicBackground)
    }

    Scaffold(
        topBar = {
            ThemedAppBarContent(title = stringResource(R.string.settings), onNavigate = onBack)
        },
        containerColor = palette.background,
    ) { padding ->
        SettingsContent(
            paddingValues = padding,
            colors = palette,
            onMembershipClick = onNavigateToMembership,
            onMediaBadgeClick = onNavigateToMediaBadgeSettings,
            onSkipSegmentClick = onNavigateToSkipSegmentSettings,
            languageValue = langValue,
            currentLanguageCode = currentLanguageCode,
            themeValue = themeValue,
            settings = appearanceSettings,
            prefs = prefs,
            authState = authState,
            mediaBadgeSettings = mediaBadgeSettings,
            showLanguageDialog = { showLanguageDialog = it },
            showThemeDialog = { showThemeDialog = it },
            showMembershipDialog = { showMembershipDialog = it },
            dynamicBackground = dynamicBackground,
            onDynamicBg = { dynamicBackground = it },
            autoPlayNext = autoPlayNext,
            onAutoPlayNext = { autoPlayNext = it },
            heroTrailer = heroTrailer,
            onHeroTrailerChange = { heroTrailer = it },
        )
    }

    // Each sheet is composed only while its flag is true, and both dismissing and selecting set
    // the flag back to false.
    if (showLanguageDialog) {
        SelectionDialog(
            selected = currentLanguageCode,
            onDismiss = { showLanguageDialog = false },
            onSelect = { code ->
                showLanguageDialog = false
                if (code != currentLanguageCode) {
                    // Choosing the already active code is skipped, so the app locales are only
                    // reset on a real change.
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
                }
            }
        )
    }

    if (showThemeDialog) {
        // The chosen mode is persisted through setThemeMode before the sheet closes.
        ThemeModeItem(
            currentMode = appearanceSettings.themeMode,
            onDismiss = { showThemeDialog = false },
            onSelect = { mode ->
                appearancePrefs.setThemeMode(mode)
                showThemeDialog = false
            }
        )
    }
    if (showMembershipDialog) {
        // Same pattern as the theme sheet: the chosen card style is stored through
        // AppearancePrefs, then the sheet closes.
        CardStyleSheet(
            current = appearanceSettings.membershipCardStyle,
            onDismiss = { showMembershipDialog = false },
            onSelect = { style ->
                appearancePrefs.setMembershipCardStyle(style)
                showMembershipDialog = false
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemeModeItem(
    currentMode: ThemeMode,
    onDismiss: () -> Unit,
    onSelect: (ThemeMode) -> Unit
) {
    // 主题模式单选 BottomSheet
    val palette = ColorsAccessor.currentPalette()
    // skipPartiallyExpanded makes the sheet open fully expanded rather than stopping at half
    // height.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = palette.surface,
    ) {
        // Builds one row per ThemeMode entry in declaration order and tints the current mode with
        // the accent color. Tapping any row, including the current one, calls onSelect.
        ThemeMode.entries.forEach { mode ->
            SettingsItem(
                title = stringResource(getThemeLabel(mode)),
                textColor = if (mode == currentMode) palette.accent else palette.textPrimary
            ) { onSelect(mode) }
        }
    }
}

/**
 * The when covers every enum entry without an else, so adding a ThemeMode without a label here
 * stops compilation.
 */
fun getThemeLabel(mode: ThemeMode): Int = when (mode) {
    ThemeMode.SYSTEM -> R.string.settings_theme_system
    ThemeMode.LIGHT -> R.string.settings_theme_light
    ThemeMode.DARK -> R.string.settings_theme_dark
}
