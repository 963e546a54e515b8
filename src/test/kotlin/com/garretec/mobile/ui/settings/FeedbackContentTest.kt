package com.garretec.mobile.ui.settings

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.data.log.FeedbackApi
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.ui.theme.GarretecTheme
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.Stubs

/** Job 8: feedback typed on the feedback page reaches the backend with its type and contact. */
@RunWith(RobolectricTestRunner::class)
class FeedbackContentTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun feedbackIsSent() {
        Stubs.use("garretec")
        val api = Retrofit.Builder().baseUrl(Stubs.url("garretec"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(FeedbackApi::class.java)
        compose.setContent { GarretecTheme(darkTheme = true) { FeedbackContent(onBack = {}, api = api, logs = LogRepository(app)) } }
        compose.onNodeWithText(app.getString(R.string.feedback_type_feature)).performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Please add a sleep timer")
        fields[1].performTextInput("me@example.org")
        compose.onNodeWithText(app.getString(R.string.feedback_submit)).performClick()
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodes(androidx.compose.ui.test.hasText(app.getString(R.string.feedback_success_title))).fetchSemanticsNodes().isNotEmpty()
        }
        val feedback = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/feedback").build())
            .execute().use { JSONArray(it.body.string()) }
        val payload = feedback.getJSONObject(feedback.length() - 1).getJSONObject("payload")
        assertEquals("feature", payload.getString("type"))
        assertEquals("Please add a sleep timer", payload.getString("content"))
        assertEquals("me@example.org", payload.getString("contact"))
    }
}
