/*
 * Drives the PrivacyGate composable and the consent check under Robolectric. The first test clicks
 * four texts in a fixed order and expects the callbacks in that same order. Document links report
 * PrivacyDocument values, while agree and disagree report plain strings. The second test writes
 * the consent prefs directly and checks that only a version equal to POLICY_VERSION counts.
 */
package app.ui.privacygate

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.resources.StringResources
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import privacy.PrivacyDocument
import privacy.PrivacyPolicyHelper

@RunWith(RobolectricTestRunner::class)
class PrivacyGateTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun gateOffersConsentDeclineAndBothDocuments() {
        // Fresh prefs hold no version, which reads as 0, so there is no consent yet.
        assertFalse(PrivacyPolicyHelper.hasInitialConsent(context))
        // The list is typed Any so that PrivacyDocument values and strings are recorded together
        // in one order.
        val events = mutableListOf<Any>()
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                PrivacyGate(onAgree = { events += "agree" }, onDisagree = { events += "disagree" }, onOpenDocument = { events += it })
            }
        }
        // The texts are looked up through StringResources, so the test follows the resources
        // rather than fixed wording.
        compose.onNodeWithText(context.getString(StringResources.privacy_gate_title)).assertExists()
        compose.onNodeWithText(context.getString(StringResources.privacy_gate_view_privacy_policy)).performClick()
        compose.onNodeWithText(context.getString(StringResources.privacy_gate_view_user_agreement)).performClick()
        compose.onNodeWithText(context.getString(StringResources.privacy_gate_agree)).performClick()
        compose.onNodeWithText(context.getString(StringResources.privacy_gate_disagree)).performClick()
        assertEquals(listOf(PrivacyDocument.PRIVACY_POLICY, PrivacyDocument.USER_AGREEMENT, "agree", "disagree"), events)
    }

    @Test
    fun onlyConsentToCurrentPolicyVersionCounts() {
        val prefs = context.getSharedPreferences("garretec_privacy_consent", Context.MODE_PRIVATE)
        // commit writes synchronously, so the helper reads the new value. The prefs name and key
        // must match PREFS_NAME and KEY_ACCEPTED_POLICY_VERSION.
        prefs.edit().putInt("accepted_policy_version", 2025010101).commit()
        assertFalse(PrivacyPolicyHelper.hasInitialConsent(context))
        // This value equals POLICY_VERSION, so consent now counts.
        prefs.edit().putInt("accepted_policy_version", 2026110902).commit()
        assertTrue(PrivacyPolicyHelper.hasInitialConsent(context))
    }
}
