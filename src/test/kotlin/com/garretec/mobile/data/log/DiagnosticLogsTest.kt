package com.garretec.mobile.data.log

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.domain.usecase.CollectLogsUseCase
import com.garretec.mobile.domain.usecase.UploadLogUseCase
import com.garretec.mobile.util.logging.FileLogTree
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class DiagnosticLogsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun logsAreWrittenRedactedPrunedAndUploaded() = runBlocking {
        Stubs.use("garretec")
        val dir = FileLogTree.logsDir(context).apply { mkdirs() }
        val old = File(dir, "app-20200101.log").apply {
            writeText("old line\n")
            setLastModified(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L)
        }
        FileLogTree.deleteOldLogs(context)
        assertFalse(old.exists())

        FileLogTree(context, CoroutineScope(Dispatchers.Unconfined))
            .i("sign-in ok Authorization: Bearer abc.def password=hunter2 mail someone@example.org")
        val repository = LogRepository(context)
        val collected = CollectLogsUseCase(repository)().getOrThrow()
        val text = collected.readText()
        assertTrue(text.contains("sign-in ok"))
        assertFalse(text.contains("abc.def") || text.contains("hunter2") || text.contains("someone@"))

        val api = Retrofit.Builder().baseUrl(Stubs.url("garretec"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(LogUploadApi::class.java)
        assertTrue(UploadLogUseCase(api, repository)(collected).isSuccess)
        assertFalse(collected.exists())
        val uploads = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/uploads").build())
            .execute().use { JSONArray(it.body.string()) }
        val last = uploads.getJSONObject(uploads.length() - 1)
        assertTrue(last.getString("content").contains("sign-in ok"))
        assertEquals(text, last.getString("content"))
    }
}
