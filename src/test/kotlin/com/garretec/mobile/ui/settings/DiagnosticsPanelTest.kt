/*
 * Wires the diagnostics panel to a real LogRepository and a Retrofit upload API pointed at the
 * garretec stub server, then uploads through the panel's two-step flow of choosing the server
 * upload and confirming. After confirming, the test waits for the view model's UploadSuccess
 * state, checks that the success text is shown, and compares the reported file name with the
 * newest upload the stub has recorded.
 */
package com.garretec.mobile.ui.settings

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.data.log.LogUploadApi
import com.garretec.mobile.domain.usecase.CollectLogsUseCase
import com.garretec.mobile.domain.usecase.UploadLogUseCase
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
import timber.log.Timber

/** The diagnostics panel uploads the collected log after the confirmation. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsPanelTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun uploadAfterConfirmReachesTheBackend() {
        Stubs.use("garretec")
        val repository = LogRepository(app)
        val api = Retrofit.Builder().baseUrl(Stubs.url("garretec"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(LogUploadApi::class.java)
        // Both use cases are given the same LogRepository instance.
        val viewModel = DiagnosticLogViewModel(CollectLogsUseCase(repository), UploadLogUseCase(api, repository))
        Timber.i("diagnostics panel test line")
        compose.setContent { GarretecTheme(darkTheme = true) { DiagnosticsPanel(onDismiss = {}, viewModel = viewModel) } }
        compose.onNodeWithText(app.getString(R.string.diagnostic_log_upload_server)).performClick()
        compose.onNodeWithText(app.getString(R.string.diagnostic_log_confirm)).performClick()
        // Draining the main looper on every poll lets work posted back to the main thread update
        // the state; the wait fails after 30 seconds.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.state.value is DiagnosticLogViewModel.State.UploadSuccess
        }
        compose.onNodeWithText(app.getString(R.string.diagnostic_log_upload_success)).assertExists()
        val uploaded = (viewModel.state.value as DiagnosticLogViewModel.State.UploadSuccess).fileName
        val uploads = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/uploads").build())
            .execute().use { JSONArray(it.body.string()) }
        // The last entry of the stub's list is taken as the newest, so uploads recorded earlier do
        // not affect the comparison.
        assertEquals(uploaded, uploads.getJSONObject(uploads.length() - 1).getString("fileName"))
    }
}
