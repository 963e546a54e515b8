/*
 * Composes SettingsRouteContent against a replacement Koin container and records the routes it
 * reports through onSettingsItemSelected. The container holds the appearance prefs, an
 * AuthViewModel for a signed-out FreeAccount, and a MembershipViewModel built with the real
 * payment session store and gateways; tearDown stops it after the test. Clicking the subtitle
 * entry and then the favourites entry must report subtitle_settings and login, in that order. The
 * help tutorial entry must bring up the help dialog.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.appearance.AppearancePrefs
import com.garretec.mobile.R
import com.garretec.mobile.data.billing.AlipayPaymentGatewayImpl
import com.garretec.mobile.data.billing.GooglePlayBillingGatewayImpl
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.membership.MembershipViewModel
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import testing.FreeAccount

/** From the settings tab: an entry opens its route, and the help entry opens the help dialog. */
@RunWith(RobolectricTestRunner::class)
class SettingsRouteContentTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun entriesOpenRoutesAndHelp() {
        val account = FreeAccount(context, signIn = false)
        val authRepository = account.auth
        val membership = account.membership
        stopKoin() // the Koin that GarretecMobileApp started
        startKoin {
            modules(module {
                single { AppearancePrefs(context) }
                single { AuthViewModel(authRepository, membership) }
                viewModel { MembershipViewModel(membership, PaymentSessionStore(context), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl()) }
            })
        }
        // Collects route strings in click order; the second lambda argument is ignored.
        val opened = mutableListOf<String>()
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                SettingsRouteContent(
                    onSettingsItemSelected = { route, _ -> opened += route }, onToggleTheme = {}, onEditProfile = {},
                    onChangePassword = {}, onServerSettings = {}, onLibraryScan = {}, onAbout = {}, onRefresh = {},
                    onHelp = {}, onFeedback = {}, onBack = {}, onLicenses = {},
                )
            }
        }
        // Each entry is scrolled to before the click, since those lower in the list are not on
        // screen at first.
        compose.onNodeWithText(context.getString(R.string.settings_subtitle_label)).performScrollTo().performClick()
        // Signed out, the favourites entry asks to log in.
        compose.onNodeWithText(context.getString(R.string.lbl_favorites)).performScrollTo().performClick()
        // List equality compares element by element, so the order of the clicks matters.
        assertEquals(listOf("subtitle_settings", "login"), opened)
        compose.onNodeWithText(context.getString(R.string.settings_help_tutorial)).performScrollTo().performClick()
        // onHelp does nothing here, so the dialog found is shown by SettingsRouteContent itself.
        compose.onNodeWithText(context.getString(R.string.help_title)).assertExists()
    }
}
