/*
 * Composes FeedbackContent with a Retrofit FeedbackApi aimed at a local port where no server
 * listens, types a draft and submits it. An OkHttp interceptor records the request body before the
 * connection fails. The test waits for the network error, then checks three things: the draft
 * saved under ANDROID_FEEDBACK_DRAFT_KEY, that the submit button is shown again, and that the body
 * was multipart.
 */
package com.garretec.mobile.ui.settings

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.data.log.FeedbackApi
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.ui.theme.GarretecTheme
import java.net.ServerSocket
import okhttp3.OkHttpClient
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The feedback page's error path: a send that fails shows why and keeps the draft for the next try. */
@RunWith(RobolectricTestRunner::class)
class FeedbackContentTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aFailedSendShowsTheNetworkErrorAndKeepsTheDraft() {
        // A port nobody listens on: the upload fails to connect.
        val port = ServerSocket(0).use { it.localPort }
        var sent = ""
        // Application interceptors run before any connection is tried, so the body is recorded
        // even though proceed then fails.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            sent = Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            chain.proceed(chain.request())
        }.build()
        // Retrofit requires the base URL to end with a slash.
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(FeedbackApi::class.java)
        compose.setContent { GarretecTheme(darkTheme = true) { FeedbackContent(onBack = {}, api = api, logs = LogRepository(app)) } }
        // The first editable field is the message box.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("The player stops at 10 minutes")
        compose.onNodeWithText(app.getString(R.string.feedback_submit)).performClick()
        val error = app.getString(R.string.feedback_network_error)
        // Each poll idles the main looper, so the failed call's result reaches the UI.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodes(hasText(error)).fetchSemanticsNodes().isNotEmpty()
        }
        // The draft is kept in the "feedback_draft" preferences file.
        val drafts = app.getSharedPreferences("feedback_draft", Context.MODE_PRIVATE)
        assertEquals("The player stops at 10 minutes", drafts.getString(ANDROID_FEEDBACK_DRAFT_KEY, null))
        // The button is back for another try.
        compose.onNodeWithText(app.getString(R.string.feedback_submit)).assertExists()
        // The JSON payload went as a named form field, which a form-parsing server can read.
        assertTrue(sent, sent.contains("Content-Disposition: form-data; name=\"payload\"\r\nContent-Type: application/json"))
    }
}
