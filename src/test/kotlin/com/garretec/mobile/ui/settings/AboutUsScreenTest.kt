/*
 * Renders the About screen in the dark theme and checks that tapping each legal entry starts an
 * activity whose data is the URL held in the matching string resource. Robolectric's shadow
 * application records each started activity, and every nextStartedActivity read takes the oldest
 * recorded intent, so the two checks rely on the clicks happening in order.
 */
package com.garretec.mobile.ui.settings

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The About page opens the user agreement and the privacy policy. */
@RunWith(RobolectricTestRunner::class)
class AboutUsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun agreementAndPolicyOpenTheirPages() {
        // Both optional callbacks are passed as null; only the two legal entries are exercised
        // here.
        compose.setContent { GarretecTheme(darkTheme = true) { AboutUsScreen(onBack = {}, onSubmitFeedback = null, onOpenTelegram = null) } }
        compose.onNodeWithText(app.getString(R.string.about_us_user_agreement)).performClick()
        // This read must follow the agreement click and come before the next one, so that the
        // second assertion sees the privacy policy intent rather than the agreement's.
        assertEquals(app.getString(R.string.membership_user_agreement_url), shadowOf(app).nextStartedActivity.dataString)
        compose.onNodeWithText(app.getString(R.string.about_us_privacy_policy)).performClick()
        assertEquals(app.getString(R.string.membership_privacy_policy_url), shadowOf(app).nextStartedActivity.dataString)
    }
}
