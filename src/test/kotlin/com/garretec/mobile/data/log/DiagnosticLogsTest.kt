/*
 * Follows diagnostic logs from writing to upload. A backdated log file is pruned by deleteOldLogs,
 * a line holding a bearer token, a password and an e-mail is written through FileLogTree, and
 * DiagnosticLogViewModel collects and uploads the logs via LogRepository and LogUploadApi. The
 * backend's test uploads list then confirms that the newest upload has the reported file name,
 * keeps the message but none of the secrets, and that no temporary diagnostic file is left in the
 * cache directory.
 */
package com.garretec.mobile.data.log

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.domain.usecase.CollectLogsUseCase
import com.garretec.mobile.domain.usecase.UploadLogUseCase
import com.garretec.mobile.ui.settings.DiagnosticLogViewModel
import com.garretec.mobile.util.logging.FileLogTree
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class DiagnosticLogsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun logsAreWrittenRedactedPrunedAndUploaded() {
        Stubs.use("garretec")
        val dir = FileLogTree.logsDir(context).apply { mkdirs() }
        val old = File(dir, "app-20200101.log").apply {
            writeText("old line\n")
            // Backdated three days (3 × 24 × 60 × 60 × 1000 = 259,200,000 ms), which deleteOldLogs
            // must treat as too old to keep.
            setLastModified(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L)
        }
        FileLogTree.deleteOldLogs(context)
        assertFalse(old.exists())

        // With Dispatchers.Unconfined the tree's write starts at once on this thread rather than
        // on a pool.
        FileLogTree(context, CoroutineScope(Dispatchers.Unconfined))
            .i("sign-in ok Authorization: Bearer abc.def password=hunter2 mail someone@example.org")
        val repository = LogRepository(context)
        val api = Retrofit.Builder().baseUrl(Stubs.url("garretec"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(LogUploadApi::class.java)
        val viewModel = DiagnosticLogViewModel(CollectLogsUseCase(repository), UploadLogUseCase(api, repository))
        viewModel.uploadToServer()
        val deadline = System.currentTimeMillis() + 10_000
        // Work queued on the main looper runs only when Robolectric idles it, so the loop idles it
        // and sleeps until UploadSuccess appears or ten seconds pass.
        while (viewModel.state.value !is DiagnosticLogViewModel.State.UploadSuccess && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val uploaded = (viewModel.state.value as DiagnosticLogViewModel.State.UploadSuccess).fileName
        val uploads = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/uploads").build())
            .execute().use { JSONArray(it.body.string()) }
        // The newest upload is the last entry of the array.
        val last = uploads.getJSONObject(uploads.length() - 1)
        assertEquals(uploaded, last.getString("fileName"))
        val text = last.getString("content")
        assertTrue(text.contains("sign-in ok"))
        assertFalse(text.contains("abc.def") || text.contains("hunter2") || text.contains("someone@"))
        // No file starting with trackline-diagnostic may remain in the cache directory after the
        // upload.
        assertTrue(context.cacheDir.listFiles().orEmpty().none { it.name.startsWith("trackline-diagnostic") })
    }
}
