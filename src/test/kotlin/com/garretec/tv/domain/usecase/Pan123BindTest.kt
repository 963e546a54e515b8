package com.garretec.tv.domain.usecase

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.cloud.pan123.Pan123CloudDriveProvider
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.network.pan123.Pan123GarretecApi
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.Pan123Repository
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FakeAndroidKeyStore
import testing.FreeAccount

/** Job 3 (123pan): the drive is bound through the app's backend and its root is listed. */
@RunWith(RobolectricTestRunner::class)
class Pan123BindTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun driveIsBoundThroughTheBackendAndItsRootListed() = runBlocking {
        FakeAndroidKeyStore.install()
        val sources = MediaSourceRepositoryImpl(restartDatabase(context), NetworkCredentialsRepository(context))
        val repository = Pan123Repository(FreeAccount(context).retrofit.create(Pan123GarretecApi::class.java), sources)

        val session = Pan123BindUseCase(repository, context)().getOrThrow()
        assertEquals("pending", repository.pollOAuthStatus(session.state).getOrThrow().status)
        // The user consents on the authorize page (shown by Pan123AuthActivity's WebView).
        OkHttpClient().newCall(Request.Builder().url(session.authorizeUrl).build()).execute().close()
        assertEquals("completed", repository.pollOAuthStatus(session.state).getOrThrow().status)

        val source = sources.getSourcesByType("PAN123").single()
        assertEquals(SourceType.PAN123, source.type)
        val root = Pan123CloudDriveProvider(repository).listFiles(source, null, false).getOrThrow()
        assertEquals(listOf("Movies", "Shows", "readme.txt"), root.map { it.name })
        assertEquals(listOf(true, true, false), root.map { it.isDirectory })
    }
}
