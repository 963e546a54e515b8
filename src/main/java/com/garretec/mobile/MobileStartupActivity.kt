package com.garretec.mobile

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.garretec.mobile.ui.common.UpdateDialog
import com.garretec.mobile.ui.layout.AdaptiveLayout
import com.garretec.mobile.ui.layout.computeSpec
import com.garretec.mobile.ui.navigation.NavHelpers.MainNavHost
import com.garretec.mobile.ui.settings.progressSyncCard
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.mobile.ui.theme.GarretecThemeSetup
import com.garretec.tv.update.AppUpdateInfo
import kotlinx.coroutines.delay
import privacy.PrivacyDocument
import privacy.PrivacyPolicyHelper
import app.ui.privacygate.PrivacyGate
import app.resources.StringResources
import splash.SplashPlaceholder
import timber.log.Timber

class MobileStartupActivity : AppCompatActivity() {

    /**
     * 控制系统 Splash 是否继续停留在屏幕上；进入 Compose 后置为 false。
     */
    @Volatile
    private var keepSystemSplashOnScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        val requiresPrivacyConsent = true
        // The splash screen has to be installed before super.onCreate so the splash theme is
        // swapped in before the activity draws.
        val splashScreen = installSplashScreen()
        Timber.i("[SplashScreen] installSplashScreen 已安装，启动页主题已生效")

        val hasInitialConsent = PrivacyPolicyHelper.hasInitialConsent(this)
        // The system splash stays up while this flag is true. The flag is cleared from the first
        // Compose effect, so it only goes away once composition has started.
        splashScreen.setKeepOnScreenCondition { keepSystemSplashOnScreen }
        Timber.i(
            "[SplashScreen] System splash installed initialConsent=%s requiresPrivacyConsent=%s",
            hasInitialConsent,
            requiresPrivacyConsent,
        )

        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        applyOrientationPolicy()
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).let { controller ->
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
        }

        // 配置变更时跳过动画（如屏幕旋转），仅首次冷启动播放动画
        val isConfigChange = savedInstanceState != null

        // ViewModel 持有更新检查状态，跨配置变更存活
        val appContext = applicationContext
        // The lambdas capture applicationContext rather than the activity, because the ViewModel
        // outlives activity recreation and must not hold a destroyed activity.
        val factory = UpdateViewModel.Factory(
            checkUpdate = { checkForUpdate() },
            isSkipped = { info ->
                isUpdateSkipped(
                    context = appContext,
                    info = info,
                )
            },
            market = "china",
        )
        // On a configuration change this returns the same UpdateViewModel, so splashFinished and
        // updateCheckStarted carry over to the new activity.
        val updateViewModel = ViewModelProvider(
            viewModelStore,
            factory,
            defaultViewModelCreationExtras,
        )[UpdateViewModel::class]

        setContent {
            GarretecTheme {
                AdaptiveLayout(activity = this@MobileStartupActivity) {
                    GarretecThemeSetup()
                    val app = application as GarretecMobileApp

                    // 隐私同意状态
                    var hasConsent by remember { mutableStateOf(hasInitialConsent) }

                    // Compose Splash 计时结束后标记完成
                    LaunchedEffect(Unit) {
                        // The system splash is handed off as soon as Compose runs. From here on,
                        // SplashPlaceholder covers the remaining wait.
                        keepSystemSplashOnScreen = false
                        // On recreation the 800 ms wait is skipped, since either the ViewModel has
                        // already finished it or savedInstanceState shows this is not a cold
                        // start.
                        if (updateViewModel.splashFinished || isConfigChange) {
                            updateViewModel.finishSplash()
                            Timber.i(
                                "[SplashScreen] skipped reason=recreate vmSplashFinished=%s",
                                updateViewModel.splashFinished,
                            )
                        } else {
                            Timber.i("[SplashScreen] Compose splash ready; releasing system splash")
                            val splashDurationMs = 800
                            // If this composition leaves before the delay ends, the coroutine is
                            // cancelled and finishSplash is not reached.
                            delay(splashDurationMs.toLong())
                            updateViewModel.finishSplash()
                            Timber.i(
                                "[SplashScreen] Compose splash finished durationMs=%d hasConsent=%s requiresPrivacyConsent=%s",
                                splashDurationMs,
                                hasConsent,
                                requiresPrivacyConsent,
                            )
                        }
                    }

                    // 取得隐私同意后启动后台初始化并检查更新
                    LaunchedEffect(hasConsent) {
                        if (!requiresPrivacyConsent) {
                            Timber.i(
                                "[PrivacyGate] Consent gate skipped in startup activity market=%s. Continuing initialization",
                                "china",
                            )
                        }
                        if (!hasConsent) {
                            Timber.i(
                                "[PrivacyGate] Consent gate visible policyVersion=%d locale=%s",
                                2026110902,
                                PrivacyPolicyHelper.currentLocale(this@MobileStartupActivity),
                            )
                            return@LaunchedEffect
                        }
                        Timber.i("[PrivacyGate] Consent available in startup activity. Starting gated flows")
                        // This also runs after onConsent has already called it with a different
                        // reason, so one acceptance leads to two calls.
                        app.ensurePostConsentStartupStarted("startup_activity_consent_ready")
                        // This effect runs again whenever hasConsent changes and on every
                        // recreation. The ViewModel flag keeps the update check to a single run
                        // per ViewModel.
                        if (updateViewModel.updateCheckStarted) {
                            Timber.i(
                                "[AppUpdate] check skipped reason=already_started market=%s",
                                "china",
                            )
                            return@LaunchedEffect
                        }

                        Timber.i(
                            "[AppUpdate] Starting update check after consent market=%s versionName=%s versionCode=%d garretecEnabled=%s pgyerEnabled=%s",
                            "china",
                            "1.11.0",
                            38,
                            true,
                            true,
                        )
                        updateViewModel.startUpdateCheck()
                    }

                    when {
                        // Splash 未完成 → 占位等待
                        !updateViewModel.splashFinished && !isConfigChange -> {
                            SplashPlaceholder()
                        }
                        // 需要隐私同意且尚未同意 → 显示同意门禁
                        !hasConsent && requiresPrivacyConsent -> {
                            Timber.i("[PrivacyGate] Showing privacy gate after Compose splash")
                            PrivacyGate(
                                onAgree = {
                                    Timber.i(
                                        "[PrivacyGate] User agreed version=%d locale=%s",
                                        2026110902,
                                        PrivacyPolicyHelper.currentLocale(this@MobileStartupActivity),
                                    )
                                    val prefs = getSharedPreferences("garretec_privacy_consent", Context.MODE_PRIVATE)
                                    prefs.edit().apply {
                                        putInt("accepted_policy_version", 2026110902)
                                        putLong("accepted_at", System.currentTimeMillis())
                                        putString("accepted_locale", PrivacyPolicyHelper.currentLocale(this@MobileStartupActivity))
                                        // commit() writes synchronously, so the accepted version
                                        // is on disk before hasConsent flips and the gated startup
                                        // flows run.
                                        commit()
                                    }
                                    app.ensurePostConsentStartupStarted("user_accepted_privacy_gate")
                                    hasConsent = true
                                },
                                onDisagree = {
                                    Timber.w("[PrivacyGate] User disagreed with privacy policy. Exiting app")
                                    finishAffinity()
                                },
                                onOpenDocument = { document ->
                                    val url = when (document) {
                                        PrivacyDocument.USER_AGREEMENT -> this@MobileStartupActivity.getString(StringResources.membership_user_agreement_url)
                                        PrivacyDocument.PRIVACY_POLICY -> this@MobileStartupActivity.getString(StringResources.membership_privacy_policy_url)
                                    }
                                    Timber.i(
                                        "[PrivacyGate] Opening privacy document in external browser document=%s url=%s",
                                        document,
                                        url,
                                    )
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                },
                            )
                        }
                        // 尚未同意 → 占位等待
                        !hasConsent -> {
                            // This is reached only when consent is missing and the gate is not
                            // required. No main UI is shown without consent.
                            SplashPlaceholder()
                        }
                        // 其余情况 → 正常 UI
                        else -> {
                            // 有新版本时在正常 UI 之上弹窗
                            val info = updateViewModel.updateInfo
                            if (updateViewModel.showUpdateDialog && info != null) {
                                UpdateDialog(
                                    updateInfo = info,
                                    onDismiss = { updateViewModel.showUpdateDialog = false },
                                    onSkipVersion = {
                                        skipUpdate(info, this@MobileStartupActivity)
                                    },
                                )
                            }
                            // The route comes from the launching intent's extra and is null when
                            // the extra is absent.
                            MainNavHost(
                                startDestination = intent.getStringExtra(EXTRA_INITIAL_ROUTE),
                            )
                            progressSyncCard()
                        }
                    }
                }
            }
        }
    }

    /**
     * 按布局规格决定是否释放方向限制，并记录最终策略。
     */
    private fun applyOrientationPolicy() {
        val layoutSpec = computeSpec(this)
        // Otherwise the orientation declared for the activity stays in force.
        if (layoutSpec.allowsFreeOrientation()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        Timber.i(
            "[AdaptiveLayout] orientation policy=%s smallestWidthDp=%.0f enabled=%s",
            if (layoutSpec.allowsFreeOrientation()) "unspecified" else "manifest_portrait",
            layoutSpec.smallestWidth.value,
            layoutSpec.enabled,
        )
    }

    companion object {
        // 冷启动初始路由
        const val EXTRA_INITIAL_ROUTE = "extra_initial_route"

        private const val PREFS_NAME = "garretec_update_prefs"
        /** 按 versionName 记录的旧式跳过标记（缺少 versionCode 时使用）。 */
        private const val KEY_SKIPPED_VERSION = "skipped_version"
        /** 按 versionCode 记录已跳过的版本。 */
        private const val KEY_SKIPPED_VERSION_CODES = "skipped_version_codes"

        /**
         * 检查该版本是否已被用户跳过。
         */
        private fun isUpdateSkipped(context: Context, info: AppUpdateInfo): Boolean {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // The set returned by getStringSet must not be modified, so it is copied here.
            val skippedCodes = prefs.getStringSet(KEY_SKIPPED_VERSION_CODES, emptySet())
                .orEmpty()
                .toSet()
            val currentVersionCode = info.versionCode
            // Codes are stored as strings, so versionCode 38 matches the entry "38". A null
            // versionCode never counts as skipped by code.
            val codeSkipped = currentVersionCode != null && skippedCodes.contains(currentVersionCode.toString())

            // 兼容旧式按 versionName 的跳过标记
            val currentVersionName = info.versionName
            // A null versionName never matches, even when no legacy entry is stored.
            val legacySkipped = currentVersionName != null &&
                prefs.getString(KEY_SKIPPED_VERSION, null) == currentVersionName
            Timber.i(
                "[AppUpdate] Skip preference check versionName=%s versionCode=%s codeSkipped=%s legacySkipped=%s skippedCodeCount=%d",
                info.versionName,
                info.versionCode,
                codeSkipped,
                legacySkipped,
                skippedCodes.size,
            )
            // Either marker is enough to count the version as skipped.
            return codeSkipped || legacySkipped
        }

        /**
         * 用户跳过当前版本：优先按 versionCode 记录；缺少 versionCode 时退回按 versionName 记录。
         */
        private fun skipUpdate(info: AppUpdateInfo, context: Context) {
            Timber.i(
                "[AppUpdate] User skipped update versionName=%s versionCode=%s",
                info.versionName,
                info.versionCode,
            )
            val versionCode = info.versionCode
            // Without a versionCode, only the single legacy name slot is written, and it replaces
            // any earlier skipped name.
            if (versionCode == null) {
                Timber.w(
                    "[AppUpdate] Skip versionCode missing, writing legacy skip only versionName=%s",
                    info.versionName,
                )
                // Null or blank names are not stored, so in that case the skip is not recorded at
                // all.
                info.versionName?.takeIf { it.isNotBlank() }?.let { versionName ->
                    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putString(KEY_SKIPPED_VERSION, versionName)
                        .apply()
                }
                return
            }

            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A fresh mutable copy is built and written back, because changes to the returned set
            // instance are not reliably persisted. The set only grows: skipping 38 and then 40
            // stores {"38", "40"}.
            val nextSkippedCodes = prefs
                .getStringSet(KEY_SKIPPED_VERSION_CODES, emptySet())
                .orEmpty()
                .toMutableSet()
                .apply { add(versionCode.toString()) }
            prefs
                .edit()
                .putStringSet(KEY_SKIPPED_VERSION_CODES, nextSkippedCodes)
                .apply()
            Timber.i(
                "[AppUpdate] Skip preference saved versionName=%s versionCode=%d skippedCodeCount=%d",
                info.versionName,
                versionCode,
                nextSkippedCodes.size,
            )
        }
    }
}
